/*
 * Robolectric tests for QRActivity and QRScannerActivity. scan() starts QRActivity with a
 * shape_hex extra and the camera granted, checks that it opens QRScannerActivity for a result, and
 * answers with a SCAN_RESULT as zxing's capture would. Each test then checks how the code was
 * handled for its shape_hex and content: a result code with the code, a started page, a toast,
 * text shown, or a WebView loaded. The "whiteList" array in the StandIn server's news config
 * decides which links load and which pages get the user through the page bridge. Tests that change
 * it undo the change in a finally block. until() polls with a 5 s real-time limit and does not
 * assert, so callers assert after it.
 */
package com.pelnelix.ventures.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixnevex.fc.android.sdk.core.user.User;
import com.ixnevex.fc.android.sdk.core.user.UserManager;
import com.pelnelix.ventures.tm_qing_news.web.H5ActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.StandIn;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class QRActivityTest {

    /**
     * Unlike await in VideoPlayActivityTest, this returns quietly on timeout; the assertion that
     * follows each call reports the failure.
     */
    private static void until(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 5000;
        // One idle before the first check counts work that was already posted.
        shadowOf(Looper.getMainLooper()).idle();
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** QRActivity as the bridge's fcJsQRCodeSearch starts it, with the camera granted, then the scan's answer. */
    private QRActivity scan(int shapeHex, String contents) {
        // With the camera granted, QRActivity opens the scanner at once; without it, a reason
        // dialog comes first, as refusedCameraFinishesTheScan shows.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), QRActivity.class).putExtra("shape_hex", shapeHex);
        QRActivity activity = Robolectric.buildActivity(QRActivity.class, start).setup().get();
        ShadowActivity.IntentForResult scanner = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(QRScannerActivity.class.getName(), scanner.intent.getComponent().getClassName());
        // what zxing's capture answers once it has read a code
        Intent result = new Intent().putExtra("SCAN_RESULT", contents).putExtra("SCAN_RESULT_FORMAT", "QR_CODE");
        // The result is delivered against the scanner's own intent with RESULT_OK, so it matches
        // the pending request.
        shadowOf(activity).receiveResult(scanner.intent, Activity.RESULT_OK, result);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void scanDispatchesTheCodeItsCodeSays() {
        StandInServer server = StandIn.server();
        // The config object is changed in place, so the whitelist holds only while this test runs.
        JsonObject config = server.section("news").getAsJsonObject("config");
        JsonArray white = new JsonArray();
        white.add("localhost/h5");
        config.add("whiteList", white);
        try {
            // shape_hex 1 hands the raw contents back under "qr_content" with result code 10002
            // and finishes.
            QRActivity mall = scan(1, "ORDER-88");
            assertEquals(10002, shadowOf(mall).getResultCode());
            assertEquals("ORDER-88", shadowOf(mall).getResultIntent().getStringExtra("qr_content"));
            assertTrue(mall.isFinishing());

            // With shape_hex 0 a sign-in URL comes back as RESULT_OK with the full URL in "url".
            QRActivity sign = scan(0, "http://localhost/fcstudy/appsign/addSign?id=3");
            assertEquals(Activity.RESULT_OK, shadowOf(sign).getResultCode());
            assertEquals("http://localhost/fcstudy/appsign/addSign?id=3", shadowOf(sign).getResultIntent().getStringExtra("url"));

            // A matrix URL opens PersonalMatrixActivity, with matrix_id 12 and from "qr" taken
            // from the query.
            QRActivity matrix = scan(0, "http://localhost/application/fcmatrix/matrixmobile?matrix_id=12&from=qr");
            Intent page = shadowOf(matrix).getNextStartedActivity();
            assertEquals("com.ixnevex.matrixnum.ui.activity.PersonalMatrixActivity", page.getComponent().getClassName());
            assertEquals(12, page.getIntExtra("matrix_id", 0));
            assertEquals("qr", page.getStringExtra("from"));

            // A tilde-separated Promotion code registers through the server: the activity
            // finishes, a success toast shows, and the live section's "devices" array holds one
            // entry.
            QRActivity promotion = scan(0, "Promotion~1~spring~P-77");
            until(() -> promotion.isFinishing());
            assertEquals("扫码登记成功", ShadowToast.getTextOfLatestToast());
            assertEquals(1, server.section("live").getAsJsonArray("devices").size());

            // Contents that are neither a URL nor a known pattern are shown as text in tv_content.
            QRActivity text = scan(0, "hello 7");
            until(() -> "hello 7".contentEquals(((TextView) text.findViewById(R.id.tv_content)).getText()));
            assertEquals("hello 7", ((TextView) text.findViewById(R.id.tv_content)).getText().toString());

            QRActivity web = scan(0, "http://localhost/h5/form?id=1");
            // More than one child in the container means the WebView has been added beside the
            // existing content.
            until(() -> web.<android.view.ViewGroup>findViewById(R.id.container).getChildCount() > 1);
            WebView webView = findWebView(web.findViewById(R.id.container));
            assertEquals("http://localhost/h5/form?id=1", shadowOf(webView).getLastLoadedUrl());

            // a URL outside the whitelist is not loaded
            QRActivity other = scan(0, "http://elsewhere.example/pay");
            // A non-whitelisted link shows the "unsupported" text instead of loading.
            until(() -> "暂不支持".contentEquals(((TextView) other.findViewById(R.id.tv_content)).getText()));
            assertEquals("暂不支持", ((TextView) other.findViewById(R.id.tv_content)).getText().toString());
            assertNull(findWebView(other.findViewById(R.id.container)));
        } finally {
            config.remove("whiteList");
        }
    }

    /** With no whitelist a scanned link opens, but only the app's own or listed pages get the user, and only they get the token on sign-in. */
    @Test
    public void onlyOwnOrListedPagesGetTheUserOrTheToken() throws Exception {
        JsonObject config = StandIn.server().section("news").getAsJsonObject("config");
        // Kept, so the finally block can put back whatever value the config held before this test.
        JsonElement saved = config.get("whiteList");
        JsonArray white = new JsonArray();
        config.remove("whiteList");
        try {
            QRActivity outside = scan(0, "http://example.invalid/pay");
            until(() -> findWebView(outside.findViewById(R.id.container)) != null);
            WebView web = findWebView(outside.findViewById(R.id.container));
            // Runs the WebView client's load callbacks as if the first page had finished loading.
            shadowOf(web).performSuccessfulPageLoadClientCallbacks();
            User user = new User();
            user.id = "7";
            user.token = "tk";
            UserManager.getInstance().login(user);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("http://example.invalid/pay", shadowOf(web).getLastLoadedUrl());
            web.loadUrl("http://example.invalid/next");
            shadowOf(Looper.getMainLooper()).idle();
            // The outside page gets an empty string from getTMUser, even with a signed-in user.
            assertEquals("", tmUser(web));
            web.loadUrl(StandIn.server().baseUrl() + "web/page");
            shadowOf(Looper.getMainLooper()).idle();
            // A page under the server's base URL counts as the app's own and gets the token.
            assertTrue(tmUser(web).contains("\"token\":\"tk\""));

            white.add("partner.example");
            config.add("whiteList", white);
            // partner.example is now listed, so its pages are treated like the app's own.
            QRActivity listed = scan(0, "http://partner.example/h5");
            until(() -> findWebView(listed.findViewById(R.id.container)) != null);
            WebView partner = findWebView(listed.findViewById(R.id.container));
            shadowOf(partner).performSuccessfulPageLoadClientCallbacks();
            partner.loadUrl("http://partner.example/h5/next");
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(tmUser(partner).contains("\"token\":\"tk\""));
        } finally {
            UserManager.getInstance().logout();
            config.add("whiteList", saved);
        }
    }

    /** Calls the page bridge's getTMUser as the page's script does. */
    private static String tmUser(WebView web) throws Exception {
        // The bridge is fetched under the name "tmObj" from the WebView shadow. Its class is not
        // visible here, so the method is found and called by reflection.
        Object bridge = shadowOf(web).getJavascriptInterface("tmObj");
        java.lang.reflect.Method method = bridge.getClass().getMethod("getTMUser");
        // Allows the call even if the bridge class itself is not public.
        method.setAccessible(true);
        return (String) method.invoke(bridge);
    }

    /**
     * A depth-first search that returns the first WebView in the tree, or null when there is none.
     */
    private static WebView findWebView(android.view.View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = findWebView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The scanned page's file input: refused or cancelled, the page hears "nothing" and the scan page stays. */
    @Test
    public void scannedPagesFileInputIsAnsweredWhenRefusedOrCancelled() {
        JsonObject config = StandIn.server().section("news").getAsJsonObject("config");
        JsonArray white = new JsonArray();
        white.add("localhost/h5");
        config.add("whiteList", white);
        try {
            QRActivity web = scan(0, "http://localhost/h5/form?id=1");
            until(() -> web.<android.view.ViewGroup>findViewById(R.id.container).getChildCount() > 1);
            WebView webView = findWebView(web.findViewById(R.id.container));
            List<Uri[]> got = new ArrayList<>();
            // H5ActivityTest.Chooser supplies the chooser parameters. got::add stands as the file
            // callback, recording each answer the page would receive.
            shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, got::add, new H5ActivityTest.Chooser());
            // Without image permission, a reason dialog appears; its negative button refuses, and
            // the callback must get exactly one null.
            ShadowDialog.getLatestDialog().findViewById(com.ixnevex.fc.android.sdk.core.R.id.tv_px_negative).performClick();
            assertEquals(1, got.size());
            assertNull(got.get(0));

            // With READ_MEDIA_IMAGES granted, the chooser starts a picker for a result instead of
            // asking.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
            shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, got::add, new H5ActivityTest.Chooser());
            ShadowActivity.IntentForResult picker = shadowOf(web).getNextStartedActivityForResult();
            // A cancelled pick must also answer null, and the scan page must stay open.
            shadowOf(web).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
            assertEquals(2, got.size());
            assertNull(got.get(1));
            assertFalse(web.isFinishing());
        } finally {
            config.remove("whiteList");
        }
    }

    /**
     * Without the camera permission, setup shows a reason dialog. Refusing it finishes QRActivity
     * without ever starting the scanner.
     */
    @Test
    public void refusedCameraFinishesTheScan() {
        StandIn.server();
        ActivityController<QRActivity> controller = Robolectric.buildActivity(QRActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), QRActivity.class).putExtra("shape_hex", 0)).setup();
        Dialog reason = ShadowDialog.getLatestDialog();
        reason.findViewById(com.ixnevex.fc.android.sdk.core.R.id.tv_px_negative).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.get().isFinishing());
        assertNull(shadowOf(controller.get()).getNextStartedActivityForResult());
    }

    @Test
    public void galleryPictureComesBackAsItsCode() throws Exception {
        // Writes a QR image of "canteen-5" into the cache directory for the gallery pick to read.
        java.io.File file = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "code.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            com.ixnevex.fc.android.sdk.core.share.BitMapUtils.createQRCode("canteen-5")
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        QRScannerActivity scanner = Robolectric.buildActivity(QRScannerActivity.class).setup().get();
        scanner.findViewById(R.id.qr_gallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(scanner).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        shadowOf(scanner).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(file)));
        // The scanner decodes the picked image and returns result code 111111 with the text under
        // "qr_image_result".
        assertEquals(111111, shadowOf(scanner).getResultCode());
        Intent picked = shadowOf(scanner).getResultIntent();
        assertEquals("canteen-5", picked.getStringExtra("qr_image_result"));

        // the canteen's scan hands the picture's code back to its page
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        QRActivity canteen = Robolectric.buildActivity(QRActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), QRActivity.class).putExtra("shape_hex", 2)).setup().get();
        ShadowActivity.IntentForResult scan = shadowOf(canteen).getNextStartedActivityForResult();
        // That result, forwarded with code 111111 to a shape_hex 2 QRActivity, comes back as
        // result code 10003 with the code under "qr_content".
        shadowOf(canteen).receiveResult(scan.intent, 111111, picked);
        assertEquals(10003, shadowOf(canteen).getResultCode());
        assertEquals("canteen-5", shadowOf(canteen).getResultIntent().getStringExtra("qr_content"));
    }
}
