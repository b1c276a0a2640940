/*
 * Opens `TMNewsListMoreActivity` for a plate id and waits for its asynchronous load. It then
 * checks that each served row is bound with its own kind of layout, and that an empty or unknown
 * plate shows the empty view.
 */
package com.pelnelix.ventures.tm_qing_news.ui;

import static com.pelnelix.ventures.tm_qing_news.Screens.findText;
import static com.pelnelix.ventures.tm_qing_news.Screens.row;
import static com.pelnelix.ventures.tm_qing_news.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandIn;

/** The news page: a plate's rows from the server, each in the binder of its kind. */
@RunWith(RobolectricTestRunner.class)
public class NewsPageTest {

    @Before
    public void server() {
        StandIn.server();
    }

    /**
     * Builds the same intent as `Screens.newsPage` but does not wait, so callers can wait on what
     * they need, such as the empty view.
     */
    static TMNewsListMoreActivity open(int plateId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TMNewsListMoreActivity.class);
        intent.putExtra("title", "plate " + plateId);
        intent.putExtra("plate_id", plateId);
        return Robolectric.buildActivity(TMNewsListMoreActivity.class, intent).setup().get();
    }

    @Test
    public void plateRowsShowInTheirBinders() {
        TMNewsListMoreActivity activity = open(11);
        RecyclerView list = activity.findViewById(R.id.recycler);
        // Plate 11 serves seven rows, headers included.
        waitFor(() -> list.getAdapter().getItemCount() == 7);
        // Laying out the list turns its rows into child views that `row` and `findText` can
        // search.
        Screens.list(activity, R.id.recycler);
        // header, text row, one-picture row, three-picture row, in the order served
        assertNotNull(findText(list.getChildAt(0), "今日要闻"));
        // `row` matches the title by its ending, because a title may start with a label. Each row
        // kind is recognised by a view that only its own layout has.
        assertNotNull(row(list, "县政府召开常务会议研究部署年末重点工作").findViewById(R.id.view_line2));
        assertNotNull(row(list, "乐至陈毅故里景区迎来冬季游客高峰").findViewById(R.id.news_thumbnail));
        assertNotNull(row(list, "图说：乡村振兴中的新变化").findViewById(R.id.frame3_iv));
        assertNotNull(findText(list.getChildAt(5), "便民服务"));
    }

    @Test
    public void emptyOrUnknownPlateShowsAnEmptyList() {
        // Plate 13 is served with no rows and 999 is not served at all; both must end with zero
        // items.
        for (int plateId : new int[]{13, 999}) {
            TMNewsListMoreActivity activity = open(plateId);
            View empty = activity.findViewById(R.id.tv_empty);
            // The empty view is shown only after the load returns, so it is waited for, not read
            // at once.
            waitFor(() -> empty.getVisibility() == View.VISIBLE);
            assertEquals(0, ((RecyclerView) activity.findViewById(R.id.recycler)).getAdapter().getItemCount());
        }
    }
}
