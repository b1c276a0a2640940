/*
 * Robolectric tests of SuperTvActivity, the album page opened with a theme_id. Album 41 plays its
 * first item, lists two related programmes, and a tap switches both playback and the red title
 * highlight. Album 99 shows a toast, and album 42 shows only its title. Rows come from
 * TvLiveFragmentTest's helpers, which lay out the page before looking up a holder by position, and
 * waits use its waitFor loop.
 */
package com.ixnevex.tvlive2.ui;

import static com.ixnevex.tvlive2.ui.TvLiveFragmentTest.row;
import static com.ixnevex.tvlive2.ui.TvLiveFragmentTest.titleColor;
import static com.ixnevex.tvlive2.ui.TvLiveFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.xw.tvlive2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class SuperTvActivityTest {

    private static SuperTvActivity open(int themeId) {
        // StandIn.server() is called before the page is built, so the album request the page sends
        // gets an answer.
        StandIn.server();
        return Robolectric.buildActivity(SuperTvActivity.class, new Intent().putExtra("theme_id", themeId)).setup().get();
    }

    private static String playing(SuperTvActivity activity) {
        // The VideoView shadow records the last path set, and it stays null if nothing has played.
        return shadowOf((VideoView) activity.findViewById(R.id.video_view)).getVideoPath();
    }

    @Test
    public void albumPlaysItsFirstItemListsWhatIsRelatedAndPlaysTheTappedOne() throws Exception {
        SuperTvActivity activity = open(41);
        RecyclerView related = activity.findViewById(R.id.recycler_show);
        waitFor(() -> related.getAdapter().getItemCount() == 2);
        assertTrue(playing(activity).endsWith("/media/tv601.mp4"));
        // Red marks the title of the playing item and #2A2A2A marks the others, in both lists.
        int red = Color.parseColor("#EA1C1C");
        assertEquals(red, titleColor(row(activity, R.id.recycler_album, 0)));
        assertEquals(Color.parseColor("#2A2A2A"), titleColor(row(activity, R.id.recycler_album, 1)));

        // a related programme without small thumbnails shows and plays too
        row(activity, R.id.recycler_show, 1).performClick();
        assertTrue(playing(activity).endsWith("/media/tv702.mp4"));
        assertEquals(red, titleColor(row(activity, R.id.recycler_show, 1)));

        // another item of the album: checked, played, its own related list (empty)
        row(activity, R.id.recycler_album, 1).performClick();
        // The second album item has no related programmes, so the related list empties.
        waitFor(() -> related.getAdapter().getItemCount() == 0);
        assertTrue(playing(activity).endsWith("/media/tv602.mp4"));
        assertEquals(red, titleColor(row(activity, R.id.recycler_album, 1)));
        assertEquals(Color.parseColor("#2A2A2A"), titleColor(row(activity, R.id.recycler_album, 0)));
    }

    @Test
    public void unknownOrEmptyAlbumSaysSoOrShowsNothing() throws Exception {
        SuperTvActivity activity = open(99);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("no such album", ShadowToast.getTextOfLatestToast());

        activity = open(42);
        // A separate local variable is needed for the lambda, because activity is reassigned and
        // so is not effectively final.
        SuperTvActivity empty = activity;
        waitFor(() -> "周末剧场".contentEquals(((android.widget.TextView) empty.findViewById(R.id.tv_title)).getText()));
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.recycler_album)).getAdapter().getItemCount());
        // An empty album never sets a video path.
        assertEquals(null, playing(activity));
    }
}
