/*
 * Tests two web-page activities, HomeH5InterceptActivity and NoTitleH5InterceptActivity, and the
 * user agreement page under Robolectric, with pages served from StandIn.server(). A page is
 * reached the way a push or the splash reaches it: SplashActivity gets the page's class name as
 * src and a JSON paramStr holding the URL, and the intent it starts is then built and set up. Each
 * test drives the page through its WebViewClient, its WebChromeClient or the tmObj bridge methods
 * that WebTestSupport.js calls by reflection. Results are read off Robolectric's records of
 * started intents, dialogs and toasts. Login state lives in UserManager's singleton, so each test
 * starts logged out.
 */
package com.pelnelix.ventures.tm_qing_news.web;

import static com.pelnelix.ventures.tm_qing_news.web.WebTestSupport.js;
import static com.pelnelix.ventures.tm_qing_news.web.WebTestSupport.login;
import static com.pelnelix.ventures.tm_qing_news.web.WebTestSupport.nextStarted;
import static com.pelnelix.ventures.tm_qing_news.web.WebTestSupport.pageData;
import static com.pelnelix.ventures.tm_qing_news.web.WebTestSupport.pageUrl;
import static com.pelnelix.ventures.tm_qing_news.web.WebTestSupport.started;
import static com.pelnelix.ventures.tm_qing_news.web.WebTestSupport.jsFromBridgeThread;
import static com.pelnelix.ventures.tm_qing_news.web.WebTestSupport.recording;
import static com.pelnelix.ventures.tm_qing_news.web.WebTestSupport.refuse;
import static com.pelnelix.ventures.tm_qing_news.web.WebTestSupport.waitFor;
import static com.pelnelix.ventures.tm_qing_news.web.WebTestSupport.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixnevex.fc.android.sdk.core.user.UserManager;
import com.ixnevex.fc.android.sdk.navi.ui.SplashActivity;
import com.ixnevex.fc.usercenter.ui.LoginActivity;
import com.pelnelix.ventures.tm_qing_news.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class InterceptPagesTest {

    /**
     * The Robolectric application; its shadow records the activities started from it and the
     * permissions granted to it, which several tests read or change.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Calls StandIn.server() before any page loads, and logs out so that a login() from another
     * test does not carry over through the UserManager singleton.
     */
    @Before
    public void setUp() {
        StandIn.server();
        UserManager.getInstance().logout();
    }

    /** Opened as a push's or Splash's src opens a page: by class name, the link in paramStr. */
    private <T extends Activity> T open(Class<T> page, String url) {
        // get() returns the activity after setup(), so callers get a page that is already created,
        // started and resumed.
        return controller(page, url).get();
    }

    /**
     * The page is built only after SplashActivity has run with the src and paramStr extras, so it
     * receives exactly the intent the splash forwards. For pageUrl(), paramStr is
     * {"url":"<base>web/page"}. Returning the controller instead of the activity lets a test later
     * pause, stop and destroy the page.
     */
    private <T extends Activity> ActivityController<T> controller(Class<T> page, String url) {
        JsonObject param = new JsonObject();
        param.addProperty("url", url);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent().putExtra("src", page.getName()).putExtra("paramStr", param.toString())).setup().get();
        return Robolectric.buildActivity(page, shadowOf(splash).getNextStartedActivity()).setup();
    }

    /** What the WebView asks its client when the page follows a link. */
    private static boolean follow(WebView web, String url) {
        // shouldOverrideUrlLoading returning true means the page's client took the link itself,
        // and false means it lets the WebView load it.
        return shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, WebTestSupport.request(url));
    }

    /**
     * A tel: link becomes an ACTION_DIAL intent, and a weixin: link is passed on as an intent with
     * that scheme. An outside https link is claimed but starts nothing, while a link under the
     * page's own URL is left to the WebView. The back image steps through history without closing
     * the page, and the close image finishes it.
     */
    @Test
    public void homePageHandsOutsideLinksOnAndSharesGoesBackOrCloses() throws Exception {
        HomeH5InterceptActivity activity = open(HomeH5InterceptActivity.class, pageUrl());
        WebView web = webView(activity);
        assertEquals(pageUrl(), web.getUrl());

        // nextStarted() idles the main looper before reading, so an intent the page posts to the
        // main thread is still seen.
        assertTrue(follow(web, "tel:10086"));
        assertEquals(Intent.ACTION_DIAL, nextStarted().getAction());
        assertTrue(follow(web, "weixin://dl/scan"));
        assertEquals("weixin", nextStarted().getData().getScheme());
        assertTrue(follow(web, "https://map.baidu.com/x"));
        assertNull(nextStarted());
        assertFalse(follow(web, pageUrl() + "/more"));

        // The page's data is handed to informationCallback, as the page's script would do after
        // loading, before share is tapped.
        js(web, "informationCallback", pageData(""));
        activity.findViewById(R.id.share).performClick();
        // The dialog may appear only after other work, so waitFor idles the looper and sleeps 100
        // ms per round for at most 50 rounds, about five seconds, before asserting.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("ShareDialog", ShadowDialog.getLatestDialog().getClass().getSimpleName());
        ShadowDialog.getLatestDialog().dismiss();

        // Two history entries are pushed so the WebView can go back: from /more the back image
        // returns to pageUrl(), and the activity stays open.
        shadowOf(web).pushEntryToHistory(pageUrl());
        shadowOf(web).pushEntryToHistory(pageUrl() + "/more");
        activity.findViewById(R.id.iv_back).performClick();
        assertEquals(pageUrl(), web.getUrl());
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.image_close).performClick();
        assertTrue(activity.isFinishing());
    }

    /**
     * fcShowBackBtn with 0 hides the back image, and the hardware back key is then consumed
     * without finishing the page. With 1 the image shows and its click finishes the page. The
     * toasts check how imagesDetailCallback and openminiapp answer arguments they cannot use.
     */
    @Test
    public void noTitlePageShowsBackButtonAsThePageSays() throws Exception {
        NoTitleH5InterceptActivity activity = open(NoTitleH5InterceptActivity.class, pageUrl());
        WebView web = webView(activity);
        View back = activity.findViewById(R.id.image_back);
        js(web, "fcShowBackBtn", 0);
        assertEquals(View.GONE, back.getVisibility());
        // onKeyDown returning true means the key was consumed. Together with isFinishing staying
        // false, this shows the back key did not close the page while the button was hidden.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(activity.isFinishing());

        js(web, "fcShowBackBtn", 1);
        assertEquals(View.VISIBLE, back.getVisibility());
        js(web, "imagesDetailCallback", 0, 1);
        assertEquals(activity.getString(R.string.tm_qing_news_params_error), ShadowToast.getTextOfLatestToast());
        // A mini program opens in WeChat, which this device lacks.
        js(web, "openminiapp", "{\"userName\":\"gh_0001\",\"path\":\"pages/index\",\"type\":0}");
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        back.performClick();
        assertTrue(activity.isFinishing());
    }

    /** Both pages hand the user to the app's own pages only: not to an outside link nor to another site the view goes to. */
    @Test
    public void onlyTheAppsOwnPagesGetTheUser() throws Exception {
        // getTMUser can only return a user once someone is logged in, so login() with id "7" comes
        // first.
        login();
        for (Class<? extends Activity> page : Arrays.asList(HomeH5InterceptActivity.class, NoTitleH5InterceptActivity.class)) {
            WebView web = webView(open(page, pageUrl()));
            // started() replays onPageStarted, which Robolectric's WebView never calls by itself.
            // The answers of getTMUser below change with the URL reported there.
            started(web);
            // getTMUser returns JSON text whose member_id is the logged-in user's id.
            assertEquals("7", JsonParser.parseString((String) js(web, "getTMUser")).getAsJsonObject().get("member_id").getAsString());
            // After the view loads another host and started() reports that URL, getTMUser returns
            // an empty string.
            web.loadUrl("http://127.0.0.2/y");
            started(web);
            assertEquals("", js(web, "getTMUser"));

            // A page opened directly on an outside URL does not hand out the user either.
            WebView outside = webView(open(page, "http://example.invalid/x"));
            started(outside);
            assertEquals("", js(outside, "getTMUser"));
        }
    }

    /**
     * For each page, a file chooser whose permission prompt is refused calls back exactly once,
     * with null. Bridge calls made off the main thread must show their reason dialog on the main
     * thread, and refusing the save shows the permission tip. With RECORD_AUDIO granted, recording
     * starts and then stops when the page is destroyed.
     */
    @Test
    public void pagesAnswerRefusedFileInputsAskOnTheMainThreadAndStopRecordingWhenLeft() throws Exception {
        for (Class<? extends Activity> page : Arrays.asList(HomeH5InterceptActivity.class, NoTitleH5InterceptActivity.class)) {
            Activity activity = open(page, pageUrl());
            WebView web = webView(activity);
            List<Uri[]> got = new ArrayList<>();
            // got::add serves as the ValueCallback, so every answer the chooser gives lands in
            // got.
            shadowOf(web).getWebChromeClient().onShowFileChooser(web, got::add, new H5ActivityTest.Chooser());
            refuse();
            assertEquals(1, got.size());
            assertNull(got.get(0));

            // jsFromBridgeThread runs the call on a new thread, waits for it, and then idles the
            // main looper. refuse() finds the dialog only if the page posted it to the main
            // thread.
            jsFromBridgeThread(web, "fcJsStartRecord");
            refuse();
            jsFromBridgeThread(web, "fcJsSaveBitMap", "data:image/png;base64,");
            refuse();
            assertEquals(activity.getString(R.string.tm_qing_news_permission_tips), ShadowToast.getTextOfLatestToast());

            // With the permission granted no reason dialog is shown, so the recorder starts at
            // once on a fresh page. The permission is denied again at the end so that the next
            // page class starts from the same state.
            shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
            ActivityController<? extends Activity> left = controller(page, pageUrl());
            js(webView(left.get()), "fcJsStartRecord");
            assertTrue(recording());
            // Taking the page through pause, stop and destroy must release the recorder held by
            // RecordUtils, which recording() reads by reflection.
            left.pause().stop().destroy();
            assertFalse(recording());
            shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        }
    }

    /** With GPS off the page opens the location settings; once back, the page may ask again. */
    @Test
    public void locationCanBeAskedAgainAfterTheSettings() throws Exception {
        // GPS is switched off before any page opens, so each fcGetLocation starts the location
        // settings for a result.
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        for (Class<? extends Activity> page : Arrays.asList(HomeH5InterceptActivity.class, NoTitleH5InterceptActivity.class)) {
            Activity activity = open(page, pageUrl());
            WebView web = webView(activity);
            js(web, "fcGetLocation");
            ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.getAction());
            // Coming back from the settings with result code 0 and no data must not block a second
            // request: the next fcGetLocation starts the settings again.
            shadowOf(activity).receiveResult(settings.intent, 0, null);
            js(web, "fcGetLocation");
            assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        }
    }

    /**
     * The agreement link on LoginActivity's screen starts UserAgreeActivity, which shows the title
     * and loads HTML beginning with the agreement heading into its WebView. Content passed as an
     * extra is loaded unchanged as utf-8, and with no content the page finishes during setup.
     */
    @Test
    public void userAgreementFromSignInShowsItsContentOrCloses() {
        // The sign-in page is reached by its action under the package name rather than by class,
        // and setPackage keeps resolution inside the app.
        Intent signIn = new Intent(app.getPackageName() + ".usercenter.login").setPackage(app.getPackageName());
        Activity login = Robolectric.buildActivity(LoginActivity.class, signIn).setup().get();
        findText((ViewGroup) login.findViewById(android.R.id.content), "用户协议").performClick();
        UserAgreeActivity activity = Robolectric.buildActivity(UserAgreeActivity.class, nextStarted()).setup().get();
        assertEquals("用户协议", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(shadowOf(webView(activity)).getLastLoadDataWithBaseURL().data.startsWith("<h3>用户协议</h3>"));
        assertFalse(activity.isFinishing());
        // '#' and '%' are text in the agreement, not a URL's fragment or escapes
        String marked = "<p>第3条 #费用：100%退还</p>";
        UserAgreeActivity markedPage = Robolectric.buildActivity(UserAgreeActivity.class,
                new Intent(app, UserAgreeActivity.class).putExtra("content", marked)).setup().get();
        // The HTML goes through loadDataWithBaseURL, so '#' and '%' come back unchanged in the
        // recorded data.
        assertEquals(marked, shadowOf(webView(markedPage)).getLastLoadDataWithBaseURL().data);
        assertEquals("utf-8", shadowOf(webView(markedPage)).getLastLoadDataWithBaseURL().encoding);

        UserAgreeActivity empty = Robolectric.buildActivity(UserAgreeActivity.class, new Intent(app, UserAgreeActivity.class)).setup().get();
        assertTrue(empty.isFinishing());
    }

    /**
     * Depth-first search in child order: a child's whole subtree is searched before its later
     * siblings, so the first matching TextView in that order wins. Returns null when nothing
     * matches. contentEquals compares characters, so styled text matches by its plain characters.
     */
    private static View findText(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && text.contentEquals(((TextView) child).getText())) {
                return child;
            }
            View found = child instanceof ViewGroup ? findText((ViewGroup) child, text) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
