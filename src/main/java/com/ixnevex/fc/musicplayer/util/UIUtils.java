/*
 * Finds the Activity behind a Context by unwrapping it one layer at a time.
 */
package com.ixnevex.fc.musicplayer.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

public class UIUtils {

    /** The Activity behind a (possibly wrapped) context, or null. */
    public static Activity scanForActivity(Context context) {
        // Each pass peels off one wrapper with getBaseContext. A context that is not a
        // ContextWrapper ends the loop, and the method returns null rather than throwing.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
