/*
 * Drives TikTokActivity, a ViewPager2 of short videos fed from the server's "video" section. The
 * first test checks that it opens on the tapped video (indexId 403 lands on position 2), that a
 * single FcDyPlayer moves into the container of the row shown, that reaching the last row loads a
 * second page, and that like and collect post the row's state. The second test checks that rows
 * rebound after paging do not open an earlier video's creator or topic. await comes from
 * VideoPlayActivityTest and told from VideoListActivityTest, and row reads view holders from the
 * RecyclerView that ViewPager2 keeps as its first child.
 */
package com.pelbelio.news.mobile.live_xm.dkplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.player.FcDyPlayer;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.StandIn;

import static com.pelbelio.news.mobile.live_xm.video.ui.VideoListActivityTest.told;
import static com.pelbelio.news.mobile.live_xm.video.ui.VideoPlayActivityTest.await;

@RunWith(RobolectricTestRunner.class)
public class TikTokActivityTest {

    /**
     * JUnit creates a new instance for each test, so every test reads the section that
     * StandIn.server() returns at that time.
     */
    private final JsonObject video = StandIn.server().section("video");

    @Before
    public void setUp() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
    }

    /**
     * Returns null when the position is not bound at the moment of the call, which is why callers
     * wait for a non-null row.
     */
    private static TikTokAdapter.DYinViewHolder row(ViewPager2 pager, int position) {
        RecyclerView recycler = (RecyclerView) pager.getChildAt(0);
        return (TikTokAdapter.DYinViewHolder) recycler.findViewHolderForAdapterPosition(position);
    }

    /**
     * Returns the last posted entry; an empty or missing array would throw, so callers check
     * has(name) first.
     */
    private static JsonObject last(JsonObject video, String name) {
        JsonArray posted = video.getAsJsonArray(name);
        return posted.get(posted.size() - 1).getAsJsonObject();
    }

    @Test
    public void opensOnTheTappedVideoPlaysTheRowShownAndLoadsMore() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TikTokActivity.class)
                .putExtra("indexId", 403).putExtra("platId", 41).putExtra("matrix_id", 0).putExtra("page", 1);
        TikTokActivity activity = Robolectric.buildActivity(TikTokActivity.class, intent).setup().get();
        ViewPager2 pager = activity.findViewById(R.id.view_pager);
        // The first page has 4 videos and 403 is the third of them, so the pager must settle on
        // position 2 with playback running.
        await(() -> pager.getCurrentItem() == 2 && GSYVideoManager.instance().isPlaying());
        assertEquals(4, pager.getAdapter().getItemCount());
        // the one player sits in the row shown
        View player = row(pager, 2).mPlayerContainer.getChildAt(0);
        assertSame(FcDyPlayer.class, player.getClass());

        // Jumping without animation to the last item, position 3, is expected to load the next
        // page, raising the count from 4 to 6.
        pager.setCurrentItem(3, false);
        await(() -> pager.getAdapter().getItemCount() == 6);
        // Compared by reference, so the same player instance must now sit in row 3's container.
        await(() -> row(pager, 3) != null && row(pager, 3).mPlayerContainer.getChildAt(0) == player);

        // like and collect send the state the row shows: 402 is starred (star id 2) and not liked
        pager.setCurrentItem(1, false);
        await(() -> row(pager, 1) != null);
        row(pager, 1).itemView.findViewById(R.id.checkbox).performClick();
        // Each wait checks the last entry's video_id, so a post for another video does not satisfy
        // it.
        await(() -> video.has("praises") && "402".equals(last(video, "praises").get("video_id").getAsString()));
        assertEquals("1", last(video, "praises").get("like").getAsString());
        row(pager, 1).itemView.findViewById(R.id.image_collect).performClick();
        await(() -> video.has("stars") && "402".equals(last(video, "stars").get("video_id").getAsString()));
        assertEquals("0", last(video, "stars").get("star").getAsString());
        // After the collect tap, the server's own record for videos[1] is expected to hold star_id
        // 0.
        await(() -> video.getAsJsonArray("videos").get(1).getAsJsonObject().get("star_id").getAsInt() == 0);
    }

    @Test
    public void moreVideosAreNewRowsAndReusedRowsOpenNoEarlierCreatorOrTopic() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TikTokActivity.class)
                .putExtra("indexId", 401).putExtra("platId", 41).putExtra("matrix_id", 0).putExtra("page", 1);
        TikTokActivity activity = Robolectric.buildActivity(TikTokActivity.class, intent).setup().get();
        ViewPager2 pager = activity.findViewById(R.id.view_pager);
        await(() -> pager.getAdapter().getItemCount() == 4 && row(pager, 0) != null);
        // told(...) returns an array whose first element the test expects to read 6 once the
        // second page is in.
        int[] told = told(pager.getAdapter());
        pager.setCurrentItem(3, false);
        await(() -> pager.getAdapter().getItemCount() == 6);
        assertEquals(6, told[0]);
        // 404 has a creator and a topic; the rows that show the others open neither
        for (int position : new int[]{0, 1, 2, 3, 4, 5, 0, 1, 2, 3, 4, 5, 4, 3, 2, 1, 0}) {
            pager.setCurrentItem(position, false);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            View item = row(pager, position).itemView;
            item.findViewById(R.id.image_head).performClick();
            // Toasts are counted after the head tap, so the comparison below only catches a toast
            // caused by the title tap.
            int toasts = ShadowToast.shownToastCount();
            item.findViewById(R.id.text_title).performClick();
            // Position 3 holds 404; the first activity started by these taps carries matrix_id 7,
            // while at every other position neither tap may start an activity or show a toast.
            if (position == 3) {
                assertEquals(7, shadowOf(activity).getNextStartedActivity().getIntExtra("matrix_id", 0));
            } else {
                assertNull(shadowOf(activity).getNextStartedActivity());
                assertEquals(toasts, ShadowToast.shownToastCount());
            }
        }
    }
}
