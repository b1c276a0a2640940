/*
 * Drives channel management from the home's channel page. `manage()` opens the page and clicks its
 * manage control, records the for-result request, builds the management screen from that request's
 * intent and waits for its grid. `tap` clicks cells or header buttons by their text, and the tests
 * then send the screen's result back to the page's activity through the recorded request. The
 * tests change the server's `myIds` list for channel set 1, so a copy is taken before each test
 * and put back after it.
 */
package com.pelnelix.ventures.tm_qing_news.ui;

import static com.pelnelix.ventures.tm_qing_news.Screens.findText;
import static com.pelnelix.ventures.tm_qing_news.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.Screens;
import com.pelnelix.ventures.tm_qing_news.adapter.TMNewsChannelAdapter;
import com.pelnelix.ventures.tm_qing_news.common.ChannelUtils;
import com.pelnelix.ventures.tm_qing_news.pojo.ChannelWarp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.StandIn;

/** Channel management from the channel page's control: edit, keep the order, return to the page. */
@RunWith(RobolectricTestRunner.class)
public class ChannelManageTest {
    /**
     * The live JSON object in `StandIn.server().data`, so the app's saves show up here and the
     * test's edits are seen by the app.
     */
    private JsonObject channels;
    private JsonArray kept;

    @Before
    public void server() {
        channels = StandIn.server().data.getAsJsonObject("news").getAsJsonObject("channels").getAsJsonObject("1");
        // A deep copy is needed because `restore` must put back the list as it was before the
        // test; a plain reference would follow the saved edit.
        kept = channels.getAsJsonArray("myIds").deepCopy();
    }

    @After
    public void restore() {
        // `add` replaces the `myIds` property with the kept copy, undoing both the app's saves and
        // the test's own `channels.add` in the last test.
        channels.add("myIds", kept);
    }

    /**
     * Both fields are set by `manage()` and used later to hand the management screen's result back
     * to the page.
     */
    private TMNewsBannerSubMainFragment page;
    private ShadowActivity.IntentForResult request;

    /** The channel page from the start, and the management screen its control opens. */
    private TMNewsManage2Activity manage() {
        page = (TMNewsBannerSubMainFragment) HomeTest.content(HomeTest.home());
        ViewPager pager = page.getView().findViewById(R.id.news_view_pager);
        // The page loads its channels asynchronously, so its pager has no tabs until the load
        // lands; three is the starting length of `myIds`.
        waitFor(() -> pager.getAdapter().getCount() == 3);
        page.getView().findViewById(R.id.image_manage).performClick();
        // The control starts the screen for a result; the recorded request keeps the intent that
        // `receiveResult` needs later to route the answer back.
        request = shadowOf(page.requireActivity()).getNextStartedActivityForResult();
        assertEquals(1, request.intent.getIntExtra("plate_id", 0));
        TMNewsManage2Activity manage = Robolectric.buildActivity(TMNewsManage2Activity.class, request.intent).setup().get();
        RecyclerView grid = manage.findViewById(R.id.recycler);
        // my 3 channels and 2 recommended, with their headers
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 7);
        // This lays the grid out so its cells become child views that `findText` can reach.
        Screens.list(manage, R.id.recycler);
        return manage;
    }

    private static void tap(Activity activity, String text) {
        // `findText` returns the first view in the grid whose text matches exactly.
        View view = findText(activity.findViewById(R.id.recycler), text);
        // a channel's cell, or the header's button
        if (!view.performClick()) {
            ((View) view.getParent()).performClick();
        }
        // A tap can add, move or remove cells, so the grid is laid out again; otherwise new cells
        // would not be child views for the next `tap`.
        Screens.list(activity, R.id.recycler);
    }

    @Test
    public void editedChannelsAreKeptAndThePageReloads() {
        TMNewsManage2Activity manage = manage();
        tap(manage, "编辑");
        // In edit mode, tapping a recommended channel moves it into my channels, growing `myIds`
        // from three ids to four.
        tap(manage, "科技");
        tap(manage, "完成");
        // The save is asynchronous, so the test waits for both the server's new list and the
        // screen's own `mEditedChannel` flag, which is read by reflection.
        waitFor(() -> channels.getAsJsonArray("myIds").size() == 4 && (Boolean) ReflectionHelpers.getField(manage, "mEditedChannel"));
        // The moved channel's id, 14, is appended after the three kept ids 11, 12 and 13.
        assertEquals("[11,12,13,14]", channels.get("myIds").toString());
        manage.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(manage).getResultCode());
        assertTrue(shadowOf(manage).getResultIntent().getBooleanExtra(TMNewsManage2Activity.IS_EDITED, false));

        // Handing the result back makes the page reload its channels, so its pager grows from
        // three tabs to four.
        shadowOf(page.requireActivity()).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(manage).getResultIntent());
        ViewPager pager = page.getView().findViewById(R.id.news_view_pager);
        waitFor(() -> pager.getAdapter().getCount() == 4);
    }

    @Test
    public void aSaveThatCannotReachTheServerKeepsTheScreenAndReportsNoEdit() throws Exception {
        TMNewsManage2Activity manage = manage();
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // Exceptions from any thread, such as a failing network callback, are collected here
        // instead of escaping, so they can be asserted on.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        String url = System.getProperty("fc.base_url");
        try {
            tap(manage, "编辑");
            tap(manage, "科技");
            System.setProperty("fc.base_url", "http://localhost:1/");
            tap(manage, "完成");
            // The base URL is restored right after the tap; the `finally` block restores it again
            // in case a tap throws first.
            System.setProperty("fc.base_url", url);
            // This gives a crash up to 50 × 20 ms = 1 s to arrive before the test checks that none
            // did.
            for (int i = 0; i < 50 && crashes.isEmpty(); i++) {
                Thread.sleep(20);
            }
        } finally {
            System.setProperty("fc.base_url", url);
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
        assertEquals(List.of(), crashes);
        assertEquals(kept, channels.get("myIds"));
        manage.onBackPressed();
        // With no saved edit, backing out reports `RESULT_CANCELED` instead of `RESULT_OK`.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(manage).getResultCode());
    }

    @Test
    public void aTapPicksAChannelAndTheFixedOneStays() {
        TMNewsManage2Activity manage = manage();
        // in edit mode the fixed first channel can't be removed
        tap(manage, "编辑");
        tap(manage, "推荐");
        // The grid holds a header at 0, my three channels at 1–3, a header at 4 and two
        // recommended channels; the header still being at 4 shows 推荐 was not removed.
        assertEquals(TMNewsChannelAdapter.TYPE_RECOMMEND_HEADER, ((RecyclerView) manage.findViewById(R.id.recycler)).getAdapter().getItemViewType(4));
        tap(manage, "完成");
        // Leaving edit mode saves, so the test waits for the flag before the next tap.
        waitFor(() -> (Boolean) ReflectionHelpers.getField(manage, "mEditedChannel"));
        // out of edit mode a tap returns the channel's position
        tap(manage, "本地");
        assertTrue(manage.isFinishing());
        // 本地 is my second channel, so it comes back as position 1.
        assertEquals(1, shadowOf(manage).getResultIntent().getIntExtra(TMNewsManage2Activity.CLICK_POSITION, -1));
        shadowOf(page.requireActivity()).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(manage).getResultIntent());
        ViewPager pager = page.getView().findViewById(R.id.news_view_pager);
        // (an edit was saved too: the page reloads, then selects it)
        waitFor(() -> pager.getCurrentItem() == 1);

        // kept ids that leave out the fixed channel still start with it
        channels.add("myIds", new JsonArray());
        channels.getAsJsonArray("myIds").add(13);
        ChannelWarp warp = ChannelUtils.getChannelWarp(RuntimeEnvironment.getApplication(), 1, 1);
        // 推荐 is at index 0 even though its id is not in the stored list.
        assertEquals("推荐", warp.myChannel.get(0).name);
        assertEquals("专题", warp.myChannel.get(1).name);
        assertEquals(3, warp.recommendChannel.size());
    }
}
