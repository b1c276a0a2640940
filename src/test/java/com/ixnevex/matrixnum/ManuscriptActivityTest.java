/*
 * Robolectric tests of two manuscript pages. ManuscriptActivity loads five status tabs into a
 * ViewPager of RecyclerView pages, and tapping a manuscript opens EditMediaActivity with its type
 * and id. AllSuggestServiceActivity is opened through SplashActivity's "src" and "paramStr"
 * routing; it shows the account's services, and a tap opens a page by class name. When the
 * server's services entry for an account is not a list, the page shows a toast, starts nothing and
 * finishes.
 */
package com.ixnevex.matrixnum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.ixnevex.fc.android.sdk.navi.ui.SplashActivity;
import com.ixnevex.matrixnum.binder.adapter.ViewPagerAdapter;
import com.ixnevex.matrixnum.config.ManuscriptPrivileges;
import com.ixnevex.matrixnum.ui.activity.AllSuggestServiceActivity;
import com.ixnevex.matrixnum.ui.activity.EditMediaActivity;
import com.ixnevex.matrixnum.ui.activity.ManuscriptActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ManuscriptActivityTest extends Waits {

    /**
     * getView is null until the tab's fragment has created its view, so callers check for null
     * first.
     */
    private static RecyclerView page(ViewPager pager, int index) {
        return (RecyclerView) ((ViewPagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    @Test
    public void manuscriptTabsListTheUsersManuscriptsByStatus() {
        login("7");
        ManuscriptActivity activity = Robolectric.buildActivity(ManuscriptActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewPager_manuscript);
        // The adapter is set only after the tabs load, hence the wait for a non-null adapter with
        // 5 tabs.
        until(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 5);
        assertTrue(ManuscriptPrivileges.getInstance().has("edit"));
        until(() -> page(pager, 0) != null && page(pager, 0).getChildCount() >= 3);
        // ViewPager creates only the current tab and its neighbours by default, so tab 3 must be
        // selected before its list exists.
        pager.setCurrentItem(3);
        until(() -> page(pager, 3) != null && row(page(pager, 3), R.id.tv_title, "图说乐至") != null);
        // Tab 3 holds exactly one manuscript for this user.
        assertEquals(1, page(pager, 3).getChildCount());

        row(page(pager, 0), R.id.tv_title, "外链稿件").performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditMediaActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(EditMediaActivity.LINK_OUT_TYPE, edit.getStringExtra("class_type"));
        assertEquals(102, edit.getIntExtra("content_id", 0));
    }

    @Test
    public void servicesGridOpensAServiceAndAFailedLoadCloses() {
        // opened as a push's or Splash's src opens a page: by class name, the account in paramStr
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, new Intent()
                .putExtra("src", AllSuggestServiceActivity.class.getName()).putExtra("paramStr", "{\"matrix_id\":1}")).setup().get();
        // The intent Splash started is replayed, so paramStr {"matrix_id":1} reaches the page the
        // same way a pushed link does.
        AllSuggestServiceActivity activity = Robolectric.buildActivity(AllSuggestServiceActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();
        RecyclerView grid = activity.findViewById(R.id.rv_all_suggest_service);
        until(() -> grid.getChildCount() == 2);
        row(grid, R.id.matrix_name, "扫一扫").performClick();
        // a page by class name
        assertEquals("com.pelnelix.ventures.qrcode.QRActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // an answer that isn't a list of services
        JsonObject services = server.section("matrix").getAsJsonObject("services");
        // Account 9's services are set to a string instead of a list, which fails the load; the
        // finally block removes the entry again.
        services.addProperty("9", "broken");
        try {
            AllSuggestServiceActivity failed = Robolectric.buildActivity(AllSuggestServiceActivity.class,
                    new Intent().putExtra("matrix_id", 9)).setup().get();
            until(failed::isFinishing);
            assertEquals("获取信息失败", toast());
            // A failed load finishes the page without starting anything.
            assertNull(shadowOf(failed).getNextStartedActivity());
        } finally {
            services.remove("9");
        }
    }
}
