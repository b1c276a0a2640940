/*
 * Robolectric tests of the publishing paths: the publish menu on a user's own account page, the
 * photo sheet on the post screen, the question list and its ask button, and the question list's
 * fragment after recreation. Menu entries are reached through menu, which opens the popup, lays
 * out its list by hand, taps the row with the given title and returns the intent that was started.
 * The post test ends by submitting an atlas and reading the newest entry of the server's
 * manuscripts array to check its title, type and uploaded picture URL.
 */
package com.ixnevex.matrixnum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixnevex.matisse.internal.ui.MatisseActivity;
import com.ixnevex.matrixnum.ui.activity.EditMediaActivity;
import com.ixnevex.matrixnum.ui.activity.ManuscriptActivity;
import com.ixnevex.matrixnum.ui.activity.MediaAttestActivity;
import com.ixnevex.matrixnum.ui.activity.PersonalMatrixActivity;
import com.ixnevex.matrixnum.ui.activity.PostMediaActivity;
import com.ixnevex.matrixnum.ui.activity.QaListActivity;
import com.ixnevex.matrixnum.view.SelectPhotoBottom;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PublishingTest extends Waits {
    /**
     * The live screen is matched against its class name as a string rather than a class literal.
     */
    private static final String LIVE = "com.pelbelio.news.mobile.live_xm.HwLivePushActivity";

    /** Taps the publish menu's entry on the own account page; the screen it starts. */
    private static Intent menu(PersonalMatrixActivity activity, String title) {
        activity.findViewById(R.id.image_publish).performClick();
        // The application's shadow records the latest PopupWindow shown, which is how the menu is
        // found.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView list = (RecyclerView) popup.getContentView();
        // A popup's content is outside the activity's window, so it has no laid-out children until
        // it is measured and laid out here.
        layout(list);
        // The own page's menu has nine entries; any other count fails every call to menu.
        assertEquals(9, list.getChildCount());
        row(list, R.id.tv_title, title).performClick();
        // Each tap must dismiss the popup, so the next call opens a fresh one.
        assertFalse(popup.isShowing());
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void publishMenuOnTheOwnAccountPageOpensEachScreen() {
        // User 7 owns account 1, so the publish button becomes visible once the account has
        // loaded.
        login("7");
        PersonalMatrixActivity activity = Robolectric.buildActivity(PersonalMatrixActivity.class,
                new Intent().putExtra("matrix_id", 1)).setup().get();
        until(() -> activity.findViewById(R.id.image_publish).getVisibility() == View.VISIBLE);

        Intent article = menu(activity, "发文章");
        assertEquals(PostMediaActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("article_type", article.getStringExtra("class_type"));
        assertEquals("video_type", menu(activity, "发视频").getStringExtra("class_type"));
        Intent qa = menu(activity, "问答");
        assertEquals(QaListActivity.class.getName(), qa.getComponent().getClassName());
        assertEquals(1, qa.getIntExtra("matrix_id", 0));
        assertEquals(ManuscriptActivity.class.getName(), menu(activity, "稿件").getComponent().getClassName());
        // a new link article: the link form, with no manuscript to load
        Intent link = menu(activity, "发外链");
        assertEquals(EditMediaActivity.LINK_OUT_TYPE, link.getStringExtra("class_type"));
        assertFalse(link.hasExtra("content_id"));
        // The link form is built from the same intent to check how it opens without a content_id.
        EditMediaActivity edit = Robolectric.buildActivity(EditMediaActivity.class, link).setup().get();
        assertEquals("", text(edit, R.id.et_link));
        Intent attest = menu(activity, "认证");
        assertEquals(MediaAttestActivity.class.getName(), attest.getComponent().getClassName());
        // The attest page is told it came from the user centre, the route that forwards a
        // certified user to the account page.
        assertEquals("usercenter", attest.getStringExtra("come_in_type"));
        // the live module's screen, by class name
        Intent live = menu(activity, "直播");
        assertEquals(LIVE, live.getComponent().getClassName());
        // The live id, the push URL and the end time are passed as extras, and each is compared
        // exactly.
        assertEquals(31, live.getIntExtra("live_id", 0));
        assertEquals("rtmp://localhost:1935/live/31", live.getStringExtra("stream_publish_url"));
        assertEquals(4102444800000L, live.getLongExtra("end_time", 0));
    }

    @Test
    public void photoSheetTellsThePostScreenWhatToPick() throws Exception {
        // User 21 is the author of the atlas posted at the end of this test.
        login("21");
        PostMediaActivity activity = Robolectric.buildActivity(PostMediaActivity.class,
                new Intent().putExtra("class_type", "Atlas_type")).setup().get();
        activity.findViewById(R.id.image_add).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The add button opens a SelectPhotoBottom dialog; for an atlas, its pick-photo entry is
        // visible.
        assertTrue(sheet instanceof SelectPhotoBottom && sheet.isShowing());
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.tv_pick_photo).getVisibility());
        // Cancel dismisses the sheet without starting any picker, as the null check below
        // confirms.
        sheet.findViewById(R.id.tv_cancel).performClick();
        assertFalse(sheet.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.findViewById(R.id.image_add).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_pick_photo).performClick();
        // peek leaves the picker request queued, so pick below can still answer it.
        assertEquals("image/*", picked(shadowOf(activity).peekNextStartedActivityForResult().intent));
        pick(activity, picture(activity, "atlas1.jpg"));
        // tv_media shows the path of the chosen file.
        assertTrue(text(activity, R.id.tv_media).endsWith("atlas1.jpg"));

        // a video post: no "pick photo"
        PostMediaActivity video = Robolectric.buildActivity(PostMediaActivity.class,
                new Intent().putExtra("class_type", "video_type")).setup().get();
        video.findViewById(R.id.image_add).performClick();
        // For a video post the sheet hides pick-photo, and pick-video asks for video types
        // instead.
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.tv_pick_photo).getVisibility());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_pick_video).performClick();
        assertEquals("video/*", picked(shadowOf(video).getNextStartedActivityForResult().intent));

        // the atlas is posted, its picture uploaded
        ((EditText) activity.findViewById(R.id.media_title)).setText("图集一");
        // The post is sent asynchronously, and the activity finishing marks it done.
        activity.findViewById(R.id.tv_post).performClick();
        until(activity::isFinishing);
        JsonObject posted = last();
        assertEquals("图集一", posted.get("title").getAsString());
        // The atlas post is stored with type 2.
        assertEquals(2, posted.get("type").getAsInt());
        // img holds the uploaded file's URL under the server's files path, not the local cache
        // file.
        assertTrue(posted.get("img").getAsString().startsWith(server.baseUrl() + "files/"));
    }

    @Test
    public void qaListShowsTheQuestionsAndAsksAfterSignIn() {
        // A bare host activity is built so QaListActivity.start has an activity to start from.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        QaListActivity.start(host, 1, "乐至发布", 0, null, true);
        Intent start = shadowOf(host).getNextStartedActivity();
        QaListActivity activity = Robolectric.buildActivity(QaListActivity.class, start).setup().get();
        until(() -> activity.findViewById(R.id.recycler) != null
                && row(activity.findViewById(R.id.recycler), R.id.tv_title, "县城哪里能办社保卡？") != null);

        activity.findViewById(R.id.image_create).performClick();
        // With no user signed in, create goes to the sign-in action.
        assertEquals(activity.getPackageName() + ".usercenter.login", shadowOf(activity).getNextStartedActivity().getAction());

        // Signing in mid-test makes the same button start the ask form.
        login("22");
        activity.findViewById(R.id.image_create).performClick();
        Intent ask = shadowOf(activity).getNextStartedActivity();
        assertEquals("QA_type", ask.getStringExtra("class_type"));
        // The ask form is opened fixed to account 1, with ban_change_matrix set.
        assertTrue(ask.getBooleanExtra("ban_change_matrix", false));
        assertEquals(1, ask.getIntExtra("matrix_id", 0));
    }

    @Test
    public void aRecreatedQaListKeepsOneList() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        QaListActivity.start(host, 1, "乐至发布", 0, null, true);
        ActivityController<QaListActivity> controller = Robolectric.buildActivity(QaListActivity.class,
                shadowOf(host).getNextStartedActivity()).setup();
        // On recreation the fragment manager restores its fragments from saved state, and the
        // count checks that no second list fragment is added to the container.
        controller.recreate();
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getId() == R.id.fl_qa_container).count());
    }

    /** The kind the picker asks the system's picker for. */
    private static String picked(Intent picker) {
        // The picker wraps the system picker's intent under EXTRA_PICK, and that intent's type is
        // the MIME pattern requested.
        return ((Intent) picker.getParcelableExtra(MatisseActivity.EXTRA_PICK)).getType();
    }

    private JsonObject last() {
        com.google.gson.JsonArray all = server.section("matrix").getAsJsonArray("manuscripts");
        // The newest manuscript is the last element; an empty array would throw here.
        JsonElement last = all.get(all.size() - 1);
        return last.getAsJsonObject();
    }
}
