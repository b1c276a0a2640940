/*
 * Robolectric tests of ConcerMoreActivity, which shows recommended accounts, accounts by class and
 * a grid of followed accounts, all loaded from the test server. Each test logs in with its own id
 * and opens the page with a "viewType" extra. With 0, follow buttons update the lists and a
 * recommended row opens PersonalMatrixActivity; with 1, a recommended row returns the account as
 * the result instead. One test removes an account from the server's "matrix" data to make a follow
 * fail and restores it afterwards.
 */
package com.ixnevex.matrixnum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.ixnevex.matrixnum.ui.activity.ConcerMoreActivity;
import com.ixnevex.matrixnum.ui.activity.PersonalMatrixActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ConcerMoreActivityTest extends Waits {

    /**
     * The later row lookups depend on these counts: 2 recommended rows and 3 class rows once
     * loading is done.
     */
    private ConcerMoreActivity open(int viewType) {
        Intent intent = new Intent().putExtra("viewType", viewType);
        ConcerMoreActivity activity = Robolectric.buildActivity(ConcerMoreActivity.class, intent).setup().get();
        RecyclerView recommend = activity.findViewById(R.id.recycler_recommend);
        RecyclerView classes = activity.findViewById(R.id.recycler_class);
        until(() -> recommend.getChildCount() == 2 && classes.getChildCount() == 3);
        return activity;
    }

    @Test
    public void followingARecommendedAccountShowsItInTheFollowedGrid() {
        login("9");
        ConcerMoreActivity activity = open(0);
        RecyclerView recommend = activity.findViewById(R.id.recycler_recommend);
        RecyclerView follow = activity.findViewById(R.id.recycler_follow);
        View row = row(recommend, R.id.text_from, "童家镇");
        assertEquals("童家镇政务", text(row, R.id.text_message));
        row.findViewById(R.id.add_attention).performClick();
        // EventAddAttention reloads the page from the stand-in
        until(() -> row(follow, R.id.tv_matrix_name, "童家镇") != null);
        assertEquals("已关注", text(row(follow, R.id.tv_matrix_name, "童家镇"), R.id.tv_attent));
        // The recommended list is reloaded too, so its own follow button shows the followed text.
        until(() -> "已关注".equals(text(row(recommend, R.id.text_from, "童家镇"), R.id.add_attention)));

        // an unfollow in the grid empties it
        row(follow, R.id.tv_matrix_name, "童家镇").findViewById(R.id.tv_attent).performClick();
        // The account followed above is the only one in this user's followed grid, so unfollowing
        // it leaves the grid empty.
        until(() -> follow.getChildCount() == 0);

        // browsing: a row opens the account page
        row(recommend, R.id.text_from, "乐至融媒").performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PersonalMatrixActivity.class.getName(), next.getComponent().getClassName());
        // The account page gets the account's matrix_id, 4 for this row.
        assertEquals(4, next.getIntExtra("matrix_id", 0));
    }

    @Test
    public void viewType1MakesARecommendedRowAPicker() {
        login("10");
        ConcerMoreActivity activity = open(1);
        RecyclerView recommend = activity.findViewById(R.id.recycler_recommend);
        row(recommend, R.id.text_from, "乐至融媒").performClick();
        assertTrue(activity.isFinishing());
        // In picker mode a tap finishes the page with result code 10001 and the account's
        // matrix_id in the result intent.
        assertEquals(10001, shadowOf(activity).getResultCode());
        assertEquals(4, shadowOf(activity).getResultIntent().getIntExtra("matrix_id", 0));
    }

    @Test
    public void aClassFollowReplyFlipsTheTappedAccountAfterItsRowIsRebound() {
        login("43");
        ConcerMoreActivity activity = open(0);
        RecyclerView classes = activity.findViewById(R.id.recycler_class);
        View row = row(classes, R.id.media_name, "乐至融媒");
        row.findViewById(R.id.tv_attent).performClick();
        // The tapped row's view is handed to rebind together with another account's row before the
        // reply is checked. The follow must land on the tapped account, and the other account must
        // keep its unfollowed text.
        rebind(classes, row, row(classes, R.id.media_name, "童家镇"));
        until(() -> shows(classes, R.id.media_name, "乐至融媒", R.id.tv_attent, "已关注"));
        assertEquals("+ 关注", text(row(classes, R.id.media_name, "童家镇"), R.id.tv_attent));
    }

    @Test
    public void classFollowFlipsInPlaceAndAFailedFollowLeavesTheState() {
        login("11");
        ConcerMoreActivity activity = open(0);
        RecyclerView classes = activity.findViewById(R.id.recycler_class);
        View row = row(classes, R.id.media_name, "乐至融媒");
        // The follower count text is checked before the follow.
        assertEquals("880人关注", text(row, R.id.tv_attention_num));
        row.findViewById(R.id.tv_attent).performClick();
        until(() -> "已关注".equals(text(row(classes, R.id.media_name, "乐至融媒"), R.id.tv_attent)));

        // the account is gone meanwhile: the follow fails
        JsonArray all = server.section("matrix").getAsJsonArray("matrixes");
        // Removes the third account from the server's list so that its follow reply is an error;
        // the finally block adds it back, at the end of the list.
        JsonElement gone = all.remove(2);
        try {
            View row3 = row(classes, R.id.media_name, "童家镇");
            row3.findViewById(R.id.tv_attent).performClick();
            // The error text comes from the server's reply.
            until(() -> "媒体号不存在".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
            View after = row(classes, R.id.media_name, "童家镇");
            // After the failed follow the row keeps the unfollowed text and its button stays
            // visible.
            assertEquals("+ 关注", text(after, R.id.tv_attent));
            assertEquals(View.VISIBLE, after.findViewById(R.id.tv_attent).getVisibility());
        } finally {
            all.add(gone);
        }
    }
}
