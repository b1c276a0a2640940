/*
 * The app is started at `SplashActivity`, and the home it starts is built from the recorded
 * intent. The tests check what the home places in `content_ll` for the `androidAds` and
 * `androidParams` values in the served news config. Several tests add properties to that live
 * config, so it is copied before each test and restored afterwards. `home()` and `content()` are
 * package-visible so other screen tests can start from the same place.
 */
package com.pelnelix.ventures.tm_qing_news.ui;

import static com.pelnelix.ventures.tm_qing_news.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.ixnevex.fc.android.sdk.navi.ui.SplashActivity;
import com.pelnelix.ventures.tm_qing_news.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.StandIn;

/** From the start: Splash opens the home, which shows the page the served app config names. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private JsonObject config;
    private JsonObject kept;

    @Before
    public void server() {
        // This is the live config object, so the properties the tests add are seen by the app's
        // next config load.
        config = StandIn.server().data.getAsJsonObject("news").getAsJsonObject("config");
        kept = config.deepCopy();
    }

    @After
    public void restore() {
        // The kept copy replaces the changed config, because `addProperty` calls made by a test
        // cannot be undone one by one.
        StandIn.server().data.getAsJsonObject("news").add("config", kept);
    }

    /** Splash, then the home it starts. */
    static TMNewsFloatNavigateActivity home() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Robolectric records started intents without launching them, so the home is built from
        // the intent here by hand.
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(TMNewsFloatNavigateActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        return Robolectric.buildActivity(TMNewsFloatNavigateActivity.class, home).setup().get();
    }

    static Fragment content(TMNewsFloatNavigateActivity home) {
        // The home shows its page as a fragment in the `content_ll` container; this returns null
        // when no page was added.
        return home.getSupportFragmentManager().findFragmentById(R.id.content_ll);
    }

    @Test
    public void splashOpensTheHomeOnTheChannelPage() {
        TMNewsFloatNavigateActivity home = home();
        Fragment page = content(home);
        assertEquals(TMNewsBannerSubMainFragment.class, page.getClass());
        assertEquals("1", page.getArguments().getString("json_parameter"));
        // the config is kept on the device for later starts
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("tm_qing_news_app_config", 0).contains("config"));
        home.findViewById(R.id.back).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void homeShowsThePlateTheConfigNames() {
        // itself: the news page of plate androidParams
        config.addProperty("androidAds", TMNewsFloatNavigateActivity.class.getName());
        config.addProperty("androidParams", "12");
        Fragment page = content(home());
        assertEquals(TMNewsNoLazyPageFragment.class, page.getClass());
        assertEquals(12, page.getArguments().getInt("plate_id"));
    }

    /** The home rebuilt after a rotation: the pages in its content area. */
    private static long pagesAfterRecreate() {
        ActivityController<TMNewsFloatNavigateActivity> controller =
                Robolectric.buildActivity(TMNewsFloatNavigateActivity.class, home().getIntent()).setup();
        // `recreate` destroys and rebuilds the activity, as a rotation does. Restored fragments
        // come back by themselves, so a home that also adds a fresh page on create would count
        // two.
        controller.recreate();
        return controller.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getId() == R.id.content_ll).count();
    }

    @Test
    public void aRecreatedHomeKeepsOnePage() {
        assertEquals(1, pagesAfterRecreate());
    }

    @Test
    public void aRecreatedPlateHomeKeepsOnePage() {
        config.addProperty("androidAds", TMNewsFloatNavigateActivity.class.getName());
        config.addProperty("androidParams", "12");
        assertEquals(1, pagesAfterRecreate());
    }

    @Test
    public void anActivityInTheConfigIsStartedInstead() {
        // an Activity: started with json_parameter, and the home finishes
        config.addProperty("androidAds", TagListActivity.class.getName());
        // A non-numeric JSON string is passed on unchanged as the started activity's
        // `json_parameter`.
        config.addProperty("androidParams", "{\"a\":1}");
        TMNewsFloatNavigateActivity home = home();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(TagListActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("{\"a\":1}", started.getStringExtra("json_parameter"));
        assertTrue(home.isFinishing());
    }

    @Test
    public void aPlateIdThatIsNotANumberAddsNoPage() {
        config.addProperty("androidAds", TMNewsFloatNavigateActivity.class.getName());
        // "news" cannot be read as a plate id, so no page is added, and the home stays open
        // instead of finishing.
        config.addProperty("androidParams", "news");
        TMNewsFloatNavigateActivity home = home();
        assertNull(content(home));
        assertTrue(!home.isFinishing());
    }

    @Test
    public void channelPageShowsMyChannelsAndThePlatesBanner() {
        TMNewsBannerSubMainFragment page = (TMNewsBannerSubMainFragment) content(home());
        ViewPager pager = page.getView().findViewById(R.id.news_view_pager);
        // The channel tabs and the banner both load asynchronously, so each count is waited for.
        waitFor(() -> pager.getAdapter().getCount() == 3);
        ViewPager banner = page.getView().findViewById(R.id.banner);
        waitFor(() -> banner.getAdapter().getCount() == 2);
        // the first tab is "my" first channel's news page
        Fragment first = page.getChildFragmentManager().getFragments().get(0);
        // 11 is the first id in the served `myIds`.
        assertEquals(11, first.getArguments().getInt("plate_id"));
        assertTrue(com.pelnelix.ventures.tm_qing_news.Screens.findText(page.getView(), "本地") != null);
    }
}
