/*
 * Robolectric tests for VideoListActivity. Each test opens the activity with a JSON "paramStr"
 * extra that names a plate and, optionally, a style, then waits until the recycler holds the
 * expected number of rows. It then drives clicks, scrolls and swipes. Outcomes are read from the
 * started intents, the toasts, the adapter, and the "video" section of the StandIn server, which
 * changes after a collect click. told() keeps a running row count from the adapter's own notices,
 * so a test can compare what the list was told against what the adapter holds. await comes from
 * VideoPlayActivityTest: it idles the main looper until a condition holds and fails by assertion
 * if it never does.
 */
package com.pelbelio.news.mobile.live_xm.video.ui;

import static com.pelbelio.news.mobile.live_xm.video.ui.VideoPlayActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.audio.ui.AudioDetailsActivity;
import com.pelbelio.news.mobile.live_xm.audio.ui.AudioPlayActivity;
import com.pelbelio.news.mobile.live_xm.dkplayer.TikTokActivity;
import com.pelbelio.news.mobile.live_xm.player.FcDyPlayer;
import com.pelbelio.news.mobile.live_xm.pojo.VideoItem;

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

@RunWith(RobolectricTestRunner.class)
public class VideoListActivityTest {

    /**
     * The server's "video" section, read directly by the assertions; after a collect click it
     * gains a "stars" array whose last entry names the collected video.
     */
    private final JsonObject video = StandIn.server().section("video");

    @Before
    public void setUp() {
        // Every media source reports a 30000 ms duration and a 0 ms preparation delay, so each
        // row's player can prepare without a real file.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
    }

    /**
     * Runs the whole create/start/resume lifecycle through setup(), passing paramStr as raw JSON.
     * It returns only once the adapter holds exactly count items and at least one row is laid out.
     */
    private VideoListActivity open(String paramStr, int count) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoListActivity.class).putExtra("paramStr", paramStr);
        VideoListActivity activity = Robolectric.buildActivity(VideoListActivity.class, intent).setup().get();
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        // The item count alone can be reached before layout, and then callers' getChildAt(0) would
        // be null; the child check waits for the first row to exist.
        await(() -> recycler.getAdapter().getItemCount() == count && recycler.getChildCount() > 0);
        return activity;
    }

    @Test
    public void oneVideoAScreenPlaysTheRowShownAndCollectsAsTheRowShows() {
        VideoListActivity activity = open("{\"plate_id\":41}", 4);
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        FcDyPlayer player = recycler.getChildAt(0).findViewById(R.id.fc_dy_player);
        // Waits until the first row's player reports being the current media listener before its
        // texts are read.
        await(player::isCurrentMediaListener);
        assertEquals("濛溪河湿地的清晨", ((TextView) recycler.getChildAt(0).findViewById(R.id.text_title)).getText().toString());
        assertEquals("12", ((TextView) recycler.getChildAt(0).findViewById(R.id.text_like)).getText().toString());
        // 401 is not starred: collect adds a star
        recycler.getChildAt(0).findViewById(R.id.image_collect).performClick();
        // Polls until the newest entry in "stars" names video 401, which shows the collect request
        // reached the server and was recorded.
        await(() -> video.has("stars") && "401".equals(last(video.getAsJsonArray("stars")).get("video_id").getAsString()));
        assertEquals("1", last(video.getAsJsonArray("stars")).get("star").getAsString());
    }

    /** The row count the adapter has told its list, kept by the adapter's notices. */
    public static int[] told(RecyclerView.Adapter<?> adapter) {
        // A one-element array, so the anonymous observer can update the count and the caller still
        // sees the new value through the returned reference.
        int[] told = {adapter.getItemCount()};
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // A full change notice resynchronises the count with the adapter, whatever insert
                // notices came before it.
                told[0] = adapter.getItemCount();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                // An insert starting at or before the known end extends the count; one starting
                // past it would leave a gap, so -1 marks the count as broken. For example, with 4
                // known, an insert of 2 at 4 gives 6, but an insert at 5 gives -1. Other notices
                // are not overridden and leave the count unchanged.
                told[0] = positionStart <= told[0] ? told[0] + itemCount : -1;
            }
        });
        return told;
    }

    /**
     * For each of the three styles, opens a four-row list, reaches the end, swipes up to load
     * more, and records the announced count. The expected 6 means notices kept pace with the two
     * added rows. A missing notice would leave 4, and an insert placed past the end would give -1.
     */
    @Test
    public void moreVideosAtTheEndAreAddedAsNewRowsInEachStyle() {
        StringBuilder rows = new StringBuilder();
        for (String style : new String[]{"dy", "water", "full"}) {
            VideoListActivity activity = open("{\"plate_id\":41,\"style\":\"" + style + "\"}", 4);
            RecyclerView recycler = activity.findViewById(R.id.recycler);
            int[] told = told(recycler.getAdapter());
            // to the last row, and a swipe up there (no pull glow: this build's androidx.core lacks it)
            recycler.setOverScrollMode(View.OVER_SCROLL_NEVER);
            recycler.smoothScrollToPosition(3);
            // Advances the main looper by 1 s of simulated time, so the smooth scroll settles on
            // row 3 before the swipe.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // The swipe runs down the list's horizontal middle, from three quarters to one quarter
            // of its height. On an 800 px list that is y 600 to 200, with DOWN, MOVE and UP 100 ms
            // apart.
            float x = recycler.getWidth() / 2f;
            long t = SystemClock.uptimeMillis();
            recycler.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, recycler.getHeight() * 0.75f, 0));
            recycler.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, recycler.getHeight() * 0.25f, 0));
            recycler.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, recycler.getHeight() * 0.25f, 0));
            await(() -> recycler.getAdapter().getItemCount() == 6);
            // Builds one string, so a single assertion shows every style's result when any of them
            // differs.
            rows.append(style).append(' ').append(told[0]).append(' ');
        }
        assertEquals("dy 6 water 6 full 6 ", rows.toString());
    }

    /**
     * Loads six rows, then visits positions forwards, forwards again and backwards, so row holders
     * are reused for different videos. Only row 3 may start anything from its head or title
     * clicks; every other row must start no activity and show no new toast.
     */
    @Test
    public void aRowReusedForAPlainVideoOpensNoEarlierCreatorOrTopic() {
        VideoListActivity activity = open("{\"plate_id\":41}", 4);
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        recycler.smoothScrollToPosition(3);
        // Scrolling to the last of the first four rows is enough to load two more.
        await(() -> recycler.getAdapter().getItemCount() == 6);
        // 404 has a creator and a topic; the rows that show the others open neither
        for (int position : new int[]{0, 1, 2, 3, 4, 5, 0, 1, 2, 3, 4, 5, 4, 3, 2, 1, 0}) {
            recycler.scrollToPosition(position);
            // A short idle lays the scrolled-to row out, so findViewHolderForAdapterPosition finds
            // it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            RecyclerView.ViewHolder row = recycler.findViewHolderForAdapterPosition(position);
            row.itemView.findViewById(R.id.image_head).performClick();
            // Counted between the two clicks, so the toast check covers the title click only.
            // Started activities from both clicks queue up and are checked below.
            int toasts = ShadowToast.shownToastCount();
            row.itemView.findViewById(R.id.text_title).performClick();
            if (position == 3) {
                // getNextStartedActivity takes the earliest queued intent, so this reads the first
                // activity row 3's clicks started, which must carry matrix_id 7.
                assertEquals(7, shadowOf(activity).getNextStartedActivity().getIntExtra("matrix_id", 0));
            } else {
                assertNull(shadowOf(activity).getNextStartedActivity());
                assertEquals(toasts, ShadowToast.shownToastCount());
            }
        }
    }

    /**
     * Throws on an empty array; it is only called after the awaited condition has shown an entry
     * exists.
     */
    private static JsonObject last(JsonArray array) {
        return array.get(array.size() - 1).getAsJsonObject();
    }

    /**
     * Plate 42 in "water" style gives four cards that route by type. The first opens
     * TikTokActivity with indexId 421, platId 42 and page 1. The second opens AudioDetailsActivity
     * with video 422 as a serialised VideoItem. The third opens AudioPlayActivity with theme_id 9.
     */
    @Test
    public void gridCardsOpenThePagerOrTheAudioScreensByType() {
        VideoListActivity activity = open("{\"plate_id\":42,\"style\":\"water\"}", 4);
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        // open guarantees only one laid-out row, and the test clicks all four.
        await(() -> recycler.getChildCount() == 4);
        recycler.getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TikTokActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(421, next.getIntExtra("indexId", 0));
        assertEquals(42, next.getIntExtra("platId", 0));
        assertEquals(1, next.getIntExtra("page", 0));
        recycler.getChildAt(1).performClick();
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AudioDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(422, ((VideoItem) next.getSerializableExtra("detail")).getVideo_id());
        recycler.getChildAt(2).performClick();
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AudioPlayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(9, next.getIntExtra("theme_id", 0));
        // a type-10 card opens nothing in this grid
        recycler.getChildAt(3).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * In "full" style each cover's height follows its video's proportions. With equal widths, a
     * 16:9 cover and a 9:16 cover differ by 256/81, about 3.16, which clears the ratio checked
     * here.
     */
    @Test
    public void staggeredCardsTakeTheVideosProportionsAndOpenThePager() {
        VideoListActivity activity = open("{\"plate_id\":42,\"style\":\"full\"}", 4);
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        await(() -> recycler.getChildCount() == 4);
        int landscape = recycler.getChildAt(0).findViewById(R.id.image_cover).getLayoutParams().height;
        int portrait = recycler.getChildAt(1).findViewById(R.id.image_cover).getLayoutParams().height;
        // The message prints both heights, so a failure shows how far apart they were.
        assertTrue(landscape + " " + portrait, portrait > landscape * 3);
        recycler.getChildAt(3).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TikTokActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(424, next.getIntExtra("indexId", 0));
    }
}
