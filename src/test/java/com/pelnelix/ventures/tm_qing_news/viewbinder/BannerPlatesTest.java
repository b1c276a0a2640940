package com.pelnelix.ventures.tm_qing_news.viewbinder;

import static com.pelnelix.ventures.tm_qing_news.viewbinder.NewsPage.first;
import static com.pelnelix.ventures.tm_qing_news.viewbinder.NewsPage.opened;
import static com.pelnelix.ventures.tm_qing_news.viewbinder.NewsPage.plate;
import static com.pelnelix.ventures.tm_qing_news.viewbinder.NewsPage.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;
import com.pelnelix.ventures.tm_qing_news.pojo.Plates;
import com.pelnelix.ventures.tm_qing_news.widget.NoLimitBanner;

import net.lucode.hackware.magicindicator.MagicIndicator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The banner plates on the news page. */
@RunWith(RobolectricTestRunner.class)
public class BannerPlatesTest {

    /** Each banner plate pages through its items by itself; a page opens its item. */
    @Test
    public void bannerPlatesPageThroughTheirItemsAndOpenThem() {
        Activity page = NewsPage.open(NewsPage.PLATE);
        String[] styles = {"banner", "banner_border", "banner_3_4", "banner_out_big_title", "banner_out_title",
                "banner_out_title_logo", "service_banner"};
        for (String style : styles) {
            List<Information> items = NewsPage.plate(NewsPage.PLATE, style).serviceLists;
            NoLimitBanner banner = first(row(page, plate(style)).itemView, NoLimitBanner.class);
            assertEquals(style, items.size(), banner.getAdapter().getCount());
            assertEquals(style, 0, banner.getCurrentItem());
            banner.getChildAt(0).performClick();
            assertTrue(style, opened(page).endsWith("h5/news/" + items.get(0).informationId));
        }
        // one page goes on by itself; the last goes back to the first
        int[] before = new int[styles.length];
        for (int i = 0; i < styles.length; i++) {
            before[i] = first(row(page, plate(styles[i])).itemView, NoLimitBanner.class).getCurrentItem();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        for (int i = 0; i < styles.length; i++) {
            NoLimitBanner banner = first(row(page, plate(styles[i])).itemView, NoLimitBanner.class);
            assertEquals(styles[i], banner.getAdapter().getCount() > 1, before[i] != banner.getCurrentItem());
        }
        first(row(page, plate("banner_out_title")).itemView, NoLimitBanner.class).setCurrentItem(1, false);
        first(row(page, plate("banner_out_big_title")).itemView, NoLimitBanner.class).setCurrentItem(1, false);
        // titles outside the pages follow them; an ad page shows its ad's name behind its tag
        TextView outTitle = row(page, plate("banner_out_title")).itemView.findViewById(R.id.banner_title);
        assertEquals("广告 冬季旅游推荐", outTitle.getText().toString());
        TextView bigTitle = row(page, plate("banner_out_big_title")).itemView.findViewById(R.id.banner_title);
        assertEquals("外置大标题二", bigTitle.getText().toString());
        View logo = row(page, plate("banner_out_title_logo")).itemView.findViewById(R.id.image_logo);
        assertEquals(View.VISIBLE, logo.getVisibility());
    }

    /** The first rows tell their pages' colours; the counted banner counts. */
    @Test
    public void bannerColoursReachTheListenerAndTheCounterCounts() {
        List<String> told = new ArrayList<>();
        Plates.Plate num = plate(NewsPage.PLATE, "banner_num");
        Plates.Plate fillet = plate(NewsPage.PLATE, "banner_fillet");
        RecyclerView list = NewsPage.bind(new ArrayList<>(Arrays.asList(num, fillet)),
                (color, next, offset) -> told.add(color + ">" + next));
        // the counted banner is the first row: its first colour at once, then the settled page's
        assertEquals("#C62828>null", told.get(0));
        View numRow = list.findViewHolderForAdapterPosition(0).itemView;
        TextView counter = numRow.findViewById(R.id.tv_num);
        assertEquals("1/3", counter.getText().toString());
        first(numRow, NoLimitBanner.class).setCurrentItem(1, false);
        assertEquals("2/3", counter.getText().toString());
        assertTrue(told.contains("#1565C0>null"));
        // the fillet banner is the second row: moving on, it tells the colours it goes from and to
        told.clear();
        first(list.findViewHolderForAdapterPosition(1).itemView, NoLimitBanner.class).setCurrentItem(1, false);
        assertTrue(told.toString(), told.contains("#6A1B9A>#EF6C00"));
    }

    /** An empty or one-item banner hides its indicator; two or more show it. */
    @Test
    public void emptyOrOneItemBannerHidesTheIndicator() {
        Plates.Plate empty = plate(NewsPage.PLATE, "banner");
        empty.serviceLists = new ArrayList<>();
        Plates.Plate one = plate(NewsPage.PLATE, "service_banner");
        Plates.Plate two = plate(NewsPage.PLATE, "banner_3_4");
        RecyclerView list = NewsPage.bind(new ArrayList<>(Arrays.asList(empty, one, two)), null);
        int[] shown = new int[3];
        for (int i = 0; i < 3; i++) {
            MagicIndicator indicator = first(list.findViewHolderForAdapterPosition(i).itemView, MagicIndicator.class);
            shown[i] = ((View) indicator.getNavigator()).getVisibility();
        }
        assertEquals(View.INVISIBLE, shown[0]);
        assertEquals(View.INVISIBLE, shown[1]);
        assertEquals(View.VISIBLE, shown[2]);
    }

    /** The fillet banner: hidden titles swap the indicator for the line; style 3 keeps it hidden on a rebind. */
    @Test
    public void filletBannerIndicatorFollowsTitlesAndStyle() {
        Plates.Plate lined = plate(NewsPage.PLATE, "banner_fillet");
        lined.extendStyle.isTitleShown = 1;
        View row = NewsPage.bind(new ArrayList<>(Arrays.asList(lined)), null).findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.GONE, row.findViewById(R.id.banner_indicator).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.frame_dividing_line).getVisibility());
        Plates.Plate plain = plate(NewsPage.PLATE, "banner_fillet");
        plain.bannerStyle = 3;
        RecyclerView list = NewsPage.bind(new ArrayList<>(Arrays.asList(plain)), null);
        list.getAdapter().notifyDataSetChanged();
        NewsPage.layout(list);
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.banner_indicator).getVisibility());
    }

    /** Out-title banners: an ad first shows its name behind its tag, as their pages do; an ad entry
     * without ads shows its title; a plate whose list is gone binds. */
    @Test
    public void outTitleBannersWithAdsAndWithoutItems() {
        Information served = plate(NewsPage.PLATE, "banner_out_title").serviceLists.get(1);
        Information bare = new Information();
        bare.isAdv = 1;
        bare.informationTitle = "空广告";
        String[] styles = {"banner_out_title", "banner_out_title_logo", "banner_out_big_title"};
        String[] firstTitles = {"广告 冬季旅游推荐", "广告 冬季旅游推荐"};
        List<Object> plates = new ArrayList<>();
        for (String style : styles) {
            Plates.Plate p = plate(NewsPage.PLATE, style);
            p.serviceLists = new ArrayList<>(Arrays.asList(served, bare));
            plates.add(p);
        }
        RecyclerView list = NewsPage.bind(plates, null);
        for (int i = 0; i < styles.length; i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            TextView title = row.findViewById(R.id.banner_title);
            if (i < firstTitles.length) {
                assertEquals(styles[i], firstTitles[i], title.getText().toString());
            }
            first(row, NoLimitBanner.class).setCurrentItem(1, false);
            assertEquals(styles[i], "空广告", title.getText().toString());
            ((Plates.Plate) plates.get(i)).serviceLists = null;
        }
        list.getAdapter().notifyDataSetChanged();
        NewsPage.layout(list);
        assertEquals(0, first(list.findViewHolderForAdapterPosition(1).itemView, NoLimitBanner.class).getAdapter().getCount());
    }
}
