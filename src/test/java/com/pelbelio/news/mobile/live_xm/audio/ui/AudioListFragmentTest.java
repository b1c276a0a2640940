/*
 * Opens AudioListFragment through NaviUtils, which starts a WrapActivity that hosts it. It checks
 * the mixed list built from the server's audio data: a banner, album cards and tracks. It also
 * checks the text each row shows, which screen each tap starts, and that the taps are posted back
 * as item_click events into the server's "audio" section. waitFor, shared with the other audio
 * tests, polls while idling the main looper. row forces measure and layout so that a row exists to
 * inspect without a real window, and count reads the recorded events under the server's data lock.
 */
package com.pelbelio.news.mobile.live_xm.audio.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonElement;
import com.ixnevex.fc.android.sdk.navi.NaviUtils;
import com.ixnevex.fc.usercenter.ui.WrapActivity;
import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.pojo.VideoItem;
import com.pelbelio.news.mobile.live_xm.video.ui.VideoPlayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandIn;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AudioListFragmentTest {

    /**
     * Checks up to 100 times, 50 ms apart (about 5 s), idling before each sleep and once more at
     * the end so that work posted just as done became true still runs. It never fails on timeout;
     * the caller's assertions do.
     */
    static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Scrolls, idles, then lays the list out at an exact 1080x1920 so the holder at position is
     * bound; an unbound position makes findViewHolderForAdapterPosition return null, and reading
     * itemView then throws.
     */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void columnOpenedByNameShowsBannerAlbumsAndTracksAndTapsOpenByType() throws Exception {
        StandInServer server = StandIn.server();
        Application app = RuntimeEnvironment.getApplication();
        // NaviUtils.open returns true and records a WrapActivity start instead of showing
        // anything; the intent is read back and the activity is built from it by hand.
        assertTrue(NaviUtils.open(app, AudioListFragment.class.getName(), "1"));
        Intent wrapIntent = shadowOf(app).getNextStartedActivity();
        WrapActivity wrap = Robolectric.buildActivity(WrapActivity.class, wrapIntent).setup().get();
        RecyclerView list = wrap.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        // banner, 3 album cards, 4 tracks
        assertEquals(8, list.getAdapter().getItemCount());

        // Position 0 is the banner and positions 1 to 3 are album cards, so position 3 is the last
        // card; tracks follow from position 4.
        View album = row(list, 3);
        assertEquals("老歌新唱", text(album, R.id.media_title));
        assertEquals("共0集", text(album, R.id.tv_media_num));
        View paid = row(list, 4);
        assertEquals("午后小调", text(paid, R.id.tv_title));
        // The track row joins a label and its duration as minutes:seconds, and imv_vip shows for
        // this paid track.
        assertEquals("音频 03:20", text(paid, R.id.tv_nums));
        assertEquals(View.VISIBLE, paid.findViewById(R.id.imv_vip).getVisibility());
        // no duration: the count is hidden and the empty intro falls back to the title
        View noTime = row(list, 5);
        assertEquals(View.GONE, noTime.findViewById(R.id.tv_nums).getVisibility());
        assertEquals("街头巷尾", text(noTime, R.id.tv_synopsis));
        assertEquals(View.GONE, noTime.findViewById(R.id.imv_vip).getVisibility());

        // type 2 opens the audio detail with the item, type 1 the video, type 3 the album
        paid.performClick();
        Intent next = shadowOf(wrap).getNextStartedActivity();
        assertEquals(AudioDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The detail extra carries the tapped VideoItem itself, here id 201.
        assertEquals(201, ((VideoItem) next.getSerializableExtra("detail")).getVideo_id());
        row(list, 6).performClick();
        assertEquals(VideoPlayActivity.class.getName(), shadowOf(wrap).getNextStartedActivity().getComponent().getClassName());
        // Row 1 is the first album card; it opens AudioPlayActivity with the album's theme_id, 31.
        row(list, 1).performClick();
        next = shadowOf(wrap).getNextStartedActivity();
        assertEquals(AudioPlayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(31, next.getIntExtra("theme_id", 0));

        // the banner's first cover opens its album too
        RecyclerView banner = (RecyclerView) row(list, 0);
        banner.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.AT_MOST));
        banner.layout(0, 0, 1080, banner.getMeasuredHeight());
        banner.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(31, shadowOf(wrap).getNextStartedActivity().getIntExtra("theme_id", 0));

        // each tap was reported
        waitFor(() -> count(server, 201) > 0 && count(server, 301) > 1);
        assertEquals(1, count(server, 201));
        assertEquals(2, count(server, 301));
    }

    /**
     * Returns 0 while the section has no events array yet. Reading under the lock on server.data
     * keeps the walk from overlapping writes made under the same lock.
     */
    private static int count(StandInServer server, int id) {
        int n = 0;
        synchronized (server.data) {
            if (!server.section("audio").has("events")) {
                return 0;
            }
            for (JsonElement e : server.section("audio").getAsJsonArray("events")) {
                // Only entries that have both the matching id and event "item_click" are counted.
                if (e.getAsJsonObject().get("id").getAsInt() == id && "item_click".equals(e.getAsJsonObject().get("event").getAsString())) {
                    n++;
                }
            }
        }
        return n;
    }
}
