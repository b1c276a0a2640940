/*
 * One shared instance keeps the signed-in user in memory and as Gson JSON under "user" in the
 * fc_user preferences. init must run first to load the saved user and enable saving. Before init,
 * login and logout only change memory. login notifies the registered listeners; logout notifies
 * none.
 */
package com.ixnevex.fc.android.sdk.core.user;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user, kept on the device, and the listeners told of a login.
 */
public class UserManager {

    private static final UserManager INSTANCE = new UserManager();

    private SharedPreferences preferences;
    private User user;
    private final List<OnLoginListener> listeners = new ArrayList<>();

    public static UserManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        preferences = context.getSharedPreferences("fc_user", Context.MODE_PRIVATE);
        // With no saved entry, getString returns null and Gson yields null, so user stays null.
        user = new Gson().fromJson(preferences.getString("user", null), User.class);
    }

    public User getUser() {
        return user;
    }

    public void login(User user) {
        this.user = user;
        if (preferences != null) {
            preferences.edit().putString("user", new Gson().toJson(user)).apply();
        }
        // Iterating a copy lets a listener add or remove listeners during its callback without a
        // ConcurrentModificationException.
        for (OnLoginListener listener : new ArrayList<>(listeners)) {
            listener.onLogin(user);
        }
    }

    public void logout() {
        user = null;
        if (preferences != null) {
            preferences.edit().remove("user").apply();
        }
    }

    public void addOnLoginListener(OnLoginListener listener) {
        listeners.add(listener);
    }

    public void removeOnLoginListener(OnLoginListener listener) {
        listeners.remove(listener);
    }
}
