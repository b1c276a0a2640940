/*
 * Drives the local news list page (plate id 12) under Robolectric and checks its two kinds of
 * video: the slow-live plate with its strip of streams, and the video rows that either play in
 * place or open a video page. setUp installs a ShadowMediaPlayer media info provider that stores
 * the last DataSource any player opens in source. Each test can then tell which URL a click handed
 * to the player. openPage builds the activity and waits until both player views exist. click taps
 * a view, confirms any alert the tap raised, and drains the main looper so the outcome can be
 * asserted.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

import static com.pelbelio.news.mobile.live_xm.video.ui.VideoPlayActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.ui.TMNewsListMoreActivity;
import com.pelnelix.ventures.tm_qing_news.widget.NewsItemPlayer;
import com.pelnelix.ventures.tm_qing_news.widget.SlowPlayer;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import standin.StandIn;

/** The slow-live plate and the video rows of the local page (plate 12). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class VideoPlatesTest {

    /**
     * Written by the media info provider each time a player prepares a source, so after a click it
     * names the stream or file that click started.
     */
    private DataSource source;

    @Before
    public void setUp() {
        // Called before any page opens; the expected stream and video URLs in the tests are built
        // from its baseUrl.
        StandIn.server();
        // Every source reports a 60000 ms duration and a zero preparation delay, so a prepare
        // finishes when the looper is idled and the player can reach CURRENT_STATE_PLAYING within
        // click.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> {
            source = dataSource;
            return new ShadowMediaPlayer.MediaInfo(60000, 0);
        });
    }

    private TMNewsListMoreActivity openPage() {
        // The title and plate_id extras choose the local page; the page's list is then filled for
        // plate 12.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TMNewsListMoreActivity.class)
                .putExtra("title", "本地").putExtra("plate_id", 12);
        TMNewsListMoreActivity activity = Robolectric.buildActivity(TMNewsListMoreActivity.class, intent).setup().get();
        // setup() can return before the list is bound. Waiting for both ids means the slow-live
        // plate and at least one video row are laid out before a test looks for them.
        await(() -> activity.findViewById(R.id.slow_player) != null && activity.findViewById(R.id.news_player) != null);
        return activity;
    }

    private static void click(View view) {
        view.performClick();
        // A tap may raise a confirm alert before playing. The latest dialog is pressed only while
        // it is still showing, so a dialog left from an earlier click is not pressed again.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        // Idling runs the work the tap posted, such as the player's prepare and state change, so
        // assertions made right after click see its outcome.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row whose news_title reads title. */
    private static View row(TMNewsListMoreActivity activity, String title) {
        // Only children currently attached to the list are searched. A row outside the laid-out
        // area is not found and ends in the AssertionError below.
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        for (int i = 0; i < recycler.getChildCount(); i++) {
            TextView t = recycler.getChildAt(i).findViewById(R.id.news_title);
            if (t != null && title.equals(t.getText().toString())) {
                return recycler.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title);
    }

    @Test
    public void slowLivePlaysTheFirstStreamSwitchesStreamsAndOpensTheLivePage() {
        TMNewsListMoreActivity activity = openPage();
        SlowPlayer player = activity.findViewById(R.id.slow_player);
        // The plate is taken as the player's parent, so its title and stream strip are looked up
        // inside that plate.
        View plate = (View) player.getParent();
        TextView title = plate.findViewById(R.id.tv_title);
        assertEquals("慢直播：濛溪河", title.getText().toString());
        RecyclerView strip = plate.findViewById(R.id.recycler_live);
        assertEquals(2, strip.getAdapter().getItemCount());

        // Pressing start must play the first stream, whose source ends in live/301.m3u8.
        click(player.findViewById(R.id.start));
        assertEquals(GSYVideoPlayer.CURRENT_STATE_PLAYING, player.getCurrentState());
        assertEquals(DataSource.toDataSource(StandIn.server().baseUrl() + "live/301.m3u8"), source);

        // another stream: it plays at once and the title links to its page
        click(strip.findViewHolderForAdapterPosition(1).itemView);
        // Choosing strip position 1 replaces both the title and the source (live/302.m3u8), and
        // the player keeps playing without another press of start.
        assertEquals("慢直播：天池湖", title.getText().toString());
        assertEquals(DataSource.toDataSource(StandIn.server().baseUrl() + "live/302.m3u8"), source);
        assertEquals(GSYVideoPlayer.CURRENT_STATE_PLAYING, player.getCurrentState());
        // The title now opens LiveH5Activity for the chosen stream: h5_url ends in 302, not in the
        // first stream's id.
        title.performClick();
        Intent live = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.pelbelio.news.mobile.live_xm.LiveH5Activity", live.getComponent().getClassName());
        assertTrue(live.getStringExtra("h5_url").endsWith("h5/live/302"));

        // full screen and back
        click(player.getFullscreenButton());
        assertTrue(GSYVideoManager.isFullState(activity));
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The full-screen player is a separate view added under android.R.id.content with
        // SlowPlayer.FULLSCREEN_ID, so its back button is looked up there, not inside player.
        View full = content.findViewById(SlowPlayer.FULLSCREEN_ID);
        assertEquals(View.VISIBLE, full.findViewById(R.id.back).getVisibility());
        click(full.findViewById(R.id.back));
        assertTrue(!GSYVideoManager.isFullState(activity));
        // Returning from full screen leaves the original player still playing.
        assertEquals(GSYVideoPlayer.CURRENT_STATE_PLAYING, player.getCurrentState());

        // a rebind starts again on the first stream, flagged in the strip, so the other can be chosen again
        RecyclerView page = activity.findViewById(R.id.recycler);
        // notifyDataSetChanged forces the plate to be bound again. The plate is then fetched
        // afresh from the activity, because the old view may no longer hold it.
        page.getAdapter().notifyDataSetChanged();
        NewsPage.layout(page);
        View again = (View) activity.findViewById(R.id.slow_player).getParent();
        TextView againTitle = again.findViewById(R.id.tv_title);
        assertEquals("慢直播：濛溪河", againTitle.getText().toString());
        // Position 1 is chosen again after the rebind and must switch the title once more.
        click(((RecyclerView) again.findViewById(R.id.recycler_live)).findViewHolderForAdapterPosition(1).itemView);
        assertEquals("慢直播：天池湖", againTitle.getText().toString());
    }

    @Test
    public void videoRowsPlayInPlaceWithTheirTagsAndOpenTheVideoPage() {
        TMNewsListMoreActivity activity = openPage();
        View big = row(activity, "视频：乐至新区建设提速");
        LinearLayout tags = big.findViewById(R.id.linear_label);
        // The big video row carries two tags, and the first reads 视频.
        assertEquals(2, tags.getChildCount());
        assertEquals("视频", ((TextView) tags.getChildAt(0).findViewById(R.id.lable_type)).getText().toString());
        // The row's card has a zero corner radius.
        assertEquals(0f, ((CardView) big.findViewById(R.id.card_view)).getRadius(), 0f);
        NewsItemPlayer player = big.findViewById(R.id.news_player);
        // Tapping the thumbnail plays the video in the row itself; the source must end in
        // video/321.mp4.
        click(player.findViewById(R.id.thumb));
        assertEquals(GSYVideoPlayer.CURRENT_STATE_PLAYING, player.getCurrentState());
        assertEquals(DataSource.toDataSource(StandIn.server().baseUrl() + "video/321.mp4"), source);

        View card = row(activity, "视频：冬季森林防火演练");
        // The second row shows its top mark and vip mark. A tap on its title opens
        // VideoPlayActivity with video_id 322 instead of playing inline.
        assertEquals(View.VISIBLE, card.findViewById(R.id.news_top).getVisibility());
        assertEquals(View.VISIBLE, card.findViewById(R.id.imv_vip).getVisibility());
        card.findViewById(R.id.news_title).performClick();
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.pelbelio.news.mobile.live_xm.video.ui.VideoPlayActivity", video.getComponent().getClassName());
        assertEquals(322, video.getIntExtra("video_id", 0));
    }
}
