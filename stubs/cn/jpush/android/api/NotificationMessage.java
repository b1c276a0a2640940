/*
 * Stand-in for JPush's (cn.jpush.android) notification message, which is not served: the called fields only.
 */
package cn.jpush.android.api;

public class NotificationMessage {
    public String notificationTitle;
    public String notificationExtras;
}
