/*
 * Robolectric tests of SplashActivity's routing by the "src" and "paramStr" extras. An Activity
 * class name is started with paramStr passed on, and a Fragment class name is started inside
 * WrapActivity with paramStr in the fragment's arguments. With "native" set to "false", the src
 * link is wrapped into a JSON paramStr for the SplashActivity.WEB page. In each case Splash
 * finishes after starting the next page.
 */
package com.ixnevex.fc.android.sdk.navi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.ixnevex.fc.usercenter.ui.PageFragment;
import com.ixnevex.fc.usercenter.ui.WrapActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import cover.aheading.news.lezhi.MessageDialogActivity;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * setup() runs create, start and resume, so whatever routing Splash does in those steps has
     * already happened when this returns.
     */
    private ActivityController<SplashActivity> splash(String src, String paramStr) {
        Intent intent = new Intent().putExtra("src", src).putExtra("paramStr", paramStr);
        return Robolectric.buildActivity(SplashActivity.class, intent).setup();
    }

    @Test
    public void opensTheNamedActivityOrFragmentPageThenFinishes() {
        SplashActivity activity = splash(MessageDialogActivity.class.getName(), "{\"id\":3}").get();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MessageDialogActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("{\"id\":3}", next.getStringExtra("paramStr"));
        assertTrue(activity.isFinishing());

        activity = splash(PageFragment.class.getName(), "{\"id\":4}").get();
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WrapActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // WrapActivity hosts the fragment with paramStr in its arguments
        WrapActivity wrap = Robolectric.buildActivity(WrapActivity.class, next).setup().get();
        Fragment page = wrap.getSupportFragmentManager().getFragments().get(0);
        assertTrue(page instanceof PageFragment);
        assertEquals("{\"id\":4}", page.requireArguments().getString("paramStr"));
    }

    /** Not native (a WeChat or push start): the link in src opens in the web page, as a push's does. */
    @Test
    public void notNativeOpensTheLinkInTheWebPage() {
        // "native" is passed as the string "false", not as a boolean extra.
        Intent intent = new Intent().putExtra("native", "false").putExtra("src", "http://localhost/h5/news/101");
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashActivity.WEB, next.getComponent().getClassName());
        // Compared as a whole string, so the key order pic_type, h5url, ext_url is part of the
        // expectation.
        assertEquals("{\"pic_type\":1,\"h5url\":\"http://localhost/h5/news/101\",\"ext_url\":1}", next.getStringExtra("paramStr"));
        assertTrue(activity.isFinishing());
    }
}
