package com.pelnelix.ventures.tm_qing_news.web;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.google.gson.JsonParser;
import com.ixnevex.fc.android.sdk.core.CustomPXDialog;
import com.ixnevex.fc.android.sdk.core.user.User;
import com.ixnevex.fc.android.sdk.core.user.UserManager;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.StandIn;

/** What the web pages' tests share: the stand-in's test page, the page's WebView and its bridge. */
final class WebTestSupport {

    private WebTestSupport() {
    }

    static String pageUrl() {
        return StandIn.server().baseUrl() + "web/page";
    }

    /** The test page's data, which its script hands to tmObj.informationCallback. */
    static String pageData(String query) throws Exception {
        return data(pageUrl() + query);
    }

    /** The topic page's data. */
    static String themeData(String query) throws Exception {
        return data(StandIn.server().baseUrl() + "web/theme" + query);
    }

    private static String data(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            return JsonParser.parseString(body).getAsJsonObject().get("data").toString();
        }
    }

    static WebView webView(View root) {
        if (root instanceof WebView) {
            return (WebView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static WebView webView(Activity activity) {
        return webView(activity.getWindow().getDecorView());
    }

    /** Calls the page's bridge as the page's script does: a @JavascriptInterface method by name and argument count. */
    static Object js(WebView webView, String name, Object... args) throws Exception {
        Object bridge = shadowOf(webView).getJavascriptInterface("tmObj");
        for (Method m : bridge.getClass().getDeclaredMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length && m.isAnnotationPresent(JavascriptInterface.class)) {
                m.setAccessible(true);
                return m.invoke(bridge, args);
            }
        }
        throw new NoSuchMethodException(name);
    }

    /** What a device's WebView tells its client as it starts showing its URL (Robolectric's tells nothing unless asked). */
    static void started(WebView webView) {
        shadowOf(webView).getWebViewClient().onPageStarted(webView, webView.getUrl(), null);
    }

    /** Calls the bridge from another thread, as the WebView's script bridge does, then runs what it posted to the main thread. */
    static Object jsFromBridgeThread(WebView webView, String name, Object... args) throws Exception {
        Object[] result = new Object[1];
        Exception[] error = new Exception[1];
        Thread bridge = new Thread(() -> {
            try {
                result[0] = js(webView, name, args);
            } catch (Exception e) {
                error[0] = e;
            }
        });
        bridge.start();
        bridge.join();
        if (error[0] != null) {
            throw error[0];
        }
        shadowOf(Looper.getMainLooper()).idle();
        return result[0];
    }

    /** Says no on the permission reason dialog the page has just shown. */
    static void refuse() {
        CustomPXDialog reason = (CustomPXDialog) ShadowDialog.getLatestDialog();
        assertTrue(reason.isShowing());
        reason.getNegativeButton().performClick();
    }

    /** Whether the app's recorder still holds the microphone. */
    static boolean recording() throws Exception {
        Field recorder = RecordUtils.class.getDeclaredField("recorder");
        recorder.setAccessible(true);
        return recorder.get(RecordUtils.getInstance()) != null;
    }

    /** A main-frame GET of the URL, as the WebView hands it to its client. */
    static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return true;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return true;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return null;
            }
        };
    }

    static User login() {
        User user = new User();
        user.id = "7";
        user.token = "tk";
        user.mobile = "13800000000";
        UserManager.getInstance().login(user);
        return user;
    }

    static Intent nextStarted() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertTrue(condition.getAsBoolean());
    }
}
