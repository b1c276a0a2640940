/*
 * Robolectric tests of MediaAttestActivity, which is opened with a come_in_type extra and behaves
 * according to the signed-in user. A user with certification is forwarded to the screen that extra
 * names. The video route first waits for the media permission dialog and its answer. A refused
 * user sees the note and can reapply through MediaAssetPushActivity, and a user without
 * certification gets an intro before the type list. Each test signs in with Waits.login, opens the
 * page through open and then polls with until, because the page's state arrives asynchronously;
 * the reapply test reads the server's matrix section to confirm the submitted state.
 */
package com.ixnevex.matrixnum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnevex.fc.android.sdk.core.CustomPXDialog;
import com.ixnevex.matisse.internal.ui.MatisseActivity;
import com.ixnevex.matrixnum.ui.activity.ManuscriptActivity;
import com.ixnevex.matrixnum.ui.activity.MediaAssetPushActivity;
import com.ixnevex.matrixnum.ui.activity.MediaAttestActivity;
import com.ixnevex.matrixnum.ui.activity.PersonalMatrixActivity;
import com.ixnevex.matrixnum.ui.activity.PostMediaActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MediaAttestActivityTest extends Waits {

    /**
     * setup() takes the activity through create, start and resume, with come_in_type as its only
     * extra, and returns the running instance.
     */
    private static MediaAttestActivity open(String comeInType) {
        return Robolectric.buildActivity(MediaAttestActivity.class, new Intent().putExtra("come_in_type", comeInType)).setup().get();
    }

    /** A certified user is forwarded by come_in_type and the page closes. */
    private static Intent forward(String comeInType) {
        MediaAttestActivity activity = open(comeInType);
        // The page finishes only after its state has loaded asynchronously, so the started intent
        // is read only once isFinishing is true.
        until(activity::isFinishing);
        // getNextStartedActivity consumes the recorded intent, so each forward call sees only what
        // its own page started, and null when the page closed without starting anything.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void certifiedUserIsForwardedByComeInType() {
        // User 7 is the certified user here; every forward below depends on that.
        login("7");
        Intent article = forward("article");
        assertEquals(PostMediaActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("article_type", article.getStringExtra("class_type"));
        // The atlas route sends "Atlas_type" with that exact capitalisation, and the comparison is
        // exact.
        assertEquals("Atlas_type", forward("atlas").getStringExtra("class_type"));
        assertEquals(ManuscriptActivity.class.getName(), forward("manus").getComponent().getClassName());
        Intent usercenter = forward("usercenter");
        assertEquals(PersonalMatrixActivity.class.getName(), usercenter.getComponent().getClassName());
        // The usercenter route passes the account's matrix id, which is 1 for user 7; the default
        // 0 would mean the extra is missing.
        assertEquals(1, usercenter.getIntExtra("matrix_id", 0));
        // Granting READ_MEDIA_VIDEO beforehand lets the video route go straight to the picker
        // instead of showing the reason dialog tested below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO);
        Intent video = forward("video");
        assertEquals(MatisseActivity.class.getName(), video.getComponent().getClassName());
        // EXTRA_TURN_TO tells the picker which screen to continue to after a pick.
        assertEquals(PostMediaActivity.class.getName(), video.getStringExtra(MatisseActivity.EXTRA_TURN_TO));
        // an unknown come_in_type: the page only closes
        assertNull(forward("unknown"));
    }

    @Test
    public void videoPageClosesOnlyOnceThePermissionIsAnswered() {
        login("7");
        MediaAttestActivity activity = open("video");
        // Without the permission, the page shows a CustomPXDialog before asking; it appears only
        // after the asynchronous load, hence the wait.
        until(() -> ShadowDialog.getLatestDialog() instanceof CustomPXDialog);
        CustomPXDialog reason = (CustomPXDialog) ShadowDialog.getLatestDialog();
        assertTrue(reason.isShowing());
        assertFalse(activity.isFinishing());
        // The positive button issues the runtime permission request, which Robolectric records
        // instead of showing a system prompt.
        reason.getPositiveButton().performClick();
        ShadowActivity.PermissionsRequest ask = shadowOf(activity).getLastRequestedPermission();
        assertFalse(activity.isFinishing());
        // The grant is set before the result is delivered, so any check the activity makes against
        // the package manager agrees with the granted code passed below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO);
        // The answer is delivered by hand with the recorded request code and permissions, as the
        // system would deliver it.
        activity.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(MatisseActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusedUserReappliesThroughTheFormAndIsThenChecking() throws Exception {
        // User 12 has a refused certification with a note, so the state block is shown rather than
        // the intro.
        login("12");
        MediaAttestActivity activity = open("article");
        View root = activity.getWindow().getDecorView();
        until(() -> activity.findViewById(R.id.linear_asset_state).getVisibility() == View.VISIBLE);
        assertEquals("认证未通过", text(root, R.id.tv_check_state));
        assertEquals("证件照片不清晰", text(root, R.id.tv_check_note));
        // Reapply reveals the two-entry type list; a tap on a type starts the form for a result.
        activity.findViewById(R.id.btn_asset_agen).performClick();
        RecyclerView types = activity.findViewById(R.id.recycler);
        assertEquals(View.VISIBLE, types.getVisibility());
        until(() -> types.getChildCount() == 2);
        row(types, R.id.tv_title, "个人认证").performClick();
        Intent form = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaAssetPushActivity.class.getName(), form.getComponent().getClassName());

        // Robolectric does not launch started activities, so the form is built from the recorded
        // intent.
        MediaAssetPushActivity push = Robolectric.buildActivity(MediaAssetPushActivity.class, form).setup().get();
        // Submitting with neither a name nor a picture only shows a toast.
        push.findViewById(R.id.tv_submit).performClick();
        assertEquals("请填写名称并上传证件照片", toast());
        ((EditText) push.findViewById(R.id.et_name)).setText("张三");
        push.findViewById(R.id.tv_pick).performClick();
        // The form's picker is answered with a small file written to the cache directory.
        pick(push, picture(push, "idcard.jpg"));
        push.findViewById(R.id.tv_submit).performClick();
        until(push::isFinishing);
        // The attest page receives result code 100 below, and that result makes it finish.
        assertEquals(100, shadowOf(push).getResultCode());
        // An isAuthorize value of 2 under user 12 is the stored state that the reopened page shows
        // in tv_check_state.
        assertEquals(2, server.section("matrix").getAsJsonObject("auth").getAsJsonObject("12").get("isAuthorize").getAsInt());
        shadowOf(activity).receiveResult(form, 100, null);
        assertTrue(activity.isFinishing());

        MediaAttestActivity again = open("article");
        until(() -> "认证审核中".equals(text(again, R.id.tv_check_state)));
        // After a submission, the reapply button is hidden.
        assertEquals(View.GONE, again.findViewById(R.id.btn_asset_agen).getVisibility());
    }

    @Test
    public void uncertifiedUserSeesTheIntroThenTheTypes() {
        // User 13 has no certification, so the intro block with btn_asset comes first, and tapping
        // it hides the intro.
        login("13");
        MediaAttestActivity activity = open("article");
        until(() -> activity.findViewById(R.id.linear_asset).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.btn_asset).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.linear_asset).getVisibility());
        RecyclerView types = activity.findViewById(R.id.recycler);
        until(() -> types.getChildCount() == 2);
        row(types, R.id.tv_title, "机构认证").performClick();
        // The tapped type's row passes asset_type 2 to the form; 0 would mean the extra is absent.
        assertEquals(2, shadowOf(activity).getNextStartedActivityForResult().intent.getIntExtra("asset_type", 0));
    }
}
