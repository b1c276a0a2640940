/*
 * Robolectric test of TvLiveFragment, opened by class name through NaviUtils, which starts a
 * WrapActivity that hosts it. The test plays a channel and opens an album, a show's episode list
 * and two programmes, checking each started intent and MusicPlayer's list. It also holds the
 * static helpers that SuperTvActivityTest reuses. waitFor polls the main looper, row lays out the
 * content view at a fixed size so a list has bound holders, and titleColor reads the colour of a
 * row's title.
 */
package com.ixnevex.tvlive2.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnevex.fc.android.sdk.navi.NaviUtils;
import com.ixnevex.fc.musicplayer.MusicPlayer;
import com.ixnevex.fc.usercenter.ui.WrapActivity;
import com.pelbelio.news.mobile.live_xm.audio.ui.AudioDetailsActivity;
import com.pelbelio.news.mobile.live_xm.audio.ui.AudioPlayActivity;
import com.pelbelio.news.mobile.live_xm.video.ui.VideoPlayActivity;
import com.xw.tvlive2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class TvLiveFragmentTest {

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 100 rounds of idling and a 50 ms sleep, about five seconds. Unlike Waits.until
        // it does not fail on a timeout, so the caller's asserts report the failure.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // A final idle runs anything posted by the last response before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View row(Activity activity, int listId, int position) {
        View root = activity.findViewById(android.R.id.content);
        // Measuring and laying out the whole content view at 1080 by 2400 makes each RecyclerView
        // bind holders; without it, findViewHolderForAdapterPosition returns null.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 2400);
        // A position with no bound holder, for example one that does not fit in the 2400-pixel
        // height, makes this throw a NullPointerException.
        return ((RecyclerView) activity.findViewById(listId)).findViewHolderForAdapterPosition(position).itemView;
    }

    static int titleColor(View row) {
        // getCurrentTextColor returns the colour for the view's current state, which is how the
        // adapters' highlight is read.
        return ((TextView) row.findViewById(R.id.tv_title)).getCurrentTextColor();
    }

    @Test
    public void tvPageOpenedByNamePlaysChannelsAndOpensAlbumsShowsAndProgrammes() throws Exception {
        StandIn.server();
        Application app = RuntimeEnvironment.getApplication();
        // NaviUtils.open must report success; the intent it started is then used to build the
        // hosting WrapActivity.
        assertTrue(NaviUtils.open(app, TvLiveFragment.class.getName(), "1"));
        WrapActivity wrap = Robolectric.buildActivity(WrapActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        RecyclerView showList = wrap.findViewById(R.id.recycler_shows);
        waitFor(() -> showList.getAdapter().getItemCount() > 0);
        // The three shows are used by position below: row 0 has a more link, row 1 is an audio
        // programme and row 2 is a video programme.
        assertEquals(3, showList.getAdapter().getItemCount());

        // a channel plays at the top, its title in red
        row(wrap, R.id.recycler_channels, 1).performClick();
        // The second channel plays an m3u8 stream path.
        assertTrue(shadowOf((VideoView) wrap.findViewById(R.id.video_view)).getVideoPath().endsWith("/media/tv502.m3u8"));
        assertEquals(Color.parseColor("#EA1C1C"), titleColor(row(wrap, R.id.recycler_channels, 1)));
        assertEquals(Color.parseColor("#2A2A2A"), titleColor(row(wrap, R.id.recycler_channels, 0)));

        // an album opens its TV page
        row(wrap, R.id.recycler_albums, 0).performClick();
        Intent next = shadowOf(wrap).getNextStartedActivity();
        assertEquals(SuperTvActivity.class.getName(), next.getComponent().getClassName());
        // The album's id travels as theme_id to SuperTvActivity.
        assertEquals(41, next.getIntExtra("theme_id", 0));

        // a show's "more" opens its episodes
        row(wrap, R.id.recycler_shows, 0).findViewById(R.id.tv_more).performClick();
        next = shadowOf(wrap).getNextStartedActivity();
        assertEquals(AudioPlayActivity.class.getName(), next.getComponent().getClassName());
        // The show's id also travels as theme_id, here to the episode screen.
        assertEquals(31, next.getIntExtra("theme_id", 0));

        // an audio programme becomes the player's one radio track and opens the audio detail
        row(wrap, R.id.recycler_shows, 1).performClick();
        next = shadowOf(wrap).getNextStartedActivity();
        assertEquals(AudioDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(201, next.getIntExtra("video_id", 0));
        // After the tap, the player's list holds just this track, with id "201" and flagged for
        // radio play.
        assertEquals(1, MusicPlayer.getInstance().getMusicList().size());
        assertEquals("201", MusicPlayer.getInstance().getMusicList().get(0).getMusicId());
        assertTrue(MusicPlayer.getInstance().getMusicList().get(0).isRadioPlay());

        // a video programme opens the video detail
        row(wrap, R.id.recycler_shows, 2).performClick();
        next = shadowOf(wrap).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), next.getComponent().getClassName());
        // video_id carries the tapped programme's id.
        assertEquals(401, next.getIntExtra("video_id", 0));
    }
}
