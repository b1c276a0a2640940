package com.ixnevex.matrixnum.config;

import java.util.ArrayList;
import java.util.List;

/** What the user may do with manuscripts, as the server names it ("edit", "delete", ...). */
public class ManuscriptPrivileges {
    private static final ManuscriptPrivileges INSTANCE = new ManuscriptPrivileges();
    private final List<String> privileges = new ArrayList<>();

    public static ManuscriptPrivileges getInstance() {
        return INSTANCE;
    }

    public void updatePrivilege(List<String> list) {
        privileges.clear();
        privileges.addAll(list);
    }

    public boolean has(String privilege) {
        return privileges.contains(privilege);
    }
}
