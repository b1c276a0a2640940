/*
 * Checks H5Activity, the app's web page screen, under Robolectric. The tests cover how page links
 * gain the level, token and user parameters, which pages the JavaScript bridge will give the user
 * to, and which bridge calls open native screens, save pictures, record voice, scan codes, ask for
 * location or answer file inputs. Each test opens the activity through NavigateUtils or an Intent,
 * then drives the page with WebTestSupport helpers such as js, login, refuse and nextStarted.
 * setUp logs the user out, so each test starts signed out and its own login() call is what changes
 * the page. Every controller made by open is kept in opened and destroyed in tearDown.
 */
package com.pelnelix.ventures.tm_qing_news.web;

import static com.pelnelix.ventures.tm_qing_news.web.WebTestSupport.js;
import static com.pelnelix.ventures.tm_qing_news.web.WebTestSupport.jsFromBridgeThread;
import static com.pelnelix.ventures.tm_qing_news.web.WebTestSupport.login;
import static com.pelnelix.ventures.tm_qing_news.web.WebTestSupport.nextStarted;
import static com.pelnelix.ventures.tm_qing_news.web.WebTestSupport.pageData;
import static com.pelnelix.ventures.tm_qing_news.web.WebTestSupport.pageUrl;
import static com.pelnelix.ventures.tm_qing_news.web.WebTestSupport.started;
import static com.pelnelix.ventures.tm_qing_news.web.WebTestSupport.recording;
import static com.pelnelix.ventures.tm_qing_news.web.WebTestSupport.refuse;
import static com.pelnelix.ventures.tm_qing_news.web.WebTestSupport.themeData;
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
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.provider.MediaStore;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.ImageView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.ixnevex.fc.android.sdk.core.ChangeSize;
import com.ixnevex.fc.android.sdk.core.CustomPXDialog;
import com.ixnevex.fc.android.sdk.core.user.UserManager;
import com.pelnelix.ventures.qrcode.QRActivity;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.NavigateUtils;
import com.pelnelix.ventures.tm_qing_news.ui.TMNewsFloatNavigateActivity;

import java.io.File;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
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
public class H5ActivityTest {

    /**
     * Used to build intents, read shared preferences and grant permissions through its shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled by open and emptied of life in tearDown. The controller built directly in the
     * recording test is not added here; that test destroys it itself.
     */
    private final List<ActivityController<H5Activity>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        StandIn.server();
        // Each test starts signed out. The empty getTMUser results and the /undefined links in the
        // tests depend on this.
        UserManager.getInstance().logout();
    }

    @After
    public void tearDown() {
        for (ActivityController<H5Activity> c : opened) {
            // Each activity is paused, then stopped, then destroyed, the same order the platform
            // uses.
            c.pause().stop().destroy();
        }
    }

    private H5Activity open(Intent intent) {
        // setup() runs create, start and resume, so the web view has been handed its first URL by
        // the time the activity is returned.
        ActivityController<H5Activity> c = Robolectric.buildActivity(H5Activity.class, intent).setup();
        opened.add(c);
        return c.get();
    }

    /** A news item's link, the way NavigateUtils opens it. */
    private H5Activity openArticle() {
        // navigate2H5 only starts an intent. nextStarted takes that intent and open builds the
        // activity from it. The last argument, 12, is the id that later shows up as informationId
        // 12 in the footprint list and as the starred id "12".
        NavigateUtils.navigate2H5(app, "网页测试", null, pageUrl(), null, 12);
        return open(nextStarted());
    }

    @Test
    public void articleGetsUserAndFontParametersReloadsOnLoginAndGoesBack() {
        H5Activity activity = openArticle();
        WebView web = webView(activity);
        // When signed out, the user segment of the path reads undefined and only level=2 is
        // appended. After login() the page is reloaded as /7?level=2&fc_token=tk&user_id=7, with
        // user 7 and token tk.
        assertEquals(pageUrl() + "/undefined?level=2", web.getUrl());

        login();
        String signedIn = pageUrl() + "/7?level=2&fc_token=tk&user_id=7";
        assertEquals(signedIn, web.getUrl());

        // With two pushed entries, the first back press steps the view back to the signed-in URL
        // and keeps the activity open. The second press finds no earlier page and finishes the
        // activity.
        shadowOf(web).pushEntryToHistory(signedIn);
        shadowOf(web).pushEntryToHistory(pageUrl() + "/more");
        activity.onBackPressed();
        assertEquals(signedIn, web.getUrl());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        // A push names the link in paramStr; an outside link keeps its path and gets the user only.
        Intent push = new Intent(app, H5Activity.class)
                .putExtra("paramStr", "{\"pic_type\":1,\"h5url\":\"" + pageUrl() + "\",\"ext_url\":1}");
        // The user is still signed in from above. The outside link therefore keeps its own path
        // and gets only fc_token=tk and user_id=7, with no /undefined and no level.
        assertEquals(pageUrl() + "?fc_token=tk&user_id=7", webView(open(push)).getUrl());
    }

    /** An atlas opens its H5 page; the page's own appending leaves the id and the type whole. */
    @Test
    public void atlasLinkKeepsItsIdAndType() {
        NavigateUtils.navigate2Pic(app, 4713, 1, "图集");
        // Atlas 4713 of type 1 opens as h5/atlas/4713/1, and the page's /undefined?level=2 is
        // appended after both values.
        assertEquals(StandIn.server().baseUrl() + "h5/atlas/4713/1/undefined?level=2", webView(open(nextStarted())).getUrl());
    }

    @Test
    public void homeShowsTheConfigsExternalLinkAsItIs() {
        // A config with infoShortcutsWay set to outer makes the home screen load externalLink
        // unchanged. commit() writes synchronously, so the activity built next reads it.
        app.getSharedPreferences("tm_qing_news_app_config", 0).edit()
                .putString("config", "{\"infoShortcutsWay\":\"outer\",\"externalLink\":\"" + pageUrl() + "\"}").commit();
        TMNewsFloatNavigateActivity home = Robolectric.buildActivity(TMNewsFloatNavigateActivity.class).setup().get();
        assertEquals(pageUrl(), webView(home).getUrl());
    }

    @Test
    public void bridgeGivesTheUserAndAsksForSignIn() throws Exception {
        WebView web = webView(openArticle());
        started(web);
        // While signed out, getTMUser returns an empty string, not null.
        assertEquals("", js(web, "getTMUser"));
        js(web, "goToLogin");
        // goToLogin starts the login screen through the action packageName + ".usercenter.login".
        assertEquals(app.getPackageName() + ".usercenter.login", nextStarted().getAction());
        login();
        // After login the bridge returns a JSON user whose member_id is "7" and whose token is
        // "tk".
        JsonObject user = JsonParser.parseString((String) js(web, "getTMUser")).getAsJsonObject();
        assertEquals("7", user.get("member_id").getAsString());
        assertEquals("tk", user.get("token").getAsString());
    }

    /** An outside link opens as it is given; its pages, or any other site the view goes to, get no user and open no page by class name. */
    @Test
    public void outsidePagesGetNoUserNorOpenPagesByName() throws Exception {
        // Signing in first means the empty getTMUser below comes from the outside origin, not from
        // being signed out.
        login();
        // as a push opens an outside link
        WebView web = webView(open(new Intent(app, H5Activity.class)
                .putExtra("paramStr", "{\"pic_type\":1,\"h5url\":\"http://example.invalid/x\",\"ext_url\":1}")));
        assertEquals("http://example.invalid/x", web.getUrl());
        started(web);
        assertEquals("", js(web, "getTMUser"));
        // Three calls that would open a screen by class name: togoMatrix, and fcJsOpenNativeView
        // with jumpType 1 for an activity and for a fragment name. A null nextStarted shows that
        // none of them started anything.
        js(web, "togoMatrix", 3, 1, NoTitleH5InterceptActivity.class.getName(), "{\"id\":3}");
        js(web, "fcJsOpenNativeView", "{\"jumpType\":1,\"target\":\"" + HomeH5InterceptActivity.class.getName() + "\"}");
        js(web, "fcJsOpenNativeView", "{\"jumpType\":1,\"target\":\"com.pelnelix.ventures.tm_qing_news.ui.TMNewsBannerSubMainFragment\"}");
        assertNull(nextStarted());

        // the app's own article, then another site in the same view
        web = webView(openArticle());
        started(web);
        assertEquals("7", JsonParser.parseString((String) js(web, "getTMUser")).getAsJsonObject().get("member_id").getAsString());
        // The same view that held the app's article now loads another host. From there the bridge
        // returns no user.
        web.loadUrl("http://127.0.0.2/y");
        started(web);
        assertEquals("", js(web, "getTMUser"));
        // signing in there reloads nothing with the user
        login();
        // The login above leaves that other site's URL as it is, with no user parameters added.
        assertEquals("http://127.0.0.2/y", web.getUrl());
    }

    @Test
    public void pageInfoShowsTheStarWhichTogglesOnTheStandIn() throws Exception {
        H5Activity activity = openArticle();
        WebView web = webView(activity);
        ImageView star = activity.findViewById(R.id.iv_star);
        // informationCallback with signed-out page data, followed by outlinkCallback, shows the
        // star and records a footprint. The footprint keeps informationId 12 from navigate2H5, not
        // the 3 sent by outlinkCallback, together with appId wx1.
        js(web, "informationCallback", pageData(""));
        js(web, "outlinkCallback", "{\"informationId\":3,\"appId\":\"wx1\",\"url\":\"" + pageUrl() + "\"}");
        assertEquals(View.VISIBLE, star.getVisibility());
        String footprints = app.getSharedPreferences("tm_qing_news_footprint", 0).getString("list", "");
        assertTrue(footprints.contains("\"informationId\":12") && footprints.contains("\"appId\":\"wx1\""));

        // A star tap while signed out asks for sign-in instead of starring.
        star.performClick();
        assertEquals(app.getPackageName() + ".usercenter.login", nextStarted().getAction());

        login();
        // After login, the page data is sent again for user 7 before the star is tapped.
        js(web, "informationCallback", pageData("?user_id=7"));
        star.performClick();
        // Starring goes through the server asynchronously. The test waits for the selected state,
        // then checks the toast, the stars list for user "7" holding "12", and the page data
        // reporting starId 1.
        waitFor(star::isSelected);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        JsonArray stars = StandIn.server().section("news").getAsJsonObject("stars").getAsJsonArray("7");
        assertTrue(stars.contains(new JsonPrimitive("12")));
        assertEquals(1, JsonParser.parseString(pageData("?user_id=7")).getAsJsonObject().get("starId").getAsInt());

        // A second tap unstars: the star is deselected and "12" leaves the list.
        star.performClick();
        waitFor(() -> !star.isSelected());
        assertFalse(stars.contains(new JsonPrimitive("12")));

        // a topic's star is kept with the topics' stars, and its page shows it
        js(web, "informationCallback", themeData("?user_id=7"));
        // With topic data loaded, the same star stars the topic, and the topic's page data then
        // reports starId 1.
        star.performClick();
        waitFor(star::isSelected);
        assertEquals(1, JsonParser.parseString(themeData("?user_id=7")).getAsJsonObject().get("starId").getAsInt());
    }

    @Test
    public void bridgeOpensNativePages() throws Exception {
        H5Activity activity = openArticle();
        WebView web = webView(activity);
        started(web);
        // Image id 0 is refused with the params error toast. Id 12 with type 1 opens another
        // H5Activity.
        js(web, "imagesDetailCallback", 0, 1);
        assertEquals(activity.getString(R.string.tm_qing_news_params_error), ShadowToast.getTextOfLatestToast());
        js(web, "imagesDetailCallback", 12, 1);
        assertEquals(H5Activity.class.getName(), nextStarted().getComponent().getClassName());
        // The video id reaches the started screen as its video_id extra.
        js(web, "videoDetailCallback", 5);
        assertEquals(5, nextStarted().getIntExtra("video_id", 0));

        // With jumpType 2, h5Url is opened as LOAD_URL. With jumpType 1, the named class is
        // opened, and androidArg's key/value pairs are folded into one JSON object in paramStr:
        // [{"key":"url","value":"u"}] becomes {"url":"u"}.
        js(web, "fcJsOpenNativeView", "{\"jumpType\":2,\"h5Url\":\"" + pageUrl() + "\"}");
        assertEquals(pageUrl(), nextStarted().getStringExtra("LOAD_URL"));
        js(web, "fcJsOpenNativeView", "{\"jumpType\":1,\"target\":\"" + HomeH5InterceptActivity.class.getName()
                + "\",\"androidArg\":[{\"key\":\"url\",\"value\":\"u\"}]}");
        Intent native1 = nextStarted();
        assertEquals(HomeH5InterceptActivity.class.getName(), native1.getComponent().getClassName());
        assertEquals("{\"url\":\"u\"}", native1.getStringExtra("paramStr"));
        // togoMatrix passes its last argument through as the json_parameter extra.
        js(web, "togoMatrix", 3, 1, NoTitleH5InterceptActivity.class.getName(), "{\"id\":3}");
        assertEquals("{\"id\":3}", nextStarted().getStringExtra("json_parameter"));

        // miracast hands its url to the started screen as video_url. download starts an intent
        // whose data is the given URL.
        js(web, "miracast", "{\"url\":\"media/test.mp4\"}");
        assertEquals("media/test.mp4", nextStarted().getStringExtra("video_url"));
        js(web, "download", "{\"url\":\"" + pageUrl() + "\"}");
        assertEquals(Uri.parse(pageUrl()), nextStarted().getData());
        js(web, "tmShareCallBack", "网页测试", "摘要", "", pageUrl());
        // The share dialog appears only after posted work has run, so the test waits for it before
        // checking its class name.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("ShareDialog", ShadowDialog.getLatestDialog().getClass().getSimpleName());

        // fcCloseWebView finishes the activity.
        js(web, "fcCloseWebView");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void badJsonFromThePageChangesNothing() throws Exception {
        H5Activity activity = openArticle();
        WebView web = webView(activity);
        // Each bridge call gets malformed JSON. None of them may show the star, start a screen or
        // close the page.
        js(web, "informationCallback", "{\"informationId\":");
        js(web, "outlinkCallback", "not json");
        js(web, "miracast", "[1,");
        js(web, "fcJsOpenNativeView", "{\"jumpType\":");
        assertEquals(View.GONE, activity.findViewById(R.id.iv_star).getVisibility());
        assertNull(nextStarted());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void recordsVoiceOnlyWithTheMicrophone() throws Exception {
        H5Activity activity = openArticle();
        WebView web = webView(activity);
        // Without the microphone permission, the request dialog is refused with its negative
        // button. That ends in the permission tips toast, and stopping returns null because
        // nothing was recorded.
        js(web, "fcJsStartRecord");
        ((CustomPXDialog) ShadowDialog.getLatestDialog()).getNegativeButton().performClick();
        assertEquals(activity.getString(R.string.tm_qing_news_permission_tips), ShadowToast.getTextOfLatestToast());
        assertNull(js(web, "fcJsStopRecord"));

        // Once the permission is granted, recording starts. Stopping returns JSON with the audio
        // as a data:audio/mpeg;base64 URL and the path of the file on disk. fcJsDeleteRecord then
        // removes that file.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        js(web, "fcJsStartRecord");
        assertEquals(activity.getString(R.string.tm_qing_news_start_record_audio), ShadowToast.getTextOfLatestToast());
        JsonObject record = JsonParser.parseString((String) js(web, "fcJsStopRecord")).getAsJsonObject();
        assertTrue(record.get("data").getAsString().startsWith("data:audio/mpeg;base64,"));
        File file = new File(record.get("path").getAsString());
        assertTrue(file.exists());
        js(web, "fcJsDeleteRecord", file.getPath());
        assertFalse(file.exists());
    }

    @Test
    public void bridgeAsksForPermissionsOnTheMainThreadAndLeavingStopsTheRecording() throws Exception {
        H5Activity activity = openArticle();
        WebView web = webView(activity);
        // Each call comes from a thread other than the main thread, and each permission request it
        // raises is refused. The last toast must still be the permission tips.
        jsFromBridgeThread(web, "fcJsStartRecord");
        refuse();
        jsFromBridgeThread(web, "fcJsSaveBitMap", "data:image/png;base64,");
        refuse();
        jsFromBridgeThread(web, "fcJsQRCodeSearch", "{\"functionName\":\"onScan\",\"isCallback\":1}");
        refuse();
        assertEquals(activity.getString(R.string.tm_qing_news_permission_tips), ShadowToast.getTextOfLatestToast());

        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        NavigateUtils.navigate2H5(app, "网页测试", null, pageUrl(), null, 12);
        // Built here rather than through open so the test can destroy it itself. Destroying the
        // page must stop the recording that fcJsStartRecord began.
        ActivityController<H5Activity> page = Robolectric.buildActivity(H5Activity.class, nextStarted()).setup();
        js(webView(page.get()), "fcJsStartRecord");
        assertTrue(recording());
        page.pause().stop().destroy();
        assertFalse(recording());
    }

    @Test
    public void savesPictureAndSetsFont() throws Exception {
        H5Activity activity = openArticle();
        WebView web = webView(activity);
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        // The album provider is registered under the MediaStore authority, so saving a picture
        // inserts into it and gets back .../images/media/1. The bytes written to that URI go to
        // saved.
        Robolectric.buildContentProvider(Album.class).create(MediaStore.AUTHORITY);
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        shadowOf(app.getContentResolver()).registerOutputStream(Uri.parse("content://media/external/images/media/1"), saved);
        js(web, "fcJsSaveBitMap", "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");
        // The save reports back asynchronously. saveBitmapCallback('1') is what the page receives
        // on success.
        waitFor(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).startsWith("saveBitmapCallback"));
        assertEquals("saveBitmapCallback('1')", shadowOf(web).getLastEvaluatedJavascript());
        assertTrue(saved.size() > 0);

        // The page's font: injected when a page finishes, and served from the assets.
        shadowOf(web).getWebViewClient().onPageFinished(web, web.getUrl());
        // Finishing a page injects a javascript: URL that refers to placeholder.ttc. A request for
        // that name is served from the fcFont.ttf asset as application/x-font-ttf, compared here
        // by byte count.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:") && shadowOf(web).getLastLoadedUrl().contains("placeholder.ttc"));
        WebResourceResponse font = shadowOf(web).getWebViewClient().shouldInterceptRequest(web, WebTestSupport.request("http://fonts/placeholder.ttc"));
        assertEquals("application/x-font-ttf", font.getMimeType());
        assertEquals(app.getAssets().open("fcFont.ttf").available(), font.getData().available());
        // A ChangeSize event with size 3 posted on the default EventBus reaches the page as
        // setInfoDetailFont('3').
        ChangeSize size = new ChangeSize();
        size.size = 3;
        EventBus.getDefault().post(size);
        assertEquals("setInfoDetailFont('3')", shadowOf(web).getLastEvaluatedJavascript());
    }

    @Test
    public void fileInputGetsThePickedPicturesOrNoneWhenRefused() throws Exception {
        H5Activity activity = openArticle();
        WebView web = webView(activity);
        List<Uri[]> got = new ArrayList<>();
        // The callback collects every delivery. A refused permission must still answer once, with
        // null, so the page's file input is released.
        ValueCallback<Uri[]> callback = got::add;
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, callback, new Chooser());
        refuse();
        assertEquals(1, got.size());
        assertNull(got.get(0));

        // With camera and image permissions granted, a picker is started for a result. A RESULT_OK
        // (-1) answer carrying one URI reaches the page as an array whose first entry is that URI.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, callback, new Chooser());
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        Uri picked = Uri.parse("content://media/external/images/media/1");
        shadowOf(activity).receiveResult(picker.intent, -1, new Intent().setData(picked));
        assertEquals(picked, got.get(1)[0]);
    }

    @Test
    public void scanHandsTheCodeToThePage() throws Exception {
        H5Activity activity = openArticle();
        WebView web = webView(activity);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        // Scanning opens QRActivity for a result, and QRActivity opens the camera for a result.
        // Feeding it SCAN_RESULT code-1 finishes it. Its result code and intent are then handed
        // back to the web page's activity, which calls the page's own functionName:
        // onScan('code-1').
        js(web, "fcJsQRCodeSearch", "{\"functionName\":\"onScan\",\"isCallback\":1}");
        ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
        QRActivity qr = Robolectric.buildActivity(QRActivity.class, scan.intent).setup().get();
        ShadowActivity.IntentForResult camera = shadowOf(qr).getNextStartedActivityForResult();
        shadowOf(qr).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "code-1"));
        assertTrue(qr.isFinishing());
        shadowOf(activity).receiveResult(scan.intent, shadowOf(qr).getResultCode(), shadowOf(qr).getResultIntent());
        assertEquals("onScan('code-1')", shadowOf(web).getLastEvaluatedJavascript());
    }

    @Test
    public void locationAsksForGpsFirstAndCanAskAgain() throws Exception {
        H5Activity activity = openArticle();
        WebView web = webView(activity);
        // With GPS off, asking for location opens the location source settings for a result. A
        // cancelled answer (0, no data) followed by a second request opens the settings again.
        shadowOf((LocationManager) app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        js(web, "fcGetLocation");
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.getAction());
        shadowOf(activity).receiveResult(settings.intent, 0, null);
        js(web, "fcGetLocation");
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
    }

    /** The device's album: takes one picture (its bytes go to the stream registered for it). */
    public static class Album extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Every insert returns the given URI with 1 appended, which is the URI the picture
            // test registers its output stream for.
            return Uri.withAppendedPath(uri, "1");
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 1;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // No rows are offered; the picture test only inserts and writes.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI is reported as a JPEG.
            return "image/jpeg";
        }
    }

    /**
     * File input settings for onShowFileChooser: several files at once, images only, no capture.
     * The title, file name hint and intent are null.
     */
    public static class Chooser extends WebChromeClient.FileChooserParams {
        @Override
        public int getMode() {
            return MODE_OPEN_MULTIPLE;
        }

        @Override
        public String[] getAcceptTypes() {
            return new String[]{"image/*"};
        }

        @Override
        public boolean isCaptureEnabled() {
            return false;
        }

        @Override
        public CharSequence getTitle() {
            return null;
        }

        @Override
        public String getFilenameHint() {
            return null;
        }

        @Override
        public Intent createIntent() {
            return null;
        }
    }
}
