/*
 * At process start, registers NavActivityLifecycleCallbacks for every Activity, then initializes
 * UserManager, then initializes MusicPlayer with the app's name. All of this happens before any
 * Activity is created.
 */
package cover.aheading.news.lezhi;

import android.app.Application;

import com.ixnevex.fc.android.sdk.core.user.UserManager;
import com.ixnevex.fc.android.sdk.navi.NavActivityLifecycleCallbacks;
import com.ixnevex.fc.musicplayer.MusicPlayer;

public class LezhiApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(new NavActivityLifecycleCallbacks());
        UserManager.getInstance().init(this);
        // the news rows' audio icons ask the music player's state
        MusicPlayer.initialize(this, getString(R.string.app_name), null);
    }
}
