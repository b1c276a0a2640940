/*
 * Stand-in for JPush's (cn.jpush.android) JCommonService, which is not served: the app's push
 * service subclasses it; with no push connection it does nothing and binds to nothing.
 */
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
