/*
 * Robolectric tests of the text, one-picture and live rows on the page built by
 * Screens.newsPage(11, 7). They check what each row shows, which activity a tap starts, that the
 * tag opens TagListActivity with that tag's items, and that read state survives reopening the
 * page. StandIn.server() runs before each test, and rows are looked up by their title text through
 * Screens.row.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

import static com.pelnelix.ventures.tm_qing_news.Screens.newsPage;
import static com.pelnelix.ventures.tm_qing_news.Screens.row;
import static com.pelnelix.ventures.tm_qing_news.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.ui.TagListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandIn;

/** The text, one-picture and three-picture news rows, as the news page shows the served plate. */
@RunWith(RobolectricTestRunner.class)
public class NewsRowsTest {
    /**
     * Titles that Screens.row finds the rows by; they must equal the titles of the items the page
     * loads.
     */
    static final String TEXT = "县政府召开常务会议研究部署年末重点工作";
    static final String ONE = "乐至陈毅故里景区迎来冬季游客高峰";
    static final String LIVE = "正在直播：迎新年文艺晚会";

    @Before
    public void server() {
        StandIn.server();
    }

    /**
     * The list's context is the hosting activity, and its shadow reports the intents that taps
     * started.
     */
    private static Activity activity(View view) {
        return (Activity) view.getContext();
    }

    private static TextView text(View row, int id) {
        return row.findViewById(id);
    }

    /**
     * One test covers display, taps and the tag, because each tap's intent is read right after
     * that tap from the same activity.
     */
    @Test
    public void rowsShowTheItemAndATapReadsAndOpensIt() {
        RecyclerView list = newsPage(11, 7);
        View text = row(list, TEXT);
        assertEquals("置顶 " + TEXT, text(text, R.id.news_title).getText().toString());
        assertEquals("时政", text(text, R.id.tag).getText().toString());
        assertEquals("1250", text(text, R.id.tv_scan).getText().toString());
        View one = row(list, ONE);
        assertEquals(View.VISIBLE, one.findViewById(R.id.imv_vip).getVisibility());
        assertEquals(View.VISIBLE, one.findViewById(R.id.audio_state).getVisibility());
        View live = row(list, LIVE);
        assertEquals("直播中", text(live, R.id.live_state).getText().toString());
        assertEquals("直播", text(live, R.id.type).getText().toString());

        // A tap both starts H5Activity and marks the row read, which the title shows as its
        // selected state.
        text.performClick();
        Intent h5 = shadowOf(activity(list)).getNextStartedActivity();
        assertEquals("com.pelnelix.ventures.tm_qing_news.web.H5Activity", h5.getComponent().getClassName());
        assertTrue(h5.getStringExtra("LOAD_URL").endsWith("/h5/news/111"));
        assertTrue(text(text, R.id.news_title).isSelected());
        live.performClick();
        assertEquals("com.pelbelio.news.mobile.live_xm.LiveH5Activity", shadowOf(activity(list)).getNextStartedActivity().getComponent().getClassName());

        // the tag lists the items of that tag in the same binders
        text.findViewById(R.id.tag).performClick();
        Intent tag = shadowOf(activity(list)).getNextStartedActivity();
        assertEquals("时政", tag.getStringExtra("tag"));
        // The intent started by the tag tap is turned into a real TagListActivity; its list is the
        // first child of content_ll, and waitFor polls until it holds exactly 2 items.
        Activity tags = Robolectric.buildActivity(TagListActivity.class, tag).setup().get();
        RecyclerView tagList = (RecyclerView) ((android.view.ViewGroup) tags.findViewById(R.id.content_ll)).getChildAt(0);
        waitFor(() -> tagList.getAdapter().getItemCount() == 2);
    }

    @Test
    public void countsNeedTheThresholdAndReadStateIsKept() {
        RecyclerView list = newsPage(11, 7);
        // 99 views under the threshold of 100 hide the counts; 1250 with "left_img_show" shows them
        assertEquals(View.GONE, row(list, ONE).findViewById(R.id.tv_scan).getVisibility());
        assertEquals(View.VISIBLE, row(list, TEXT).findViewById(R.id.tv_scan).getVisibility());
        assertFalse(text(row(list, ONE), R.id.news_title).isSelected());
        // Only ONE is tapped, so on the second newsPage(11, 7) its title must be selected while
        // TEXT, never tapped in this test, stays unselected.
        row(list, ONE).performClick();

        // read once, it shows read on the next start of the page
        RecyclerView again = newsPage(11, 7);
        assertTrue(text(row(again, ONE), R.id.news_title).isSelected());
        assertFalse(text(row(again, TEXT), R.id.news_title).isSelected());
    }
}
