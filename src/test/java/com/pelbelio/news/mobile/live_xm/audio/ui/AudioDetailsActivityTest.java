/*
 * Opens AudioDetailsActivity by video id and checks that it loads the item from the server, passes
 * it to the MusicPlayer singleton and keeps the play button's icon in step with play and pause.
 * Because the player outlives each activity, the second test fills its list first and then checks
 * that opening a track already in the list plays it from there. waitFor, borrowed from
 * AudioListFragmentTest, polls while idling the main looper.
 */
package com.pelbelio.news.mobile.live_xm.audio.ui;

import static com.pelbelio.news.mobile.live_xm.audio.ui.AudioListFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnevex.fc.musicplayer.MusicPlayer;
import com.ixnevex.fc.musicplayer.bean.Music;
import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.video.utils.HostDrawable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class AudioDetailsActivityTest {

    @Before
    public void setUp() {
        StandIn.server();
        // MediaInfo(60000, 0) gives every source a 60 s duration and no preparation delay, so
        // playback can begin under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    @Test
    public void detailByIdLoadsAndPlaysAndTheButtonPausesAndGoesOn() throws Exception {
        AudioDetailsActivity activity = Robolectric.buildActivity(AudioDetailsActivity.class,
                new Intent().putExtra("moduleName", "音频").putExtra("video_id", 201)).setup().get();
        TextView title = activity.findViewById(R.id.tv_title);
        // The detail loads asynchronously, so the title and current track are read only after the
        // player reports that it is playing.
        waitFor(() -> MusicPlayer.getInstance().isPlaying());
        assertEquals("午后小调", title.getText().toString());
        assertEquals("201", MusicPlayer.getInstance().getCurrentMusic().getMusicId());
        assertTrue(MusicPlayer.getInstance().getCurrentMusic().getUrl().endsWith("/media/201.mp3"));
        ImageView play = activity.findViewById(R.id.image_play);
        // Icons are compared by the resource id the drawable was created from: while playing, the
        // button shows the pause icon.
        assertEquals(HostDrawable.getPauseIcon(), shadowOf(play.getDrawable()).getCreatedFromResId());

        // The pause is checked straight after the click with no wait, so it is expected to take
        // effect at once.
        play.performClick();
        assertFalse(MusicPlayer.getInstance().isPlaying());
        assertEquals(HostDrawable.getPlayIcon(), shadowOf(play.getDrawable()).getCreatedFromResId());
        // The second click resumes the same track, so the id stays 201 and no new load is made.
        play.performClick();
        assertTrue(MusicPlayer.getInstance().isPlaying());
        assertEquals("201", MusicPlayer.getInstance().getCurrentMusic().getMusicId());
    }

    @Test
    public void aTrackAlreadyInThePlayListPlaysFromTheList() throws Exception {
        // The player is initialized here because this test sets its list before any activity has
        // been opened.
        MusicPlayer.initialize(org.robolectric.RuntimeEnvironment.getApplication(), "", null);
        List<Music> list = new ArrayList<>();
        for (String id : new String[]{"211", "212"}) {
            Music music = new Music();
            music.setMusicId(id);
            music.setUrl("http://localhost/media/" + id + ".mp3");
            list.add(music);
        }
        // The list holds 211 at index 0 and 212 at index 1, so opening video 212 is expected to
        // play index 1 while the list stays at two entries.
        MusicPlayer.getInstance().setMusicList(list);
        Robolectric.buildActivity(AudioDetailsActivity.class, new Intent().putExtra("video_id", 212)).setup();
        // the earlier test's track may still be playing: wait for the list's own
        waitFor(() -> MusicPlayer.getInstance().isPlaying() && MusicPlayer.getInstance().getCurrentIndex() == 1);
        assertEquals(2, MusicPlayer.getInstance().getMusicList().size());
    }
}
