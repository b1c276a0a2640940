package cover.aheading.news.lezhi;

import android.app.Application;

import com.ixnevex.fc.android.sdk.core.user.UserManager;
import com.ixnevex.fc.android.sdk.navi.NavActivityLifecycleCallbacks;

public class LezhiApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(new NavActivityLifecycleCallbacks());
        UserManager.getInstance().init(this);
    }
}
