/*
 * Tests the section header rows of the page that Screens.newsPage(11, 7) builds. One header's
 * "more" opens TMNewsListMoreActivity with int plate 21 and style "news", and that activity is
 * then built to check that it loads the plate's items and its title. The other header's "more"
 * opens TMNewsServiceMoreActivity with a url and plate_id "22". A second test checks header
 * backgrounds, including the fallback colour.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

import static com.pelnelix.ventures.tm_qing_news.Screens.findText;
import static com.pelnelix.ventures.tm_qing_news.Screens.newsPage;
import static com.pelnelix.ventures.tm_qing_news.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.ui.TMNewsListMoreActivity;
import com.pelnelix.ventures.tm_qing_news.ui.TMNewsServiceMoreActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandIn;

/** Section headers: title, colour, and "more" to the plate's list or to the service page. */
@RunWith(RobolectricTestRunner.class)
public class NewsTitleBinderTest {

    @Before
    public void server() {
        StandIn.server();
    }

    /**
     * Scans only the children that are laid out, so a header outside the laid-out area is not
     * found; the first child that contains the text is returned, and a miss throws with the title.
     */
    private static View header(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (findText(list.getChildAt(i), title) != null) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no header " + title);
    }

    @Test
    public void moreOpensThePlatesListOrTheServicePage() {
        RecyclerView list = newsPage(11, 7);
        Activity activity = (Activity) list.getContext();
        View service = header(list, "便民服务");
        header(list, "今日要闻").findViewById(R.id.news_group_more).performClick();
        Intent more = shadowOf(activity).getNextStartedActivity();
        assertEquals(TMNewsListMoreActivity.class.getName(), more.getComponent().getClassName());
        // With getIntExtra's default of 0, a missing plate_id fails here as 0 rather than
        // throwing.
        assertEquals(21, more.getIntExtra("plate_id", 0));
        assertEquals("news", more.getStringExtra("plate_style"));
        // the list shows plate 21's items
        Activity moreList = Robolectric.buildActivity(TMNewsListMoreActivity.class, more).setup().get();
        RecyclerView items = moreList.findViewById(R.id.recycler);
        waitFor(() -> items.getAdapter().getItemCount() == 2);
        assertNotNull(findText(moreList.findViewById(R.id.title_container), "今日要闻"));

        service.findViewById(R.id.news_group_more).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(TMNewsServiceMoreActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").endsWith("/h5/service"));
        // The service page takes plate_id as a String, while the list intent above carries it as
        // an int.
        assertEquals("22", page.getStringExtra("plate_id"));
    }

    @Test
    public void headerColours() {
        RecyclerView list = newsPage(11, 7);
        // "#FFFFFF" is parsed; an empty backColor gets the gray item colour
        assertEquals(0xFFFFFFFF, ((ColorDrawable) header(list, "今日要闻").findViewById(R.id.layout_back).getBackground()).getColor());
        // The expected gray is read from the qing_news_item_gray resource, so the test follows
        // that resource's value.
        assertEquals(list.getResources().getColor(R.color.qing_news_item_gray),
                ((ColorDrawable) header(list, "便民服务").findViewById(R.id.layout_back).getBackground()).getColor());
        assertEquals(View.VISIBLE, header(list, "便民服务").findViewById(R.id.group_prefix).getVisibility());
    }
}
