/*
 * Runs the app's start as a single test. SplashActivity is set up under Robolectric, and each
 * activity it starts is then built from the started intent in turn. The chain stops at the first
 * activity that starts nothing with an explicit component. Before each check the main looper runs
 * for three seconds so screens can load. The last screen is laid out at the configured size before
 * its texts are printed and its drawing is saved.
 */
package cover.aheading.news.lezhi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnevex.fc.android.sdk.navi.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import standin.StandIn;

/**
 * The app's start on this machine (README): the backend stand-in on its data file, SplashActivity
 * under Robolectric, then each activity it starts in turn. Prints what the last screen shows and
 * saves it as target/app-start.png. Its name matches no test pattern, so it runs only when named:
 * mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        System.out.println("stand-in at " + StandIn.server().baseUrl());
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        System.out.println("started " + activity.getClass().getName());
        // The loop ends when the current activity starts nothing, or starts an intent without a
        // component; an intent that names only an action is not followed.
        while (true) {
            settle(3000);
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null || next.getComponent() == null) {
                break;
            }
            // asSubclass throws ClassCastException if the started component is not an Activity.
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(type, next).setup().get();
            System.out.println("started " + type.getName());
        }
        View root = activity.getWindow().getDecorView();
        // 720 by 1280 pixels is the w360dp-h640dp screen at xhdpi's scale of 2, so measure and
        // layout match the configured device.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        // One more second lets work posted by the layout pass run before the texts are read.
        settle(1000);
        System.out.println("on screen:");
        print(root);
        save(root, new File("target/app-start.png"));
    }

    /** Runs the main looper for a while, so that screens load from the stand-in. */
    private static void settle(long millis) throws InterruptedException {
        // Polls on the wall clock every 50 ms, so settle(3000) idles the looper about 60 times.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private static void print(View view) {
        // Views that are not VISIBLE are skipped together with their whole subtree, and empty
        // texts are not printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void save(View root, File file) throws IOException {
        // The bitmap takes the size set by layout, so save must come after layout: createBitmap
        // rejects a width or height of zero.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // mkdirs creates target/ when it is missing; PNG is lossless, so the quality value of 100
        // does not change the output.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file.getAbsolutePath());
    }
}
