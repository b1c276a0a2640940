/*
 * Callback that UserManager.login invokes with the newly signed-in user.
 */
package com.ixnevex.fc.android.sdk.core.user;

public interface OnLoginListener {
    void onLogin(User user);
}
