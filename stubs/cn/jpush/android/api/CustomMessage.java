/*
 * Stand-in for JPush's (cn.jpush.android) custom message, which is not served: the called field only.
 */
package cn.jpush.android.api;

public class CustomMessage {
    public String extra;
}
