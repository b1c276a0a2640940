/*
 * Tests the plates that flip or scroll through several items: the news flash ("kuaixun")
 * NoticeView, the two-line ticker ("much_marquee"), the marquee list ("marquee") and the vertical
 * ticker ("text_filler"). Some tests open the whole page with NewsPage.open. Others take plates
 * from NewsPage.plate, change one field and draw them alone with NewsPage.bind, so that two rows
 * of one style can be compared. Every tap is checked through opened, which reads the url the tap
 * started.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

import static com.pelnelix.ventures.tm_qing_news.viewbinder.NewsPage.first;
import static com.pelnelix.ventures.tm_qing_news.viewbinder.NewsPage.opened;
import static com.pelnelix.ventures.tm_qing_news.viewbinder.NewsPage.plate;
import static com.pelnelix.ventures.tm_qing_news.viewbinder.NewsPage.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.UIUtils;
import com.pelnelix.ventures.tm_qing_news.pojo.Plates;
import com.pelnelix.ventures.tm_qing_news.ui.TMNewsListMoreActivity;
import com.pelnelix.ventures.tm_qing_news.widget.MuchMarqueeView;
import com.pelnelix.ventures.tm_qing_news.widget.NoticeView;
import com.pelnelix.ventures.tm_qing_news.widget.TmMarqueeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/** The news-flash, marquee and ticker plates. */
@RunWith(RobolectricTestRunner.class)
public class TickerPlatesTest {

    /** The news flash flips its notices, a notice opens its item, "more" the plate's list. */
    @Test
    public void newsFlashFlipsNoticesAndOpensThePlate() {
        Activity page = NewsPage.open(NewsPage.PLATE);
        View row = row(page, plate("kuaixun")).itemView;
        NoticeView notices = row.findViewById(R.id.news_title);
        // The flash holds one child per notice, three here, and must already be flipping after the
        // bind.
        assertEquals(3, notices.getChildCount());
        assertTrue(notices.isFlipping());
        notices.getChildAt(0).performClick();
        assertTrue(opened(page).endsWith("h5/news/1591"));
        // the icon is 60dp high and as wide as its "3:1" proportion says
        View icon = row.findViewById(R.id.image_express);
        // Width is height times the ratio: the "3:1" proportion on a 60dp icon, for example 180 px
        // at density 1.
        assertEquals(3 * UIUtils.dip2px(page, 60), icon.getLayoutParams().width);
        row.findViewById(R.id.news_more).performClick();
        Intent more = shadowOf(page).getNextStartedActivity();
        assertEquals(TMNewsListMoreActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("乐至快讯", more.getStringExtra("title"));
        assertEquals(21, more.getIntExtra("plate_id", 0));
        assertEquals("kuaixun", more.getStringExtra("plate_style"));
    }

    /** A proportion that isn't "a:b" numbers leaves the icon twice as wide as high. */
    @Test
    public void badProportionFallsBackToTwo() {
        Plates.Plate express = NewsPage.plate(NewsPage.PLATE, "kuaixun");
        // "3:x" has a part that is not a number, while "3" on the second plate has no colon at
        // all.
        express.extendStyle.kuaixunProportion = "3:x";
        // A second call to plate keeps the two edits apart in this test, since each edited plate
        // is bound on its own row.
        Plates.Plate half = NewsPage.plate(NewsPage.PLATE, "kuaixun");
        half.extendStyle.kuaixunProportion = "3";
        RecyclerView list = NewsPage.bind(new ArrayList<>(Arrays.asList(express, half)), null);
        // The height stays 60dp in the fallback case, so the width is expected at 2 × 60dp.
        int height = UIUtils.dip2px(list.getContext(), 60);
        for (int i = 0; i < 2; i++) {
            View icon = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.image_express);
            assertEquals(2 * height, icon.getLayoutParams().width);
        }
    }

    /** Two two-line tickers on a page: each row's dots keep the row's own colour. */
    @Test
    public void eachTickerKeepsItsOwnDotColour() {
        Plates.Plate blue = NewsPage.plate(NewsPage.PLATE, "much_marquee");
        // red is fetched separately, so blue keeps the marquee colour the page loads, expected as
        // 0xFF1E88E5.
        Plates.Plate red = NewsPage.plate(NewsPage.PLATE, "much_marquee");
        red.extendStyle.marqueeColor = "#E53935";
        RecyclerView list = NewsPage.bind(new ArrayList<>(Arrays.asList(blue, red)), null);
        // The indices follow the list order: blue at 0, red at 1.
        int[] colours = {0xFF1E88E5, 0xFFE53935};
        for (int i = 0; i < colours.length; i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            // Both dots of a row are checked, since each dot draws its own background.
            for (int dot : new int[]{R.id.view_icon1, R.id.view_icon2}) {
                assertEquals(colours[i], ((GradientDrawable) row.findViewById(dot).getBackground()).getColor().getDefaultColor());
            }
        }
    }

    /** The tickers show their items' titles; a tap opens the one shown. */
    @Test
    public void tickersShowTheirTitlesAndOpenThem() {
        Activity page = NewsPage.open(NewsPage.PLATE);
        // two-line ticker: the first item alone, the others in the second line
        View much = row(page, plate("much_marquee")).itemView;
        TmMarqueeView first = much.findViewById(R.id.marqueeView1);
        assertEquals("滚动一：今日天气晴", first.getText().toString());
        // The first line counts as scrolling through its selected state.
        assertTrue(first.isSelected());
        assertEquals(View.VISIBLE, much.findViewById(R.id.much_view).getVisibility());
        first.performClick();
        assertTrue(opened(page).endsWith("h5/news/1601"));
        MuchMarqueeView others = much.findViewById(R.id.marqueeView2);
        assertEquals("滚动二：道路施工提示", others.getText().toString());
        others.performClick();
        assertTrue(opened(page).endsWith("h5/news/1602"));
        // marquee list: one scrolling line per item
        RecyclerView lines = (RecyclerView) row(page, plate("marquee")).itemView;
        NewsPage.layout(lines);
        assertEquals(2, lines.getChildCount());
        // Child 1 is the second line, and first digs out the TmMarqueeView inside it.
        TmMarqueeView line = first(lines.getChildAt(1), TmMarqueeView.class);
        assertEquals("跑马灯二：招聘会举行", line.getText().toString());
        lines.getChildAt(1).performClick();
        assertTrue(opened(page).endsWith("h5/news/1612"));
        // vertical ticker: two titles a page, the last page's second line empty
        ViewFlipper flipper = row(page, plate("text_filler")).itemView.findViewById(R.id.viewFlipper);
        assertEquals(2, flipper.getChildCount());
        assertTrue(flipper.isFlipping());
        TextView second = flipper.getChildAt(0).findViewById(R.id.tv_title2);
        assertEquals("上下滚动二", second.getText().toString());
        second.performClick();
        assertTrue(opened(page).endsWith("h5/news/1622"));
        assertEquals("", ((TextView) flipper.getChildAt(1).findViewById(R.id.tv_title2)).getText().toString());
        ((ViewGroup) flipper.getChildAt(1)).findViewById(R.id.tv_title2).performClick();
        // A tap on the empty line must start no activity at all.
        assertEquals(null, shadowOf(page).getNextStartedActivity());
    }

    /** A two-line ticker whose row leaves the window and comes back without a new bind scrolls again;
     * a second line started while still empty starts once it has items. */
    @Test
    public void tickerScrollsAgainWhenItsRowComesBack() {
        Plates.Plate plate = NewsPage.plate(NewsPage.PLATE, "much_marquee");
        RecyclerView list = NewsPage.bind(new ArrayList<>(Arrays.asList(plate)), null);
        RecyclerView.ViewHolder much = list.findViewHolderForAdapterPosition(0);
        // Calling the adapter's detach and attach callbacks directly makes the row leave and
        // return without any rebind.
        list.getAdapter().onViewDetachedFromWindow(much);
        list.getAdapter().onViewAttachedToWindow(much);
        assertTrue(((TmMarqueeView) much.itemView.findViewById(R.id.marqueeView1)).isSelected());
        assertTrue(((MuchMarqueeView) much.itemView.findViewById(R.id.marqueeView2)).isStarting);
        // A new MuchMarqueeView with no items is started, then given the plate's serviceLists and
        // started again; it must then show the first item.
        MuchMarqueeView empty = new MuchMarqueeView(list.getContext());
        empty.startScroll();
        empty.setStrings(plate.serviceLists);
        empty.startScroll();
        assertEquals("滚动一：今日天气晴", empty.getText().toString());
    }
}
