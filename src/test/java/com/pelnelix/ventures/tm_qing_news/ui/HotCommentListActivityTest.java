/*
 * `HotCommentListActivity` is opened with an empty `paramStr`, and the test waits for the two
 * served comment rows. It then checks that taps start web pages through `LOAD_URL`, that the share
 * sheet's copy action puts the article link on the clipboard, and that likes toggle through the
 * server. Last, it appends a null comment and checks its row ignores taps. The file's own
 * `waitFor` asserts once the time runs out instead of throwing its own error.
 */
package com.pelnelix.ventures.tm_qing_news.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.adapter.HotCommentListAdapter;
import com.pelnelix.ventures.tm_qing_news.pojo.HotComment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

import standin.StandIn;

/** The hot comments, opened by class name the way a push opens a page. */
@RunWith(RobolectricTestRunner.class)
public class HotCommentListActivityTest {

    @Test
    public void hotCommentsShowRepliesOpenTheirItemsAndTakeLikes() throws Exception {
        // `StandIn.server()` is called before the activity is built, as the other screen tests do
        // in `@Before`.
        StandIn.server();
        Activity activity = Robolectric.buildActivity(HotCommentListActivity.class, new Intent().putExtra("paramStr", ""))
                .setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler);
        // Two laid-out child views means both served rows have been loaded and bound.
        waitFor(() -> list.getChildCount() == 2);
        View first = list.getChildAt(0);
        assertEquals("原文：乐至县冬季农业生产观摩会召开", ((TextView) first.findViewById(R.id.original)).getText().toString());
        assertEquals("家乡的变化真大！", ((TextView) first.findViewById(R.id.tv_content)).getText().toString());
        RecyclerView replies = first.findViewById(R.id.sub_rv);
        assertEquals(1, replies.getAdapter().getItemCount());
        // the row opens its article, the atlas its pictures; comment opens the article
        first.performClick();
        // `getNextStartedActivity` removes the intent it returns, so each check sees only the
        // activity started by the tap just before it.
        assertTrue(shadowOf(activity).getNextStartedActivity().getStringExtra("LOAD_URL").endsWith("h5/news/101"));
        list.getChildAt(1).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getStringExtra("LOAD_URL").contains("h5/atlas/211"));
        first.findViewById(R.id.iv_comment).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getStringExtra("LOAD_URL").endsWith("h5/news/101"));
        // share: the comment's article in the share sheet, whose "copy link" copies the article's link
        first.findViewById(R.id.iv_share).performClick();
        ArrayList<View> found = new ArrayList<>();
        // The share sheet is a dialog that may appear only after idling. Matches collect in
        // `found`, so once the text is found the condition stays true.
        waitFor(() -> {
            if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
                ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, "复制链接", View.FIND_VIEWS_WITH_TEXT);
            }
            return !found.isEmpty();
        });
        View copy = found.get(0);
        // The label itself may have no listener, so the loop climbs to the nearest ancestor that
        // handles the click.
        while (!copy.hasOnClickListeners()) {
            copy = (View) copy.getParent();
        }
        copy.performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied link is the server's base URL followed by the article's path, the same path
        // the row tap opened.
        assertEquals(StandIn.server().baseUrl() + "h5/news/101", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // a like goes to the server: the count and colour change; a second tap takes it back
        TextView like = first.findViewById(R.id.tv_like_num);
        like.performClick();
        // One tap raises the count from 12 to 13 once the server answers; the rows are fetched
        // again because rebinding may replace their views.
        waitFor(() -> "13".equals(((TextView) list.getChildAt(0).findViewById(R.id.tv_like_num)).getText().toString()));
        assertEquals(0xFFD81E06, ((TextView) list.getChildAt(0).findViewById(R.id.tv_like_num)).getCurrentTextColor());
        list.getChildAt(0).findViewById(R.id.tv_like_num).performClick();
        // A second tap takes the like back, returning the count from 12 + 1 to 12.
        waitFor(() -> "12".equals(((TextView) list.getChildAt(0).findViewById(R.id.tv_like_num)).getText().toString()));
        // a row the server sent without its comment does nothing on a tap
        HotCommentListAdapter adapter = (HotCommentListAdapter) list.getAdapter();
        // The null entry is then looked up at position 2, after the two loaded rows.
        adapter.setData(Arrays.asList((HotComment) null));
        adapter.notifyDataSetChanged();
        list.scrollToPosition(2);
        waitFor(() -> list.findViewHolderForAdapterPosition(2) != null);
        View bare = list.findViewHolderForAdapterPosition(2).itemView;
        // Intents left from the earlier taps are cleared, so the `assertNull` below sees only what
        // the bare row's taps start.
        shadowOf(activity).clearNextStartedActivities();
        bare.performClick();
        bare.findViewById(R.id.iv_comment).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        // Unlike `Screens.waitFor`, this checks the condition before idling, so a condition that
        // already holds returns at once.
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }
}
