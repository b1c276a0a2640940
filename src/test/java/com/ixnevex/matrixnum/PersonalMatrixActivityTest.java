/*
 * Robolectric tests of PersonalMatrixActivity, the account page for a matrix id. They cover the
 * header text and three lists of related accounts, following and unfollowing from the header and
 * from list rows, and the sign-in redirect when no one is signed in. Pages are opened by calling
 * StartClassUtils.startPersonMatrix through reflection and building the activity from the recorded
 * start intent. Follow results are read from the follows object in the server's matrix section,
 * keyed by user id. Two tests rebind a row's holder to another item before the reply arrives,
 * checking that the reply updates the account that was tapped and not whatever the row now shows.
 */
package com.ixnevex.matrixnum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.ixnevex.matrixnum.ui.activity.PersonalMatrixActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PersonalMatrixActivityTest extends Waits {
    private Application app;

    @Before
    public void setUp() {
        // Robolectric creates a fresh application for each test, so it is fetched again before
        // every test.
        app = RuntimeEnvironment.getApplication();
    }

    /** Opens the account page as the web bridge does: StartClassUtils by reflection. */
    private PersonalMatrixActivity open(int matrixId) throws Exception {
        // startPersonMatrix is static, so invoke gets a null receiver; the start it makes is
        // recorded on the application's shadow and read next.
        Class.forName("com.ixnevex.matrixnum.utils.StartClassUtils")
                .getMethod("startPersonMatrix", Context.class, int.class).invoke(null, app, matrixId);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(PersonalMatrixActivity.class.getName(), intent.getComponent().getClassName());
        PersonalMatrixActivity activity = Robolectric.buildActivity(PersonalMatrixActivity.class, intent).setup().get();
        // The name field fills only once the account reply is bound, so a non-empty name marks the
        // page as loaded.
        until(() -> text(activity, R.id.tv_name).length() > 0);
        return activity;
    }

    @Test
    public void accountPageShowsTheAccountItsListsAndFollows() throws Exception {
        // User 8 does not follow account 1 at the start, so the header shows the follow label
        // until the tap below.
        login("8");
        PersonalMatrixActivity activity = open(1);
        View root = activity.getWindow().getDecorView();
        assertEquals("乐至发布", text(root, R.id.tv_name));
        assertEquals("县里的官方发布", text(root, R.id.tv_intro));
        assertEquals("+ 关注", text(root, R.id.tv_attent));
        assertEquals("乡镇号", text(root, R.id.tv_area_title));

        RecyclerView area = activity.findViewById(R.id.recycler_area_media);
        RecyclerView map = activity.findViewById(R.id.recycler_matrix_map);
        RecyclerView areaMatrix = activity.findViewById(R.id.recycler_area_matrix);
        // The three lists bind separately; each count is the number of entries the server returns
        // for account 1.
        until(() -> area.getChildCount() == 2 && map.getChildCount() == 3 && areaMatrix.getChildCount() == 2);

        // the follow is kept by the stand-in
        activity.findViewById(R.id.tv_attent).performClick();
        until(() -> "已关注".equals(text(root, R.id.tv_attent)));
        // Follows are stored as an array of account ids per user id, so the tap must add 1 under
        // "8".
        assertTrue(server.section("matrix").getAsJsonObject("follows").getAsJsonArray("8").contains(new JsonPrimitive(1)));

        // a row of each list opens that account's page
        row(area, R.id.title_text, "童家镇").performClick();
        // Each row opens its own account, and the id arrives in matrix_id; 0 would mean the extra
        // is missing.
        assertEquals(3, shadowOf(activity).getNextStartedActivity().getIntExtra("matrix_id", 0));
        row(map, R.id.matrix_name, "乐至融媒").performClick();
        assertEquals(4, shadowOf(activity).getNextStartedActivity().getIntExtra("matrix_id", 0));
        View nmRow = row(areaMatrix, R.id.media_name, "天池镇");
        nmRow.performClick();
        assertEquals(2, shadowOf(activity).getNextStartedActivity().getIntExtra("matrix_id", 0));

        // an area row's follow flips in place
        String before = text(nmRow, R.id.tv_attent);
        nmRow.findViewById(R.id.tv_attent).performClick();
        // The row is looked up again on each poll, because the adapter may rebind or replace the
        // view when the state changes.
        until(() -> !before.equals(text(row(areaMatrix, R.id.media_name, "天池镇"), R.id.tv_attent)));
    }

    @Test
    public void ownPageListsTheFollowsAndAnUnfollowRemovesTheAccount() throws Exception {
        // User 7 owns account 1, so the header follow button is hidden and the follows grid is
        // shown instead.
        login("7");
        PersonalMatrixActivity activity = open(1);
        assertEquals(View.GONE, activity.findViewById(R.id.tv_attent).getVisibility());
        RecyclerView follows = activity.findViewById(R.id.recycler_follows);
        until(() -> row(follows, R.id.text_from, "天池镇") != null);
        View row = row(follows, R.id.text_from, "天池镇");
        assertEquals("已关注", text(row, R.id.text_attent));
        row.findViewById(R.id.text_attent).performClick();
        until(() -> row(follows, R.id.text_from, "天池镇") == null);
        assertFalse(server.section("matrix").getAsJsonObject("follows").getAsJsonArray("7").contains(new JsonPrimitive(2)));
        // Account 2 is put back into user 7's follows so the section is as it was before this
        // test.
        server.section("matrix").getAsJsonObject("follows").getAsJsonArray("7").add(2);
    }

    @Test
    public void anAreaFollowReplyFlipsTheTappedAccountAfterItsRowIsRebound() throws Exception {
        login("44");
        PersonalMatrixActivity activity = open(1);
        RecyclerView areaMatrix = activity.findViewById(R.id.recycler_area_matrix);
        until(() -> areaMatrix.getChildCount() == 2);
        View row = row(areaMatrix, R.id.media_name, "天池镇");
        row.findViewById(R.id.tv_attent).performClick();
        // The tapped row's holder is bound to the other account's position before the follow reply
        // arrives, as a scroll could do; the reply must still mark 天池镇 and leave 童家镇 unfollowed.
        rebind(areaMatrix, row, row(areaMatrix, R.id.media_name, "童家镇"));
        until(() -> shows(areaMatrix, R.id.media_name, "天池镇", R.id.tv_attent, "已关注"));
        assertEquals("+ 关注", text(row(areaMatrix, R.id.media_name, "童家镇"), R.id.tv_attent));
    }

    @Test
    public void anUnfollowReplyRemovesTheTappedAccountAfterItsRowIsRebound() throws Exception {
        login("7");
        JsonObject follows = server.section("matrix").getAsJsonObject("follows");
        // A deep copy is kept so the finally block restores user 7's follows even if an assertion
        // fails.
        JsonArray kept = follows.getAsJsonArray("7").deepCopy();
        // Adding account 3 gives the grid two rows, which the rebind below needs.
        follows.getAsJsonArray("7").add(3);
        try {
            PersonalMatrixActivity activity = open(1);
            RecyclerView grid = activity.findViewById(R.id.recycler_follows);
            until(() -> grid.getChildCount() == 2);
            View row = row(grid, R.id.text_from, "天池镇");
            row.findViewById(R.id.text_attent).performClick();
            rebind(grid, row, row(grid, R.id.text_from, "童家镇"));
            // The unfollow must drop the tapped account and keep the other one, even though the
            // tapped holder now shows the other item.
            until(() -> grid.getChildCount() == 1);
            assertNotNull(row(grid, R.id.text_from, "童家镇"));
        } finally {
            follows.add("7", kept);
        }
    }

    @Test
    public void followWithoutAUserGoesToSignInAndSendsNothing() throws Exception {
        // No login here, and Waits.signOut runs after each test, so account 3 is opened with no
        // user.
        PersonalMatrixActivity activity = open(3);
        activity.findViewById(R.id.tv_attent).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        // The sign-in screen is reached through an implicit action built from the package name.
        assertEquals(app.getPackageName() + ".usercenter.login", next.getAction());
        assertEquals("+ 关注", text(activity, R.id.tv_attent));
        // The tap must not have created a follows entry under "0".
        assertNull(server.section("matrix").getAsJsonObject("follows").get("0"));
    }
}
