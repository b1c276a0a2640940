/*
 * Tests each item row kind on the news page: what it shows, where a tap goes, the audio controls,
 * picture sizes, and live and topic rows. Two tests open the page with
 * NewsPage.open(NewsPage.PLATE); the rest build Information objects with item and draw them
 * through NewsPage.bind, so the binders see only the fields set here. Those cover pictures that
 * are missing, an app config that is missing, and holders rebound with other items after
 * notifyDataSetChanged.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

import static com.pelnelix.ventures.tm_qing_news.viewbinder.NewsPage.itemStyle;
import static com.pelnelix.ventures.tm_qing_news.viewbinder.NewsPage.opened;
import static com.pelnelix.ventures.tm_qing_news.viewbinder.NewsPage.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.ixnevex.fc.musicplayer.MusicPlayer;
import com.ixnevex.fc.musicplayer.bean.Music;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.AppConfiger;
import com.pelnelix.ventures.tm_qing_news.common.UIUtils;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;
import com.pelnelix.ventures.tm_qing_news.pojo.Plates;
import com.pelnelix.ventures.tm_qing_news.widget.RatioImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.StandIn;

/** The item rows on the news page. */
@RunWith(RobolectricTestRunner.class)
public class RowKindsTest {

    /** Each row shows its item as its kind does; a tap opens the item. */
    @Test
    public void rowsShowTheirItemsAndOpenThem() {
        Activity page = NewsPage.open(NewsPage.PLATE);
        // Parallel arrays: the i-th style's tap must open a url ending in "/news/" plus ids[i].
        // The url check is skipped for round_big, though opened still requires that its tap
        // started something.
        String[] styles = {"round_three", "round_big", "round_left", "big_img", "card_img", "third_img"};
        int[] ids = {1631, 1632, 1633, 1634, 1635, 1636};
        for (int i = 0; i < styles.length; i++) {
            View row = row(page, itemStyle(styles[i])).itemView;
            // third_img rows keep their title in tv_title, and every other style here uses
            // news_title.
            TextView title = row.findViewById(styles[i].equals("third_img") ? R.id.tv_title : R.id.news_title);
            // Each of these titles holds a full-width colon "：", so this checks that the item's
            // own title was bound.
            assertTrue(styles[i], title.getText().toString().contains("："));
            row.performClick();
            // opened removes the intent it reads, so each pass sees only the intent from its own
            // tap.
            assertTrue(styles[i], opened(page).endsWith("/news/" + ids[i]) || styles[i].equals("round_big"));
        }
        // a live item shows its kind and opens the live page
        View live = row(page, itemStyle("round_big")).itemView;
        assertEquals(page.getString(R.string.tm_qing_news_live_state_now), ((TextView) live.findViewById(R.id.live_state)).getText().toString());
        // INVISIBLE rather than GONE: the type label keeps its space on a live row.
        assertEquals(View.INVISIBLE, live.findViewById(R.id.type).getVisibility());
        live.performClick();
        assertEquals("com.pelbelio.news.mobile.live_xm.LiveH5Activity",
                org.robolectric.Shadows.shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // the class tag; the card's "top" marker; audio controls for an item with audio
        assertEquals("健康", ((TextView) row(page, itemStyle("round_left")).itemView.findViewById(R.id.tag)).getText().toString());
        // card_img must show its news_top marker.
        assertEquals(View.VISIBLE, row(page, itemStyle("card_img")).itemView.findViewById(R.id.news_top).getVisibility());
        View big = row(page, itemStyle("big_img")).itemView;
        assertEquals(View.VISIBLE, big.findViewById(R.id.image_audio).getVisibility());
        // the audio icon acts only while the music player plays; the item's audio then takes its place
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // This first tap happens while no music plays.
        big.findViewById(R.id.image_audio).performClick();
        Music music = new Music();
        // The music's url sits under the server's baseUrl, giving ShadowMediaPlayer a source to
        // prepare.
        music.setUrl(StandIn.server().baseUrl() + "media/201.mp3");
        MusicPlayer.getInstance().setMusicList(new ArrayList<>(Arrays.asList(music)));
        MusicPlayer.getInstance().play(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MusicPlayer.getInstance().isPlaying());
        // While the player plays, the same icon tap must stop it.
        big.findViewById(R.id.image_audio).performClick();
        assertFalse(MusicPlayer.getInstance().isPlaying());
        MusicPlayer.getInstance().clear();
        // After clear, notifyDataSetChanged and layout rebind every row, so the big_img row is
        // bound again with the player's new state.
        RecyclerView recycler = page.findViewById(R.id.recycler);
        recycler.getAdapter().notifyDataSetChanged();
        NewsPage.layout(recycler);
        assertEquals(page.getString(R.string.tm_qing_news_audio_playing),
                ((TextView) row(page, itemStyle("big_img")).itemView.findViewById(R.id.audio_state)).getText().toString());
        // Tapping audio_state must not throw, and afterwards card_img must still show no audio
        // icon.
        row(page, itemStyle("big_img")).itemView.findViewById(R.id.audio_state).performClick();
        assertEquals(View.GONE, row(page, itemStyle("card_img")).itemView.findViewById(R.id.image_audio).getVisibility());
    }

    /** The picture row by its columns and proportion, the topic row, the live cards. */
    @Test
    public void pictureTopicAndLiveCardRows() {
        Activity page = NewsPage.open(NewsPage.PLATE);
        // one column: the window's width less 20dp, half as high as wide
        RatioImageView picture = row(page, itemStyle("rect_banner")).itemView.findViewById(R.id.news_thumbnail);
        // One column spans the window width less 20dp; for example, a 480 px window at density 1
        // gives 460 px.
        assertEquals(UIUtils.getWindowWidth(page) - UIUtils.dip2px(page, 20), picture.getLayoutParams().width);
        // Integer division: a measured width of 461 expects a height of 230.
        assertEquals(picture.getMeasuredWidth() / 2, picture.getMeasuredHeight());
        // the topic opens its H5 page
        View topic = row(page, o -> o instanceof com.pelnelix.ventures.tm_qing_news.pojo.ThemeResp.ThemeList).itemView;
        // The topic row is found by its item type, ThemeResp.ThemeList, since it has no style
        // field to match.
        assertEquals("专题", ((TextView) topic.findViewById(R.id.type)).getText().toString());
        topic.performClick();
        assertEquals(StandIn.server().baseUrl() + "h5/theme/71", opened(page));
        // live cards: live now in the theme colour, ended; their source
        View rect = row(page, itemStyle("fillet_rectangle")).itemView;
        assertEquals("·直播中", ((TextView) rect.findViewById(R.id.tv_live_state)).getText().toString());
        assertEquals("乐至电视台", ((TextView) rect.findViewById(R.id.app_name)).getText().toString());
        rect.performClick();
        // The live card opens its item's h5 page, here item 1638.
        assertTrue(opened(page).endsWith("h5/news/1638"));
        View square = row(page, itemStyle("fillet_square")).itemView;
        assertEquals(page.getString(R.string.tm_qing_news_live_state_after),
                ((TextView) square.findViewById(R.id.tv_live_state)).getText().toString());
        RatioImageView cover = square.findViewById(R.id.image_live_cover);
        // Height is width divided by 0.75 and truncated: a width of 300 gives 400, and 100 gives
        // 133.
        assertEquals((int) (cover.getMeasuredWidth() / 0.75f), cover.getMeasuredHeight());
    }

    /** A three-picture item with fewer pictures shows what it has, the rest the default picture. */
    @Test
    public void threePictureRowWithFewerPictures() {
        // thumbnail holds comma-separated paths, and both items give the three-picture binder
        // fewer than its three slots.
        Information two = item("round_three", "img/a.png,img/b.png");
        Information one = item("round_three", "img/a.png");
        RecyclerView list = NewsPage.bind(new ArrayList<>(Arrays.asList(two, one)), null);
        for (int i = 0; i < 2; i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            assertEquals("三图", ((TextView) row.findViewById(R.id.news_title)).getText().toString());
            // frame3_iv, the third slot, still gets a drawable although neither item has a third
            // path.
            assertTrue(((ImageView) row.findViewById(R.id.frame3_iv)).getDrawable() != null);
        }
    }

    /** Without an app config (none kept, none served) the rows still draw; the class tag stays hidden. */
    @Test
    public void rowsWithoutConfig() {
        // section("news").remove("config") returns the removed element, and finally puts it back
        // so later tests get it even when an assertion fails.
        JsonElement config = StandIn.server().section("news").remove("config");
        try {
            // A precondition for this test: no config may be stored in AppConfiger.
            assertNull(AppConfiger.getInstance().getConfig(RuntimeEnvironment.getApplication()));
            Information left = item("round_left", "img/a.png");
            left.className = "健康";
            // The list ends with a styleless item, and every item, this one too, must still give a
            // row: 6 items, 6 children.
            RecyclerView list = NewsPage.bind(new ArrayList<>(Arrays.asList(left, item("round_three", "img/a.png,img/b.png,img/c.png"),
                    item("round_big", "img/a.png"), item("big_img", "img/a.png"), item("fillet_square", null),
                    item(null, "img/a.png,img/b.png,img/c.png"))), null);
            // className is set, yet without a config the tag stays GONE.
            assertEquals(View.GONE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tag).getVisibility());
            assertEquals(6, list.getChildCount());
        } finally {
            StandIn.server().section("news").add("config", config);
        }
    }

    /** Rows rebound on a recycled holder: a date comes back, the live badge goes; a picture row
     * without its number of columns takes one. */
    @Test
    public void recycledRowsShowTheirOwnItem() {
        // With moduleName "fslive" and a status of 2, this item shows live_state on its first
        // bind.
        Information live = item("round_big", "img/a.png");
        live.moduleName = "fslive";
        live.moduleInfo = new com.pelnelix.ventures.tm_qing_news.pojo.LiveModuleInfo();
        live.moduleInfo.status = 2;
        Information columns = item("rect_banner", "img/a.png");
        // An empty informationExtend gives no column count, and the width expected below is the
        // window less 30dp, not the 20dp of a one-column row.
        columns.informationExtend = new Information.InformationExtend();
        List<Object> items = new ArrayList<>(Arrays.asList(item("round_three", "img/a.png,img/b.png,img/c.png"),
                item(null, "img/a.png,img/b.png,img/c.png"), live, columns));
        RecyclerView list = NewsPage.bind(items, null);
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.live_state).getVisibility());
        assertEquals(UIUtils.getWindowWidth(list.getContext()) - UIUtils.dip2px(list.getContext(), 30),
                list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.news_thumbnail).getLayoutParams().width);
        // The first three items are replaced by items carrying a time and type 4, and the same
        // holders are rebound, so each binder must reset what the previous item set.
        for (int i = 0; i < 3; i++) {
            Information next = item(((Information) items.get(i)).style, "img/a.png,img/b.png,img/c.png");
            next.time = "12-18";
            next.type = 4;
            items.set(i, next);
        }
        list.getAdapter().notifyDataSetChanged();
        NewsPage.layout(list);
        // Only the two three-picture rows carry news_date.
        for (int i = 0; i < 2; i++) {
            TextView date = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.news_date);
            assertEquals("12-18", date.getText().toString());
            assertEquals(View.VISIBLE, date.getVisibility());
        }
        View big = list.findViewHolderForAdapterPosition(2).itemView;
        assertEquals(View.VISIBLE, big.findViewById(R.id.type).getVisibility());
        assertEquals(View.GONE, big.findViewById(R.id.live_state).getVisibility());
        assertEquals(View.GONE, big.findViewById(R.id.live_down).getVisibility());
    }

    /**
     * Every built item has id 9000 and title "三图"; only style and thumbnail vary, and either may
     * be null.
     */
    private static Information item(String style, String thumbnail) {
        Information info = new Information();
        info.informationId = 9000;
        info.informationTitle = "三图";
        info.style = style;
        info.thumbnail = thumbnail;
        return info;
    }
}
