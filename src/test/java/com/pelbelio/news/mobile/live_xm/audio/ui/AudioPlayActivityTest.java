/*
 * Opens AudioPlayActivity for an album by theme_id and checks that it lists the album's episodes
 * from the server. Tapping an episode gives the whole album to the MusicPlayer singleton and
 * starts it, and the playing episode is marked in the list. As the player is shared, a second
 * activity opened on the same album marks the episode already playing. An unknown theme id shows a
 * toast and leaves the list empty. setUp gives every MediaPlayer source a 60000 ms duration so
 * that playback can start.
 */
package com.pelbelio.news.mobile.live_xm.audio.ui;

import static com.pelbelio.news.mobile.live_xm.audio.ui.AudioListFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnevex.fc.musicplayer.MusicPlayer;
import com.pelbelio.news.mobile.live_xm.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class AudioPlayActivityTest {

    @Before
    public void setUp() {
        StandIn.server();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    /**
     * The album id travels as the theme_id extra, and setup() runs the activity to resumed before
     * it is returned.
     */
    private static AudioPlayActivity open(int themeId) {
        return Robolectric.buildActivity(AudioPlayActivity.class,
                new Intent().putExtra("theme_id", themeId)).setup().get();
    }

    @Test
    public void albumListsItsEpisodesAndATapPlaysFromThere() throws Exception {
        AudioPlayActivity activity = open(31);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("晨间故事", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        View second = list.findViewHolderForAdapterPosition(1).itemView;
        // The index label counts from 1, so the row at position 1 shows "2".
        assertEquals("2", ((TextView) second.findViewById(R.id.tv_album_index)).getText().toString());
        assertEquals("第二集 大河", ((TextView) second.findViewById(R.id.album_title)).getText().toString());

        second.performClick();
        waitFor(() -> MusicPlayer.getInstance().isPlaying());
        assertTrue(MusicPlayer.getInstance().isPlaying());
        assertEquals("212", MusicPlayer.getInstance().getCurrentMusic().getMusicId());
        // Three entries in the player's list show that the whole album was handed over, not only
        // the tapped episode 212.
        assertEquals(3, MusicPlayer.getInstance().getMusicList().size());
        // the playing episode: play mark and red title in place of its index; the others keep theirs
        second = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(View.VISIBLE, second.findViewById(R.id.image_play_type).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.tv_album_index).getVisibility());
        // The playing title is expected in #D93131, compared as a parsed int color.
        assertEquals(Color.parseColor("#D93131"), ((TextView) second.findViewById(R.id.album_title)).getCurrentTextColor());
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.VISIBLE, first.findViewById(R.id.tv_album_index).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.image_play_type).getVisibility());

        // opened again, the album marks the episode the player is on
        AudioPlayActivity again = open(31);
        RecyclerView list2 = again.findViewById(R.id.recycler_view);
        waitFor(() -> list2.getAdapter().getItemCount() == 3);
        assertEquals(View.VISIBLE, list2.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.image_play_type).getVisibility());
        assertEquals(View.GONE, list2.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image_play_type).getVisibility());
    }

    @Test
    public void unknownAlbumSaysSoAndListsNothing() throws Exception {
        AudioPlayActivity activity = open(99);
        // The answer arrives asynchronously, so the test waits for any toast and then compares its
        // text verbatim.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("no such album", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }
}
