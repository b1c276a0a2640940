/*
 * Hosts one web page in a full-screen AgentWeb view that has no title bar and only a back image,
 * and connects that page to native features. The web view client injects a local font, sends some
 * URL schemes to other apps, and records the current page address, which the bridge object
 * registered as tmObj checks before it hands out user data. Bridge calls start permission
 * requests, audio recording, QR scanning, media picking and location lookups. Most results go back
 * to the page through quickCallJs with a function name. Results from started activities come back
 * through onActivityResult, which routes them by request code.
 */
package com.pelnelix.ventures.tm_qing_news.web;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.WebChromeClient;
import com.ixnevex.fc.android.sdk.core.CustomPXDialog;
import com.ixnevex.fc.android.sdk.core.base.BaseActivity;
import com.ixnevex.fc.android.sdk.core.config.Config;
import com.ixnevex.fc.android.sdk.core.share.ShareX;
import com.ixnevex.fc.android.sdk.core.user.OnLoginListener;
import com.ixnevex.fc.android.sdk.core.user.User;
import com.ixnevex.fc.android.sdk.core.user.UserManager;
import com.ixnevex.fc.android.sdk.navi.NaviUtils;
import com.ixnevex.matisse.Matisse;
import com.ixnevex.matisse.MimeType;
import com.ixnevex.matisse.internal.entity.CaptureStrategy;
import com.ixnevex.tmkit.dev.track2.TrackUtils;
import com.pelnelix.ventures.devkit.TmDevkit;
import com.pelnelix.ventures.devkit.utils.LogUtils;
import com.pelnelix.ventures.devkit.web.TmHttpsWebViewClient;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.common.DeviceIdUtils;
import com.pelnelix.ventures.tm_qing_news.common.Disposables;
import com.pelnelix.ventures.tm_qing_news.common.FootprintUtils;
import com.pelnelix.ventures.tm_qing_news.common.GSEventManager;
import com.pelnelix.ventures.tm_qing_news.common.JsonUtils;
import com.pelnelix.ventures.tm_qing_news.common.NavigateUtils;
import com.pelnelix.ventures.tm_qing_news.common.NewsGlide4Engine;
import com.pelnelix.ventures.tm_qing_news.common.ShareH5Utils;
import com.pelnelix.ventures.tm_qing_news.common.ToastUtils;
import com.pelnelix.ventures.tm_qing_news.common.Track;
import com.pelnelix.ventures.tm_qing_news.common.UIUtils;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.lbs.LbsHelper;
import com.pelnelix.ventures.tm_qing_news.network.Api;
import com.pelnelix.ventures.tm_qing_news.pojo.NaviteParams;
import com.pelnelix.ventures.tm_qing_news.pojo.OutLink;
import com.pelnelix.ventures.tm_qing_news.pojo.RecordJson;
import com.pelnelix.ventures.tm_qing_news.pojo.ShapeJs;
import com.pelnelix.ventures.tm_qing_news.pojo.WXAppResp;
import com.pelnelix.ventures.tm_qing_news.pojo.WebUser;
import com.xw.dlnaplayer.ui.SearchDialogActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import me.bravanex.android.devkit.utils.SPEditor;
import me.bravanex.android.permission.PermissionX;
import me.bravanex.android.permission.strategy.ReasonStrategy;

public class NoTitleH5InterceptActivity extends BaseActivity {


    /**
     * Its visibility does more than show or hide the button: onKeyDown swallows every key while it
     * is GONE, so the page decides whether the user can leave it.
     */
    private ImageView imageBack;
    private AgentWeb mAgentWeb;
    private static final String FONT_FAMILY = "fcFont";
    /**
     * Holds the single-Uri callback from the legacy openFileChooser overloads until
     * onActivityResult delivers the first picked Uri and clears it.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Holds the array callback from onShowFileChooser. It is cleared after each delivery or
     * cancellation, so at most one chooser request is pending at a time.
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    private String loadUrl;
    /**
     * Collects Rx subscriptions so onDestroy can dispose any request still running when the
     * activity closes.
     */
    private Disposables disposables = new Disposables();
    /**
     * Request code given to Matisse.forResult and checked in onActivityResult to tell file picks
     * apart from QR and location-settings results.
     */
    private static final int FILE_CHOOSER_RESULT_CODE = 10100;
    /**
     * Asset file served for the injected font. onCreate may replace it with the stored
     * "fc_h5_font" value before the first page loads.
     */
    private String appFontPath = "fcFont.ttf";
    /**
     * Reloads the current page after a login so the page can call getTMUser again and get the new
     * user. It is added in onCreate and removed in onDestroy.
     */
    private OnLoginListener loginListener = new OnLoginListener() {
        @Override
        public void onLogin(User user) {
            // Reloads only when a user id is actually stored and the web view has a URL. A login
            // event with no id, or one that arrives before any page, changes nothing.
            if (!TextUtils.isEmpty(ServerConfig.getUserId(NoTitleH5InterceptActivity.this))) {
                String url = mAgentWeb.getWebCreator().getWebView().getUrl();
                if (!TextUtils.isEmpty(url)) {
                    mAgentWeb.getUrlLoader().loadUrl(url);
                }
            }
        }
    };

    /**
     * Blocks overlapping location requests. It is cleared when a result is sent to the page, when
     * permission is denied, or on return from location settings while a URL is loaded.
     */
    private boolean isLocation = false;
    /**
     * Set once an external-app scheme has launched. While it is set, the back image steps back
     * through web history several times instead of once.
     */
    private boolean openedOtherApp = false;
    //当前显示页面的地址，在onPageStarted中记录，供js接口判断页面来源
    private volatile String currentPageUrl;
    private TmHttpsWebViewClient mWebViewClient = new TmHttpsWebViewClient() {
        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            super.onPageStarted(webView, url, bitmap);
            currentPageUrl = url;
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            // Adds a style element after every page load. It declares a font whose source URL
            // contains "placeholder.ttc" and applies that font to the body. shouldInterceptRequest
            // then answers that font request from the app assets.
            webView.loadUrl("javascript:" +
                    "!function()" +
                    "{" +
                    "s=document.createElement('style');" +
                    "s.innerHTML=" +
                    "\"@font-face{font-family:" + FONT_FAMILY + ";src:url('****/fonts/placeholder.ttc');}\";" +
                    "document.getElementsByTagName('head')[0].appendChild(s);" +
                    "document.getElementsByTagName('body')[0].style.fontFamily = \"" +
                    FONT_FAMILY +
                    "\";" +
                    "}()");
            // When the finished URL contains one fixed external e-wallet page address, a status
            // request is sent to the server in the background.
            if (url.contains("https://ebiz.icbc.com.cn/icbc/ewallet/eaccount/main/eaccount_main.flowc")) {
                storeTips();
            }
            super.onPageFinished(webView, url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
            // The parent's response is computed first and returned unchanged for every request
            // except the font placeholder.
            WebResourceResponse response = super.shouldInterceptRequest(webView, webResourceRequest);
            String url = webResourceRequest.getUrl().toString();
            if (url.contains("placeholder.ttc")) {
                try {
                    // The open asset stream goes to WebView, which reads it. If the asset cannot
                    // be opened, for example because the stored font name does not exist, the
                    // parent's response is returned instead.
                    InputStream inputStream = getAssets().open(appFontPath);
                    return new WebResourceResponse("application/x-font-ttf", "UTF8", inputStream);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return response;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
            final String url = webResourceRequest.getUrl().toString();

            // Payment, messaging and map-app schemes cannot load inside a WebView, so they are
            // opened with ACTION_VIEW in a new task. The method returns true whether or not an app
            // was found.
            if (url.startsWith("alipays://") || url.startsWith("weixin://") ||
                    url.startsWith("amap://") || url.startsWith("amapuri://") ||
                    url.startsWith("bdapp://map") || url.startsWith("qqmap://map")
            ) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    // Set only after startActivity succeeds. A missing app goes to the catch block
                    // and leaves the back behaviour unchanged.
                    openedOtherApp = true;
                } catch (ActivityNotFoundException ex) {
                    // No installed app handles the scheme, so a centred long toast asks the user
                    // to install it.
                    Toast toast = Toast.makeText(NoTitleH5InterceptActivity.this, "请先下载对应的app", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    ex.printStackTrace();
                }
                return true;
            } else if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse(url);
                intent.setData(data);
                startActivity(intent);
                return true;
            } else if (url.startsWith("https://apis.map.qq.com") || url.contains("map.baidu.com")) {
                return true;
            }
            // Everything else goes to the parent client, which applies AgentWeb's rules such as
            // asking before opening other apps.
            return super.shouldOverrideUrlLoading(webView, webResourceRequest);
        }
    };
    /**
     * Last article info parsed from informationCallback. It is replaced on each call and is null
     * until the first call succeeds.
     */
    private JSInfo callbackJsInfo;
    private String mUUID;
    /**
     * Name of the page function stored by fcJsQRCodeSearch. onActivityResult calls it with the
     * scanned text when the QR activity returns result 10002.
     */
    private String qrCallbackName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tm_qing_news_no_title_h5_intercept);
        getWindow().setStatusBarColor(Color.WHITE);
        // The layout is drawn under the status bar with dark icons. view_head is then sized to the
        // status bar height so content starts below it.
        int flag = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        getWindow().getDecorView().setSystemUiVisibility(flag);
        LinearLayout linearContainer = findViewById(R.id.linear_contair);
        imageBack = findViewById(R.id.image_back);
        View viewHead = findViewById(R.id.view_head);

        int statusBarHeight = (int) CommonUtils.getStatusBarHeight(this);
        ViewGroup.LayoutParams params = viewHead.getLayoutParams();
        params.height = statusBarHeight;
        viewHead.setLayoutParams(params);
        // Normal case: go back one page, and close the activity when there is no web history left.
        // After an external app was opened, the click never closes the activity.
        imageBack.setOnClickListener(v -> {
            if (!openedOtherApp) {
                if (!mAgentWeb.back()) {
                    finish();
                }
            } else {
                boolean isExit = true;
                // Calls back() up to three times and stops after the first false. For example,
                // with two history entries the first call returns true, the second returns false,
                // and the third is skipped. The flag is then reset, so the next click uses the
                // normal path.
                for (int i = 0; i < 3; i++) {
                    if (isExit) {
                        isExit = mAgentWeb.back();
                    }
                }
                openedOtherApp = false;
            }
        });
        // The stored font name is read before the AgentWeb load starts, so shouldInterceptRequest
        // already serves it for the first page.
        SPEditor spEditor = new SPEditor(this, "fc_web");
        String h5Font = spEditor.getString("fc_h5_font");
        if (!TextUtils.isEmpty(h5Font)) {
            appFontPath = h5Font;
        }
        FrameLayout frameLayout = findViewById(R.id.common_content_ll);
        // The URL comes from the "url" extra, or from NaviUtils' "url" parameter when the extra is
        // absent.
        loadUrl = getIntent().getStringExtra("url");
        if (loadUrl == null) {
            loadUrl = NaviUtils.param(getIntent(), "url");
        }
        // Both clients are field initializers, so they already exist here. go(loadUrl) starts the
        // first load. ASK makes AgentWeb ask before opening pages in other apps, and
        // interceptUnkownUrl lets it handle unknown schemes.
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(frameLayout, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT
                ))
                .closeIndicator()
                .setWebViewClient(mWebViewClient)
                .setWebChromeClient(mWebChromeClient)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)
                .interceptUnkownUrl()
                .createAgentWeb()
                .ready()
                .go(loadUrl);
        getSetting();
        // Pages call the AndroidInterface methods under the name tmObj.
        mAgentWeb.getJsInterfaceHolder().addJavaObject("tmObj", new AndroidInterface(NoTitleH5InterceptActivity.this));
        UserManager.getInstance().addOnLoginListener(loginListener);
        AndroidBug5497Workaround.assistActivity(this);
        WebView webView = mAgentWeb.getWebCreator().getWebView();
        webView.setLongClickable(true);
        // Only image, image-link and phone-number hits open the popup. The listener returns true
        // for every long press, including other hit types, so the default long-press handling
        // never runs.
        webView.setOnLongClickListener(v -> {
            final WebView.HitTestResult hitTestResult = webView.getHitTestResult();
            if (hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE
                    || hitTestResult.getType() == WebView.HitTestResult.PHONE_TYPE
                    || hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE
            ) {
                List<String> permissions = new ArrayList<>();
                // From API 33, reading images needs READ_MEDIA_IMAGES. Older versions ask for the
                // legacy storage read/write pair. The same split appears in every media permission
                // request in this class.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    permissions.add(android.Manifest.permission.READ_MEDIA_IMAGES);
                } else {
                    permissions.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    permissions.add(android.Manifest.permission.READ_EXTERNAL_STORAGE);
                }
                PermissionX.with(this)
                        .permissions(permissions)
                        .setReasonStrategy(ReasonStrategy.BeforeRequest)
                        .setReasonDialog(new CustomPXDialog(this,
                                getResources().getString(R.string.tm_qing_news_permission1),
                                getResources().getString(R.string.tm_qing_news_permission2)))
                        .setAskInterval(172800000L)
                        .request((allGranted, grantedList, deniedList) -> {
                            // 回调，处理请求结果
                            if (allGranted) {
                                // 所有权限都被授予
                                String extra = hitTestResult.getExtra();
                                // The hit-test extra is the image URL or phone number. handler
                                // receives PopupWindowUtils.SAVED so it can show the
                                // saved-to-album toast.
                                PopupWindowUtils.getInstance().show(linearContainer, extra, handler);
                            } else {
                                // 部分或所有权限被拒绝，可以向用户展示解释或禁用相关功能
                                Toast.makeText(this, getResources().getString(R.string.tm_qing_news_permission_tips), Toast.LENGTH_SHORT).show();
                            }
                        });
            }
            return true;
        });
    }

    /**
     * Changes the created web view's settings. The user agent is extended only when TmDevkit is
     * initialised and has a non-empty agent. For example, a base "B" with devkit agent "X" becomes
     * "B agentweb/4.0.2  X", with two spaces before X.
     */
    private void getSetting() {
        WebSettings webSettings = mAgentWeb.getAgentWebSettings().getWebSettings();
        if (TmDevkit.isInit()) {
            if (!TextUtils.isEmpty(TmDevkit.getInstance().getUserAgent())) {
                String userAgent = webSettings.getUserAgentString()
                        .concat(" agentweb/4.0.2 ")
                        .concat(" ")
                        .concat(TmDevkit.getInstance().getUserAgent());
                webSettings.setUserAgentString(userAgent);
            }
        }
        // Fixed at 100 so the system font scale does not resize page text. Wide viewport together
        // with overview mode fits wide pages to the screen width.
        webSettings.setTextZoom(100);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
    }

    /**
     * The request is made on an io thread and its result is not used. Errors are only printed. The
     * subscription is kept in disposables so onDestroy disposes it if it is still running.
     */
    private void storeTips() {
        Disposable disposable = Api.getInstance().service.storeTips("https://shop.example/addons/icbcpay/ewallet/status")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseResult -> {

                }, throwable -> {
                    throwable.printStackTrace();
                });
        disposables.add(disposable);
    }

    /**
     * WebView calls these methods on its own bridge thread, not the main thread. Methods that
     * touch views or request permissions therefore wrap that work in runOnUiThread. context is the
     * hosting activity.
     */
    private class AndroidInterface {

        private Context context;

        AndroidInterface(Context context) {
            this.context = context;
        }

        /**
         * Returns the current user as WebUser JSON only when Config reports currentPageUrl as an
         * own URL and a user is logged in. Every other case returns an empty string. member_name
         * and member_nickname both take getName(), and an empty site id is sent as "0".
         */
        @JavascriptInterface
        public String getTMUser() {
            //只把用户信息交给本站页面
            if (context != null && Config.getInstance().isOwnUrl(currentPageUrl)) {
                User user = UserManager.getInstance()
                        .getUser();
                if (user != null) {
                    WebUser webUser = new WebUser();
                    webUser.head_pic = user.getPortrait();
                    webUser.member_code = user.getCode();
                    webUser.member_id = user.getId();
                    webUser.member_name = user.getName();
                    webUser.member_nickname = user.getName();
                    webUser.member_real_name = user.getRealName();
                    webUser.mobile = user.getMobile();
                    webUser.token = user.getToken();
                    webUser.device_code = DeviceIdUtils.getDeviceId();
                    webUser.site_id = TextUtils.isEmpty(user.getSiteId()) ? "0" : user.getSiteId();
                    return new Gson().toJson(webUser);
                }
            }
            return "";
        }

        /**
         * Starts an implicit intent whose action is the package name plus ".usercenter.login".
         * When the login finishes, loginListener reloads this page.
         */
        @JavascriptInterface
        public void goToLogin() {
            if (context != null) {
                String action = context.getPackageName() + ".usercenter.login";
                Intent intent = new Intent(action);
                context.startActivity(intent);
            }
        }

        @JavascriptInterface
        public void imagesDetailCallback(int informationId, int img_type) {
            // An id of 0 counts as a missing parameter: a params-error toast is shown and nothing
            // opens.
            if (informationId == 0) {
                Toast.makeText(context, getResources().getString(R.string.tm_qing_news_params_error), Toast.LENGTH_SHORT).show();
                return;
            }
            if (context != null) {
                NavigateUtils.navigate2Pic(context, informationId, img_type, "");
            }
        }

        @JavascriptInterface
        public void videoDetailCallback(int id) {
            // Same rule as imagesDetailCallback: id 0 shows the params-error toast instead of
            // opening the video page.
            if (id == 0) {
                Toast.makeText(context, getResources().getString(R.string.tm_qing_news_params_error), Toast.LENGTH_SHORT).show();
                return;
            }
            if (context != null) {
                NavigateUtils.navigate2Video(context, id);
            }
        }

        @JavascriptInterface
        public void informationCallback(String json) {
            LogUtils.e("TAGTAG", json);
            // Parsing and tracking run on the UI thread. Each call records a footprint, makes a
            // new UUID and logs a detail view with it. A parse failure is printed and leaves the
            // earlier callbackJsInfo in place.
            runOnUiThread(() -> {
                try {
                    callbackJsInfo = JsonUtils.fromJson(json, JSInfo.class);
                    if (callbackJsInfo != null) {
                        FootprintUtils.addNewsFootprint(null, callbackJsInfo.type, NoTitleH5InterceptActivity.this, callbackJsInfo.informationId, callbackJsInfo.title, callbackJsInfo.title);
                        mUUID = TrackUtils.createUUID();
                        Track.showDetail(callbackJsInfo.informationId, mUUID);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            });
        }

        @JavascriptInterface
        public void outlinkCallback(String json) {
            LogUtils.e("TAGTAG", json);
            // Runs directly on the bridge thread. JSON that parses to null records no footprint.
            OutLink outLink = JsonUtils.fromJson(json, OutLink.class);
            if (outLink != null) {
                FootprintUtils.addExtUrlFootprint(context, outLink.informationId, outLink.appId, outLink.url);
            }
        }

        @JavascriptInterface
        public void togoMatrix(int matrixId) {
            if (context != null) {
                try {
                    // The target class is found by reflection, so the app builds without that
                    // module. If the class or method is missing, or the call throws, a turn-fail
                    // toast is shown instead.
                    Class<?> aClass = Class.forName("com.ixnevex.matrixnum.utils.StartClassUtils");
                    Method method = aClass.getMethod("startPersonMatrix", Context.class, int.class);
                    method.invoke(method, context, matrixId);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showToast(context, context.getResources().getString(R.string.tm_qing_news_turn_fail));
                }
            }

        }

        @JavascriptInterface
        public void tmShareCallBack(String title, String url, String thumbUrl, String description) {
            // All four page values go straight to ShareH5Utils, so empty or null fields are
            // handled, or not, there.
            ShareH5Utils.share(NoTitleH5InterceptActivity.this, title, url, thumbUrl, description);
        }

        @JavascriptInterface
        public void miracast(String body) {
            // Opens SearchDialogActivity with the video_url extra only when the JSON parses and
            // its url field is not empty. Anything else is ignored.
            JSInfo jsInfo = JsonUtils.fromJson(body, JSInfo.class);
            if (jsInfo != null && !TextUtils.isEmpty(jsInfo.url)) {
                Intent intent = new Intent(NoTitleH5InterceptActivity.this, SearchDialogActivity.class);
                intent.putExtra("video_url", jsInfo.url);
                startActivity(intent);
            }
        }

        @JavascriptInterface
        public void fcJsStartRecord() {
            // The permission request runs on the UI thread. isRecordStart allows only one
            // recording at a time, and a second start while recording only shows the
            // recording-in-progress toast.
            runOnUiThread(() -> {
                PermissionX.with(NoTitleH5InterceptActivity.this)
                        .permissions(android.Manifest.permission.RECORD_AUDIO)
                        .setReasonStrategy(ReasonStrategy.BeforeRequest)
                        .setReasonDialog(new CustomPXDialog(context,
                                getResources().getString(R.string.tm_qing_news_permission10),
                                getResources().getString(R.string.tm_qing_news_permission11)))
                        .setAskInterval(172800000L)
                        .request((allGranted, grantedList, deniedList) -> {
                            // 回调，处理请求结果
                            if (allGranted) {
                                // 所有权限都被授予
                                if (!isRecordStart) {
                                    isRecordStart = true;
                                    ToastUtils.showToast(NoTitleH5InterceptActivity.this, getResources().getString(R.string.tm_qing_news_start_record_audio));
                                    RecordUtils.getInstance().startRecording();
                                } else {
                                    ToastUtils.showToast(NoTitleH5InterceptActivity.this, getResources().getString(R.string.tm_qing_news_record_audio_ing));
                                }
                            } else {
                                Toast.makeText(NoTitleH5InterceptActivity.this, getResources().getString(R.string.tm_qing_news_permission_tips), Toast.LENGTH_SHORT).show();
                            }
                        });
            });
        }

        @JavascriptInterface
        public String fcJsStopRecord() throws Exception {
            if (isRecordStart) {
                isRecordStart = false;
                ToastUtils.showToast(NoTitleH5InterceptActivity.this, getResources().getString(R.string.tm_qing_news_stop_record_audio));
                RecordJson recordJson = new RecordJson();
                recordJson.path = RecordUtils.getInstance().stopRecording();
                String base64 = RecordUtils.encodeBase64File(recordJson.path);
                recordJson.data = "data:audio/mpeg;base64," + base64;
                return new Gson().toJson(recordJson);
            } else {
                return null;
            }
        }

        @JavascriptInterface
        public void fcJsDeleteRecord(String path) {
            // The path comes from the page unchanged, usually the path returned by fcJsStopRecord.
            RecordUtils.getInstance().deleteRecord(path);
        }

        @JavascriptInterface
        public void fcJsSaveBitMap(String imageUrl) {
            // The permission list is built on the bridge thread, but the request itself has to run
            // on the UI thread.
            List<String> permissions = new ArrayList<>();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                permissions.add(android.Manifest.permission.READ_MEDIA_IMAGES);
            } else {
                permissions.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                permissions.add(android.Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            runOnUiThread(() -> {
                PermissionX.with(NoTitleH5InterceptActivity.this)
                        .permissions(permissions)
                        .setReasonStrategy(ReasonStrategy.BeforeRequest)
                        .setReasonDialog(new CustomPXDialog(context,
                                getResources().getString(R.string.tm_qing_news_permission1),
                                getResources().getString(R.string.tm_qing_news_permission2)))
                        .setAskInterval(172800000L)
                        .request((allGranted, grantedList, deniedList) -> {
                            if (allGranted) {
                                // The page function saveBitmapCallback always gets a result: "1"
                                // when the image was saved and "0" otherwise. Only a successful
                                // save also posts SAVED for the album toast.
                                UIUtils.saveBitMape(NoTitleH5InterceptActivity.this, imageUrl, saved -> {
                                    int result = 0;
                                    if (saved) {
                                        handler.sendEmptyMessage(PopupWindowUtils.SAVED);
                                        result = 1;
                                    }
                                    mAgentWeb.getJsAccessEntrace().quickCallJs("saveBitmapCallback", String.valueOf(result));
                                });
                            } else {
                                Toast.makeText(NoTitleH5InterceptActivity.this, getResources().getString(R.string.tm_qing_news_permission_tips), Toast.LENGTH_SHORT).show();
                            }
                        });
            });

        }

        @JavascriptInterface
        public void h5h5ToNative(String className, String args) {
            if (TextUtils.isEmpty(className)) return;
            NaviteParams naviteParams = null;
            try {
                if (!TextUtils.isEmpty(args)) {
                    Gson gson = new Gson();
                    naviteParams = gson.fromJson(args, NaviteParams.class);
                }
                if ("org.jer.app.ui.DiscloseJavaActivity".equals(className)) {
                    Class<?> aClass = Class.forName(className);
                    Intent intent = new Intent(NoTitleH5InterceptActivity.this, aClass);
                    if (naviteParams != null) {
                        intent.putExtra("specID", naviteParams.specID);
                        intent.putExtra("disclose_type", "create");
                    }
                    startActivity(intent);
                } else if ("org.jer.app.ui.VideoPlayJavaActivity".equals(className)) {
                    Class<?> aClass = Class.forName(className);
                    Intent intent = new Intent(NoTitleH5InterceptActivity.this, aClass);
                    if (naviteParams != null) {
                        intent.putExtra("news_Id", naviteParams.newsId);
                    }
                    startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void addComment(int informationId, String title, String pageUrl) {
            // When the page sends an empty title or URL, the web view's current title and URL are
            // used instead.
            String titleStr = TextUtils.isEmpty(title) ? getWebTitle() : title;
            String pageUrlStr = TextUtils.isEmpty(pageUrl) ? getShareLoadUrl() : pageUrl;
            GSEventManager.getInstance(NoTitleH5InterceptActivity.this)
                    .addCommentEvent(informationId, titleStr, pageUrlStr);
        }

        @JavascriptInterface
        public void starInfo(int informationId, String title, String pageUrl) {
            // Uses the same title and URL fallbacks as addComment, but sends a like event instead
            // of a comment event.
            String titleStr = TextUtils.isEmpty(title) ? getWebTitle() : title;
            String pageUrlStr = TextUtils.isEmpty(pageUrl) ? getShareLoadUrl() : pageUrl;
            GSEventManager.getInstance(NoTitleH5InterceptActivity.this)
                    .like(informationId, titleStr, pageUrlStr);
        }

        @JavascriptInterface
        public void fcJsQRCodeSearch(String params) {
            // Scanning needs the camera, and the storage permissions are requested with it.
            List<String> permissions = new ArrayList<>();
            permissions.add(android.Manifest.permission.CAMERA);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                permissions.add(android.Manifest.permission.READ_MEDIA_IMAGES);
            } else {
                permissions.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                permissions.add(android.Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            runOnUiThread(() -> {
                PermissionX.with(NoTitleH5InterceptActivity.this)
                        .permissions(permissions)
                        .setReasonStrategy(ReasonStrategy.BeforeRequest)
                        .setReasonDialog(new CustomPXDialog(context,
                                getResources().getString(R.string.tm_qing_news_permission7),
                                getResources().getString(R.string.tm_qing_news_permission8)))
                        .setAskInterval(172800000L)
                        .request((allGranted, grantedList, deniedList) -> {
                            if (allGranted) {
                                try {
                                    // functionName is stored before the scanner starts, because
                                    // onActivityResult needs it later. isCallback is passed as the
                                    // "shape_hex" extra. Only ClassNotFoundException is caught
                                    // here, so a JSON error escapes this callback.
                                    ShapeJs shapeJs = new Gson().fromJson(params, ShapeJs.class);
                                    qrCallbackName = shapeJs.functionName;
                                    Class<?> aClass = Class.forName("com.pelnelix.ventures.qrcode.QRActivity");
                                    Intent intent = new Intent(context, aClass);
                                    intent.putExtra("shape_hex", shapeJs.isCallback);
                                    startActivityForResult(intent, 10001);
                                } catch (ClassNotFoundException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                Toast.makeText(context, getResources().getString(R.string.tm_qing_news_permission_tips), Toast.LENGTH_SHORT).show();
                            }
                        });


            });
        }

        @JavascriptInterface
        public void fcCloseWebView() {
            // finish() must run on the UI thread, so the call is posted there from the bridge
            // thread.
            runOnUiThread(() -> {
                NoTitleH5InterceptActivity.this.finish();
            });
        }

        @JavascriptInterface
        public void fcShowBackBtn(int show) {
            runOnUiThread(() -> {
                // 0 hides the back image and any other value shows it. Hiding it also makes
                // onKeyDown swallow the back key.
                if (show == 0) {
                    imageBack.setVisibility(View.GONE);
                } else {
                    imageBack.setVisibility(View.VISIBLE);
                }
            });
        }

        @JavascriptInterface
        public void openminiapp(String wxApp) {
            Gson gson = new Gson();
            // The page JSON is mapped to WXAppResp, and its userName, path and type go unchanged
            // to ShareX.
            WXAppResp wxAppResp = gson.fromJson(wxApp, WXAppResp.class);
            ShareX.with(context).goWXApp(wxAppResp.userName, wxAppResp.path, wxAppResp.type);
        }

        @JavascriptInterface
        public void fcGetLocation() {
            // A request already in progress makes repeat calls return at once. The flag is set
            // before the provider check, so both branches start guarded.
            if (isLocation) {
                return;
            }
            isLocation = true;
            LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
            // 判断GPS是否正常启动
            if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                runOnUiThread(() -> {
                    PermissionX.with(NoTitleH5InterceptActivity.this)
                            .permissions(android.Manifest.permission.ACCESS_FINE_LOCATION)
                            .request((allGranted, grantedList, deniedList) -> {
                                if (allGranted) {
                                    startLocation();
                                } else {
                                    isLocation = false;
                                }
                            });

                });
            } else {
                // 返回开启GPS导航设置界面
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(intent, 10012);
            }
        }

        @JavascriptInterface
        public void download(String fileInfo) {
            Gson gson = new Gson();
            // Only the "url" field is read, and that URL opens in a browser through NavigateUtils.
            // JSON without "url" is ignored.
            JsonObject jsonObject = gson.fromJson(fileInfo, JsonObject.class);
            if (jsonObject.has("url")) {
                String url = jsonObject.get("url").getAsString();
                NavigateUtils.openBrowser(context, url);
            }
        }
    }

    /**
     * Shared by fcJsStartRecord, fcJsStopRecord and onDestroy so that a recording is started at
     * most once and stopped when the activity closes.
     */
    private boolean isRecordStart = false;
    /**
     * Created during field initialisation on the main thread, so messages are handled there. Only
     * PopupWindowUtils.SAVED has an action: the saved-to-album toast.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == PopupWindowUtils.SAVED) {
                ToastUtils.showToast(NoTitleH5InterceptActivity.this, getResources().getString(R.string.tm_qing_news_pic_saved_to_album));
            }
        }
    };

    private void startLocation() {
        // Builds the reply for the page. A fix is reported only when both coordinates are above
        // zero. For example, 30.5/114.3 gives status 1 with the address fields. A null location or
        // any coordinate at or below zero gives status 0 with zeros and empty strings.
        AMapLocationListener listener = aMapLocation -> {
            JsonObject jsonObject = new JsonObject();
            if (aMapLocation != null &&
                    (aMapLocation.getLatitude() > 0 && aMapLocation.getLongitude() > 0)) {
                jsonObject.addProperty("status", 1);
                jsonObject.addProperty("latitude", aMapLocation.getLatitude());
                jsonObject.addProperty("longitude", aMapLocation.getLongitude());
                jsonObject.addProperty("province", aMapLocation.getProvince());
                jsonObject.addProperty("city", aMapLocation.getCity());
                jsonObject.addProperty("address", aMapLocation.getAddress());
            } else {
                jsonObject.addProperty("status", 0);
                jsonObject.addProperty("latitude", 0);
                jsonObject.addProperty("longitude", 0);
                jsonObject.addProperty("province", "");
                jsonObject.addProperty("city", "");
                jsonObject.addProperty("address", "");
            }

            // The result goes to getLocationResult, and the guard is cleared so the page can ask
            // again.
            mAgentWeb.getJsAccessEntrace().quickCallJs("getLocationResult", jsonObject.toString());
            isLocation = false;
        };
        LbsHelper.getInstance().location(this, listener);
    }

    /**
     * Starts as "image". Each onShowFileChooser call can replace it with the first accept type,
     * and the value stays for later choosers. Any value containing "video" switches the picker,
     * permissions and result handling to video.
     */
    private String h5ChooseMediaType = "image";
    /**
     * The three legacy openFileChooser overloads keep only the single-Uri callback. They ignore
     * accept type and capture, so they use the last stored media type.
     */
    private WebChromeClient mWebChromeClient = new WebChromeClient() {

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            mUploadMessage = uploadMsg;
            openImageChooserActivity();
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            mUploadMessage = uploadMsg;
            openImageChooserActivity();
        }

        @Override
        public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
            mUploadMessage = uploadMsg;
            openImageChooserActivity();
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Returning true tells WebView that this client will answer through filePathCallback
            // later. An empty accept list keeps the previous media type.
            mUploadCallbackAboveL = filePathCallback;
            if (fileChooserParams.getAcceptTypes().length > 0) {
                h5ChooseMediaType = fileChooserParams.getAcceptTypes()[0];
                openImageChooserActivity();
            } else {
                openImageChooserActivity();
            }

            return true;
        }
    };

    @Override
    public void onPause() {
        // The web view is paused before the activity pauses, and onResume resumes it in the same
        // way, so page timers stop and start with the screen.
        mAgentWeb.getWebLifeCycle().onPause();
        super.onPause();

    }

    @Override
    public void onResume() {
        mAgentWeb.getWebLifeCycle().onResume();
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        // A recording still running is stopped before teardown. Then location, the web view, the
        // login listener and pending Rx requests are released.
        if (isRecordStart) {
            isRecordStart = false;
            RecordUtils.getInstance().stopRecording();
        }
        LbsHelper.getInstance().destroy();
        mAgentWeb.getWebLifeCycle().onDestroy();
        UserManager.getInstance().removeOnLoginListener(loginListener);
        disposables.clear();
        super.onDestroy();
    }

    private String getWebTitle() {
        WebView view = mAgentWeb.getWebCreator().getWebView();
        return view.getTitle();
    }

    public String getShareLoadUrl() {
        WebView view = mAgentWeb.getWebCreator().getWebView();
        return view.getUrl();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A hidden back image makes the activity consume every key, so neither web history nor the
        // activity closes on back.
        if (imageBack.getVisibility() == View.GONE) {
            return true;
        }
        // Otherwise AgentWeb gets the key first, normally to step back through page history. Only
        // unhandled keys reach the activity.
        if (mAgentWeb.handleKeyEvent(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    /**
     * Asks for the camera plus the media-read permissions for the chosen type, then opens Matisse.
     * Video mode allows one pick and image mode allows up to nine. Capture saves through the
     * FileProvider authority made of the package name plus ".ui.NewsFileProvider".
     */
    private void openImageChooserActivity() {
        Set<MimeType> mimeTypes;
        if (h5ChooseMediaType.contains("video")) {
            mimeTypes = MimeType.ofVideo();
        } else {
            mimeTypes = MimeType.ofImage();
        }
        List<String> permissions = new ArrayList<>();
        permissions.add(android.Manifest.permission.CAMERA);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (h5ChooseMediaType.contains("video")) {
                permissions.add(android.Manifest.permission.READ_MEDIA_VIDEO);
            } else {
                permissions.add(android.Manifest.permission.READ_MEDIA_IMAGES);
            }
        } else {
            permissions.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            permissions.add(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        PermissionX.with(this)
                .permissions(permissions)
                .setReasonStrategy(ReasonStrategy.BeforeRequest)
                .setReasonDialog(new CustomPXDialog(this,
                        getResources().getString(R.string.tm_qing_news_permission12),
                        getResources().getString(R.string.tm_qing_news_permission2)))
                .setAskInterval(172800000L)
                .request((allGranted, grantedList, deniedList) -> {
                    // 回调，处理请求结果
                    if (allGranted) {
                        // 所有权限都被授予
                        int maxSelectable;
                        if (h5ChooseMediaType.contains("video")) {
                            maxSelectable = 1;
                        } else {
                            maxSelectable = 9;
                        }
                        Matisse.from(NoTitleH5InterceptActivity.this)
                                .choose(mimeTypes)
                                .countable(false)
                                .capture(true)
                                .captureStrategy(
                                        new CaptureStrategy(true, getPackageName() + ".ui.NewsFileProvider"))
                                .maxSelectable(maxSelectable)
                                .showSingleMediaType(true)
                                .imageEngine(new NewsGlide4Engine())
                                .forResult(FILE_CHOOSER_RESULT_CODE);
                    } else {
                        Toast.makeText(this, getResources().getString(R.string.tm_qing_news_permission_tips), Toast.LENGTH_SHORT).show();
                        // On denial, the array callback gets null and is cleared, so WebView can
                        // open a file chooser again later.
                        if (mUploadCallbackAboveL != null) {
                            mUploadCallbackAboveL.onReceiveValue(null);
                            mUploadCallbackAboveL = null;
                        }
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 10012) {
            String url = mAgentWeb.getWebCreator().getWebView().getUrl();
            if (!TextUtils.isEmpty(url)) {
                // The guard is cleared and the page reloaded only when a URL is loaded. With no
                // URL, isLocation stays true.
                isLocation = false;
                mAgentWeb.getUrlLoader().loadUrl(url);
            }
            return;
        }
        // A cancelled picker usually returns no intent, so the pending array callback gets null,
        // for the same reason as a permission denial.
        if (null == intent) {
            if (mUploadCallbackAboveL != null) {
                mUploadCallbackAboveL.onReceiveValue(null);
                mUploadCallbackAboveL = null;
            }
            return;
        }
        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            if (mUploadMessage == null && mUploadCallbackAboveL == null) {
                return;
            }
            if (mUploadCallbackAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, intent);
            } else {
                // The legacy callback can take only one Uri, so only the first pick is delivered.
                // An empty list delivers nothing.
                List<Uri> uriList = Matisse.obtainResult(intent);
                if (uriList.size() > 0) {
                    Uri realUri = uriList.get(0);
                    mUploadMessage.onReceiveValue(realUri);
                }
                mUploadMessage = null;
            }
        } else if (requestCode == 10001) {
            // The scanner returns the scanned text in "qr_content" only with result code 10002.
            // Any other result code leaves the page without a callback.
            if (resultCode == 10002) {
                String result = intent.getStringExtra("qr_content");
                mAgentWeb.getJsAccessEntrace().quickCallJs(qrCallbackName, result);
            }
        }
    }


    /**
     * Builds the array for onShowFileChooser. Video mode turns the "extra_result_video_uri" path
     * into a media Uri, and the whole result becomes null if that fails. Image mode copies every
     * Matisse Uri, so three picked images give an array of three.
     */
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent data) {
        if (requestCode != FILE_CHOOSER_RESULT_CODE || mUploadCallbackAboveL == null) {
            return;
        }
        Uri[] results = null;
        if (h5ChooseMediaType.contains("video")) {
            results = new Uri[1];
            String videoPath = data.getStringExtra("extra_result_video_uri");
            Uri videoUri = UIUtils.getMediaUriFromPath(this, videoPath);
            if (videoUri != null) {
                results[0] = videoUri;
            } else {
                results = null;
            }
        } else {
            List<Uri> uriList = Matisse.obtainResult(data);
            results = new Uri[uriList.size()];
            for (int i = 0; i < uriList.size(); i++) {
                results[i] = uriList.get(i);
            }
        }
        // Each callback must be answered once. Clearing it afterwards lets the next chooser
        // request store a new one.
        mUploadCallbackAboveL.onReceiveValue(results);
        mUploadCallbackAboveL = null;
    }


}
