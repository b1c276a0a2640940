/*
 * Checks LiveH5Activity, which shows a live page in a web view. The tests cover that the signed-in
 * user's token and id are appended to localhost URLs but not to other hosts, that getTMUser and
 * livenewsCallback answer the page, that a refused file chooser is answered with null, and that an
 * empty h5_url closes the screen. Users are logged in through UserManager, and signOut logs out
 * after every test so the next one starts signed out. systemWebView finds the platform WebView
 * inside R.id.webview, and shadowOf on it exposes the last loaded URL and the clients the activity
 * installed.
 */
package com.pelbelio.news.mobile.live_xm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixnevex.fc.android.sdk.core.CustomPXDialog;
import com.ixnevex.fc.android.sdk.core.user.User;
import com.ixnevex.fc.android.sdk.core.user.UserManager;
import com.pelnelix.ventures.tm_qing_news.web.H5ActivityTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class LiveH5ActivityTest {

    @After
    public void signOut() {
        UserManager.getInstance().logout();
    }

    /**
     * Searches depth-first, checking the view itself before its children, and returns the first
     * WebView it finds, or null if the tree holds none.
     */
    private static android.webkit.WebView systemWebView(View view) {
        if (view instanceof android.webkit.WebView) {
            return (android.webkit.WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                android.webkit.WebView found = systemWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void livePageLoadsWithTheUserAndFollowsThePage() {
        StandIn.server();
        User user = new User();
        user.id = "9";
        user.token = "tk9";
        user.mobile = "13800000000";
        UserManager.getInstance().login(user);
        // as NavigateUtils opens an "fslive" item
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveH5Activity.class)
                .putExtra("h5_url", "http://localhost/live/31?from=list")
                .putExtra("live_id", 31)
                .putExtra("live_title", "乐至直播");
        LiveH5Activity activity = Robolectric.buildActivity(LiveH5Activity.class, intent).setup().get();
        android.webkit.WebView web = systemWebView(activity.findViewById(R.id.webview));
        // The given URL already has a query (from=list), so token and user_id are joined with "&",
        // token first: ...?from=list&token=tk9&user_id=9.
        assertEquals("http://localhost/live/31?from=list&token=tk9&user_id=9", shadowOf(web).getLastLoadedUrl());
        // The test calls onPageStarted itself because the shadow web view loads nothing and fires
        // no callbacks; getTMUser is read only after this call, and the second test shows that its
        // answer depends on the page's host.
        shadowOf(web).getWebViewClient().onPageStarted(web, shadowOf(web).getLastLoadedUrl(), null);

        // getTMUser returns a JSON string whose member_id is the user's id and whose token is the
        // user's token.
        JsonObject tmUser = JsonParser.parseString(activity.getTMUser()).getAsJsonObject();
        assertEquals("tk9", tmUser.get("token").getAsString());
        assertEquals("9", tmUser.get("member_id").getAsString());

        // the page says sharing is off for it, then that it may not be reprinted
        activity.livenewsCallback("{\"hideShare\":1,\"isReprint\":0,\"newsId\":31}");
        // The main looper is idled before the visibility is read, so any update posted to the main
        // thread has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.findViewById(R.id.share).getVisibility());
        // With hideShare 0 the button can be tapped again, but isReprint 0 turns the tap into the
        // "prohibit share" toast instead of a share.
        activity.livenewsCallback("{\"hideShare\":0,\"isReprint\":0,\"newsId\":31}");
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.share).performClick();
        assertEquals(activity.getString(R.string.biz_lieve_xm_video_prohibit_share), ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.tv_close).performClick();
        assertTrue(activity.isFinishing());
    }

    /** A live link on another site loads as it is given, and its page gets no user. */
    @Test
    public void outsideLinkGetsNoUser() {
        StandIn.server();
        User user = new User();
        user.id = "9";
        user.token = "tk9";
        UserManager.getInstance().login(user);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveH5Activity.class)
                .putExtra("h5_url", "http://example.invalid/live/31");
        LiveH5Activity activity = Robolectric.buildActivity(LiveH5Activity.class, intent).setup().get();
        android.webkit.WebView web = systemWebView(activity.findViewById(R.id.webview));
        assertEquals("http://example.invalid/live/31", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().onPageStarted(web, shadowOf(web).getLastLoadedUrl(), null);
        // Outside hosts get an empty string rather than an empty JSON object.
        assertEquals("", activity.getTMUser());
    }

    @Test
    public void refusedFileInputIsAnsweredWithNothing() {
        StandIn.server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveH5Activity.class)
                .putExtra("h5_url", "http://localhost/live/31?from=list");
        LiveH5Activity activity = Robolectric.buildActivity(LiveH5Activity.class, intent).setup().get();
        android.webkit.WebView web = systemWebView(activity.findViewById(R.id.webview));
        List<Uri[]> got = new ArrayList<>();
        // got::add serves as the ValueCallback<Uri[]>, and H5ActivityTest.Chooser as the file
        // chooser parameters.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, got::add, new H5ActivityTest.Chooser());
        ((CustomPXDialog) ShadowDialog.getLatestDialog()).getNegativeButton().performClick();
        assertEquals(1, got.size());
        assertNull(got.get(0));
    }

    @Test
    public void pageWithoutUrlCloses() {
        // This test neither starts the server nor gives the user a token; the empty h5_url alone
        // must make the activity finish with the params-error toast.
        User user = new User();
        user.id = "9";
        UserManager.getInstance().login(user);
        ActivityController<LiveH5Activity> controller = Robolectric.buildActivity(LiveH5Activity.class,
                new Intent(RuntimeEnvironment.getApplication(), LiveH5Activity.class).putExtra("h5_url", "")).setup();
        assertTrue(controller.get().isFinishing());
        assertEquals(controller.get().getString(R.string.biz_live_xm_params_error), ShadowToast.getTextOfLatestToast());
        // destroy() takes the finishing activity through teardown.
        controller.destroy();
    }
}
