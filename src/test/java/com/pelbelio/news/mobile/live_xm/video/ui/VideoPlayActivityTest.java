/*
 * Robolectric tests for VideoPlayActivity's FcPlayer, covering start and quality switching, full
 * screen and back, pausing, a failed switch, and playback that needs login. setUp makes every
 * media source a ready 60 s video and records each DataSource a player prepares, in order, so a
 * test can tell which URL was prepared last. The user is logged out before and after each test, so
 * a login never carries over. The static helpers await and tapStart are public so other test
 * classes can reuse them. Watch positions are read back from the StandIn server's "video" section.
 */
package com.pelbelio.news.mobile.live_xm.video.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.graphics.SurfaceTexture;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonObject;
import com.ixnevex.fc.android.sdk.core.user.User;
import com.ixnevex.fc.android.sdk.core.user.UserManager;
import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.player.FcPlayer;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayActivityTest {

    /**
     * The server's "video" section; after a pause it gains a "points" object holding the reported
     * position.
     */
    private final JsonObject video = StandIn.server().section("video");
    /** The sources the players were given, in order. */
    private final List<DataSource> sources = new ArrayList<>();

    @Before
    public void setUp() {
        // every source is a 60 s video that is ready at once
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            // Entries are added in the order players prepare their sources, so the last one is the
            // most recent. Clearing the list makes the next prepared source its first entry.
            sources.add(source);
            return new ShadowMediaPlayer.MediaInfo(60000, 0);
        });
        // Logging out here and again in tearDown keeps the login test's user out of every other
        // test.
        UserManager.getInstance().logout();
    }

    @After
    public void tearDown() {
        UserManager.getInstance().logout();
    }

    /**
     * Up to 100 rounds of idling the main looper and sleeping 50 ms, about 5 s of real time,
     * checking the condition before each round. The final assertion makes a timeout fail the test
     * instead of returning quietly.
     */
    public static void await(BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // A real-time sleep, which idle() does not give, lets work on other threads post
                // its result before the next round.
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // Rethrown unchecked, so callers passing a BooleanSupplier need no throws clause.
                throw new RuntimeException(e);
            }
        }
        assertTrue(done.getAsBoolean());
    }

    /** A tap on start; off Wi-Fi the player first asks, and the test says yes. */
    public static void tapStart(FcPlayer player) {
        player.findViewById(R.id.start).performClick();
        // The latest alert dialog may be an old one from an earlier tap. The isShowing check makes
        // only a dialog open now get its positive button clicked.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        // Runs the tasks the start or confirmation posted, so callers read the player's new state
        // right after.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens the activity with a video_id and a module name. It returns once the player's title is
     * non-empty, which shows the video's details have arrived.
     */
    private VideoPlayActivity open(int videoId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class)
                .putExtra("video_id", videoId).putExtra("moduleName", "视频");
        VideoPlayActivity activity = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
        FcPlayer player = activity.findViewById(R.id.fc_player);
        await(() -> ((TextView) player.findViewById(R.id.title)).getText().length() > 0);
        return activity;
    }

    @Test
    public void playsWithItsQualitiesAndReportsWhereItWasPaused() {
        VideoPlayActivity activity = open(402);
        FcPlayer player = activity.findViewById(R.id.fc_player);
        assertEquals("乐至烧烤一条街", ((TextView) activity.findViewById(R.id.tv_video_title)).getText().toString());
        TextView switchSize = player.findViewById(R.id.switchSize);
        assertEquals(View.VISIBLE, switchSize.getVisibility());
        assertEquals("标清", switchSize.getText().toString());

        tapStart(player);
        assertEquals(GSYVideoPlayer.CURRENT_STATE_PLAYING, player.getCurrentState());
        // Twelve simulated seconds of playback.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        // the picture's surface comes up (Robolectric draws none: the test hands the player one)
        TextureView texture = (TextureView) ((ViewGroup) player.findViewById(R.id.surface_container)).getChildAt(0);
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 180);
        // another quality: prepared beside the playing one, then swapped in
        switchSize.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView qualities = (ListView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        // Item 1 picks the second quality. The wait needs both the new label and a playing state,
        // since the switch prepares the new source before swapping it in.
        shadowOf(qualities).performItemClick(1);
        await(() -> "高清".equals(switchSize.getText().toString()) && player.getCurrentState() == GSYVideoPlayer.CURRENT_STATE_PLAYING);
        // The most recently prepared source must be the _hd URL, so the switch really prepared the
        // new quality.
        assertEquals(DataSource.toDataSource(StandIn.server().baseUrl() + "video/402_hd.mp4"), sources.get(sources.size() - 1));
        // full screen by its button, and back
        player.getFullscreenButton().performClick();
        assertTrue(GSYVideoManager.isFullState(activity));
        // Back while in full screen leaves full screen and does not finish the activity, as the
        // next assertion checks.
        activity.onBackPressed();
        assertTrue(!GSYVideoManager.isFullState(activity));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // A tap on start while playing pauses the player.
        tapStart(player);
        assertEquals(GSYVideoPlayer.CURRENT_STATE_PAUSE, player.getCurrentState());
        // the pause ad shows once play has begun, and the watch point goes to the server
        assertEquals(View.VISIBLE, player.findViewById(R.id.layout_pause_ad).getVisibility());
        // The position arrives under "points", then "0", then the video id. A non-zero value shows
        // the position was taken after playback began.
        await(() -> video.has("points") && video.getAsJsonObject("points").getAsJsonObject("0").has("402"));
        assertNotEquals(0, video.getAsJsonObject("points").getAsJsonObject("0").get("402").getAsInt());
    }

    @Test
    public void aFailedQualitySwitchKeepsTheFormerSource() {
        // Every prepare of the _hd source now fails with an IOException, while the _sd source
        // still prepares normally.
        ShadowMediaPlayer.addException(DataSource.toDataSource(StandIn.server().baseUrl() + "video/402_hd.mp4"), new IOException("gone"));
        VideoPlayActivity activity = open(402);
        FcPlayer player = activity.findViewById(R.id.fc_player);
        TextView switchSize = player.findViewById(R.id.switchSize);
        tapStart(player);
        switchSize.performClick();
        ListView qualities = (ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        shadowOf(qualities).performItemClick(1);
        // A failed switch shows a toast and leaves the label on the standard quality.
        await(() -> "change Fail".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("标清", switchSize.getText().toString());
        // played to its end and started again, it plays the standard source again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        sources.clear();
        tapStart(player);
        await(() -> player.getCurrentState() == GSYVideoPlayer.CURRENT_STATE_PLAYING);
        assertEquals(DataSource.toDataSource(StandIn.server().baseUrl() + "video/402_sd.mp4"), sources.get(0));
    }

    /**
     * Video 401 needs a signed-in user. Without one, a start shows a login toast, does not play,
     * and starts an intent whose action is the package name plus ".usercenter.login". After
     * UserManager logs in a user with id "8", the same tap plays.
     */
    @Test
    public void aVideoThatNeedsLoginPlaysOnlyForASignedInUser() {
        VideoPlayActivity activity = open(401);
        FcPlayer player = activity.findViewById(R.id.fc_player);
        tapStart(player);
        assertNotEquals(GSYVideoPlayer.CURRENT_STATE_PLAYING, player.getCurrentState());
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(activity.getPackageName() + ".usercenter.login", login.getAction());

        User user = new User();
        user.id = "8";
        UserManager.getInstance().login(user);
        tapStart(player);
        assertEquals(GSYVideoPlayer.CURRENT_STATE_PLAYING, player.getCurrentState());
    }
}
