/*
 * Shows one web page in an AgentWeb container, sends some link schemes to outside apps, swaps in a
 * local font, and gives the page a JavaScript bridge named tmObj. onCreate takes the start URL
 * from the intent, builds the container with the custom page client and chrome client, applies
 * settings, then registers the bridge and a login listener. File pickers, QR scans and trips to
 * the location settings leave through permission prompts and activity launches. onActivityResult
 * matches their request codes, then answers the stored upload callback or calls a page function by
 * name. The clients and the bridge share currentPageUrl, callbackJsInfo, qrCallbackName and the
 * isRecordStart and isLocation guards.
 */
package com.pelnelix.ventures.tm_qing_news.web;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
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
import com.just.agentweb.IAgentWebSettings;
import com.just.agentweb.WebChromeClient;
import com.ixnevex.fc.android.sdk.core.CustomPXDialog;
import com.ixnevex.fc.android.sdk.core.base.BaseActivity;
import com.ixnevex.fc.android.sdk.core.config.Config;
import com.ixnevex.fc.android.sdk.core.user.OnLoginListener;
import com.ixnevex.fc.android.sdk.core.user.User;
import com.ixnevex.fc.android.sdk.core.user.UserManager;
import com.ixnevex.fc.android.sdk.navi.NaviUtils;
import com.ixnevex.matisse.Matisse;
import com.ixnevex.matisse.MimeType;
import com.ixnevex.matisse.internal.entity.CaptureStrategy;
import com.ixnevex.tmkit.dev.track2.TrackUtils;
import com.pelnelix.ventures.devkit.utils.LogUtils;
import com.pelnelix.ventures.devkit.web.TmHttpsWebViewClient;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.common.DeviceIdUtils;
import com.pelnelix.ventures.tm_qing_news.common.FootprintUtils;
import com.pelnelix.ventures.tm_qing_news.common.GSEventManager;
import com.pelnelix.ventures.tm_qing_news.common.JsonUtils;
import com.pelnelix.ventures.tm_qing_news.common.NavigateUtils;
import com.pelnelix.ventures.tm_qing_news.common.NewsGlide4Engine;
import com.pelnelix.ventures.tm_qing_news.common.ShareH5Utils;
import com.pelnelix.ventures.tm_qing_news.common.StatisticsManager;
import com.pelnelix.ventures.tm_qing_news.common.ToastUtils;
import com.pelnelix.ventures.tm_qing_news.common.Track;
import com.pelnelix.ventures.tm_qing_news.common.UIUtils;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.lbs.LbsHelper;
import com.pelnelix.ventures.tm_qing_news.pojo.NaviteParams;
import com.pelnelix.ventures.tm_qing_news.pojo.OutLink;
import com.pelnelix.ventures.tm_qing_news.pojo.RecordJson;
import com.pelnelix.ventures.tm_qing_news.pojo.ShapeJs;
import com.pelnelix.ventures.tm_qing_news.pojo.WebUser;
import com.xw.dlnaplayer.ui.SearchDialogActivity;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import me.bravanex.android.devkit.utils.SPEditor;
import me.bravanex.android.permission.PermissionX;
import me.bravanex.android.permission.strategy.ReasonStrategy;

/**
 * H5页面，拦截外部应用跳转
 */
public class HomeH5InterceptActivity extends BaseActivity {

    /**
     * Request code for the media picker. onActivityResult and onActivityResultAboveL both compare
     * against it, so they must keep using the same constant.
     */
    private static final int FILE_CHOOSER_RESULT_CODE = 10100;

    /**
     * Asset path of the font returned for any request whose URL contains placeholder.ttc. onCreate
     * replaces it with the "fc_h5_font" preference when that value is non-empty.
     */
    private String appFontPath = "fcFont.ttf";
    private static final String FONT_FAMILY = "fcFont";

    /**
     * Upload callback from the single-Uri openFileChooser overloads. onActivityResult gives it at
     * most the first picked Uri and then sets it to null.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Upload callback from onShowFileChooser. The permission-denied branch, the null-data branch
     * in onActivityResult and onActivityResultAboveL each answer it (with results or null) and
     * then set it to null.
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL;

    private ImageView imageClose;
    private ImageView share;
    private String loadUrl;
    private String mUUID;
    
    private AgentWeb mAgentWeb;

    /**
     * Last page info parsed by informationCallback. share() takes the picture and description from
     * it, so both stay null until the page has called back.
     */
    private JSInfo callbackJsInfo;
    /**
     * Page function name taken from fcJsQRCodeSearch params. onActivityResult calls it with the
     * scanned text.
     */
    private String qrCallbackName;
    //当前显示页面的地址，在onPageStarted中记录，供js接口判断页面来源
    private volatile String currentPageUrl;
    /**
     * After a login that leaves a stored user id, reloads the current page so it runs again with
     * the new session. Nothing happens if the WebView has no URL yet.
     */
    private OnLoginListener loginListener = new OnLoginListener() {
        @Override
        public void onLogin(User user) {
            if (!TextUtils.isEmpty(ServerConfig.getUserId(HomeH5InterceptActivity.this))) {
                WebView webView = mAgentWeb.getWebCreator().getWebView();
                final String url = webView.getUrl();
                if (!TextUtils.isEmpty(url)) {
                    mAgentWeb.getUrlLoader().loadUrl(url);
                }
            }
        }
    };
    
    private TmHttpsWebViewClient mWebViewClient = new TmHttpsWebViewClient() {

        // Records the URL before the page loads, so getTMUser checks the page that is now loading
        // and not the previous one.
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            currentPageUrl = url;
        }

        // Builds a javascript: URL whose script appends a style element with an @font-face rule
        // and sets the body font to FONT_FAMILY. Because the rule's src contains placeholder.ttc,
        // the browser's font fetch goes through shouldInterceptRequest and gets the asset font.
        // This runs on every page finish, so each navigation gets the style again.
        @Override
        public void onPageFinished(WebView view, String url) {
            StringBuilder builderInner = new StringBuilder();
            builderInner.append("javascript:!function(){");
            builderInner.append("s=document.createElement('style');");
            builderInner.append("s.innerHTML=\"@font-face{font-family:");
            builderInner.append(FONT_FAMILY);
            builderInner.append(";src:url('****/fonts/");
            builderInner.append("placeholder.ttc');");
            builderInner.append("}\";");
            builderInner.append("document.getElementsByTagName('head')[0].appendChild(s);");
            builderInner.append("document.getElementsByTagName('body')[0].style.fontFamily = \"");
            builderInner.append(FONT_FAMILY);
            builderInner.append("\";");
            builderInner.append("}()");
            // A javascript: URL passed to loadUrl runs its script inside the current document
            // instead of navigating away.
            view.loadUrl(builderInner.toString());
            super.onPageFinished(view, url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // The parent's response is kept for every request that is not the font marker.
            WebResourceResponse response = super.shouldInterceptRequest(view, request);
            Uri uri = request.getUrl();
            // The test is a plain substring match on the whole URL, so any request whose URL
            // contains placeholder.ttc receives the asset font.
            if (uri.toString().contains("placeholder.ttc")) {
                try {
                    // If the asset cannot be opened, for example because the preference names a
                    // missing file, the IOException is logged and the parent's response is
                    // returned.
                    response = new WebResourceResponse("application/x-font-ttf",
                            "UTF8", getAssets().open(appFontPath));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return response;
        }

        // Returning true stops the WebView from loading a URL itself. Every branch that handles a
        // URL here returns true, and all other URLs go to TmHttpsWebViewClient.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            if (request != null && request.getUrl() != null) {
                String url = request.getUrl().toString();
                // These scheme prefixes are opened by an outside app through ACTION_VIEW with
                // NEW_TASK set. Returning true stops the WebView from trying to load a scheme it
                // cannot render.
                if (url.startsWith("alipays://")
                        || url.startsWith("weixin://")
                        || url.startsWith("amap://")
                        || url.startsWith("amapuri://")
                        || url.startsWith("bdapp://map")
                        || url.startsWith("qqmap://map")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // When no app is installed for the scheme, a long toast is shown in the
                        // middle of the screen and the page stays where it is.
                        Toast toast = Toast.makeText(HomeH5InterceptActivity.this, "请先下载对应的app", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();

                        e.printStackTrace();
                    }

                    return true;
                }

                if (url.startsWith("tel:")) {
                    // ACTION_DIAL opens the dialer with the number filled in but places no call.
                    // This branch has no ActivityNotFoundException handler.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                    return true;
                }

                //拿到腾讯和百度地图这里单独处理
                if(url.startsWith("https://apis.map.qq.com") || url.contains("map.baidu.com")) {
                    // Returning true drops these map navigations: the WebView stays on the current
                    // page and nothing is launched from here.
                    return true;
                }
            }
            return super.shouldOverrideUrlLoading(view, request);
        }
    };
    /**
     * True from a granted fcJsStartRecord until fcJsStopRecord or onDestroy. While it is set, a
     * second start request only shows the "already recording" toast.
     */
    private boolean isRecordStart = false;
    /**
     * Created during field setup, so it runs on the activity's thread. It gets SAVED from the
     * long-press image popup and from fcJsSaveBitMap, and turns it into a toast on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == PopupWindowUtils.SAVED) {
                ToastUtils.showToast(mAgentWeb.getWebCreator().getWebView().getContext(), getResources().getString(R.string.tm_qing_news_pic_saved_to_album));
            }
        }
    };

    /**
     * First accept type from the last onShowFileChooser call. Any value containing "video"
     * switches the picker to video with one item, and on API 33+ to READ_MEDIA_VIDEO. The
     * single-Uri overloads do not change it, so it keeps whatever value was set last.
     */
    private String h5ChooseMediaType = "image";
    /**
     * All overloads store their callback and open the same picker. Only onShowFileChooser also
     * updates h5ChooseMediaType.
     */
    private WebChromeClient mWebChromeClient = new WebChromeClient() {

        // For Android < 3.0
        @Override
        public void openFileChooser(ValueCallback<Uri> valueCallback) {
            mUploadMessage = valueCallback;
            openImageChooserActivity();
        }

        // For Android  >= 3.0
        @Override
        public void openFileChooser(ValueCallback valueCallback, String acceptType) {
            mUploadMessage = valueCallback;
            openImageChooserActivity();
        }

        //For Android  >= 4.1
        @Override
        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            mUploadMessage = valueCallback;
            openImageChooserActivity();
        }

        // For Android >= 5.0
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            mUploadCallbackAboveL = filePathCallback;
            // Example: accept types {"video/mp4"} set h5ChooseMediaType to "video/mp4", which
            // contains "video", so the picker offers video only. An empty array keeps the previous
            // type.
            if (fileChooserParams.getAcceptTypes().length > 0) {
                h5ChooseMediaType = fileChooserParams.getAcceptTypes()[0];
                openImageChooserActivity();
            } else {
                openImageChooserActivity();
            }
            // Returning true tells the WebView that this code now owns filePathCallback and will
            // answer it.
            return true;
        }

    };
    /**
     * True while a location request from fcGetLocation is pending, so repeated page calls are
     * ignored. It is cleared by the location result, by a permission denial, or by returning from
     * the settings screen with code 10012.
     */
    private boolean isLocation = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_h5_intercept);

        View root = findViewById(R.id.title_container);
        CommonUtils.initSecondTitleBar(this, root);
        ImageView back = findViewById(R.id.iv_back);
        imageClose = findViewById(R.id.image_close);
        share = findViewById(R.id.share);
        // Kept as the anchor view for the long-press image popup.
        LinearLayout linearContainer = findViewById(R.id.linear_contair);
        CommonUtils.setImageColor(back);
        CommonUtils.setImageColor(imageClose);
        CommonUtils.setImageColor(share);

        // Back first steps through WebView history and closes the activity only when there is no
        // page to go back to.
        back.setOnClickListener(v -> {
            if (!mAgentWeb.back()) {
                finish();
            }
        });

        imageClose.setOnClickListener(v -> finish());
        share.setOnClickListener(v -> share());

        FrameLayout frameLayout = findViewById(R.id.common_content_ll);

        // Reads the font override from the "fc_web" preferences file before the first page load,
        // so the first onPageFinished already serves the chosen asset.
        SPEditor spEditor = new SPEditor(this, "fc_web");
        String fontPath = spEditor.getString("fc_h5_font");
        if (!TextUtils.isEmpty(fontPath)) {
            appFontPath = fontPath;
        }

        // The "url" extra comes first. NaviUtils.param on the same intent is used only when that
        // extra is absent.
        loadUrl = getIntent().getStringExtra("url");
        if (loadUrl == null) {
            loadUrl = NaviUtils.param(getIntent(), "url");
        }

        // Creating the container with go(loadUrl) starts the load, so the clients passed here are
        // already in place for the first page. ASK asks the user before another app is opened.
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(frameLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .closeIndicator()
                .setWebViewClient(mWebViewClient)
                .setWebChromeClient(mWebChromeClient)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)//打开其他应用时，弹窗咨询用户是否前往其他应用
                .interceptUnkownUrl()
                .createAgentWeb()
                .ready()
                .go(loadUrl);

        // Called after the container exists, because the settings object is taken from it.
        getSetting();

        // Makes AndroidInterface visible to page scripts as window.tmObj.
        mAgentWeb.getJsInterfaceHolder().addJavaObject("tmObj", new AndroidInterface(this));

        // Paired with removeOnLoginListener in onDestroy, so the listener never reloads a
        // destroyed WebView.
        UserManager.getInstance().addOnLoginListener(loginListener);

        AndroidBug5497Workaround.assistActivity(this);

        // 长按webview的图片
        WebView webView = mAgentWeb.getWebCreator().getWebView();
        // Long press on an image, an image link or a phone number asks for media or storage
        // permission, then shows the save popup for the hit's extra value.
        webView.setLongClickable(true);
        webView.setOnLongClickListener(v -> {
            WebView.HitTestResult result = webView.getHitTestResult();
            if (result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE || result.getType() == WebView.HitTestResult.PHONE_TYPE || result.getType() == WebView.HitTestResult.IMAGE_TYPE){
                List<String> permissions = new ArrayList<>();
                // On API 33 and above a single media-image permission is requested; on older
                // versions the storage read and write pair is requested.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    permissions.add(Manifest.permission.READ_MEDIA_IMAGES);
                } else {
                    permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                }
                PermissionX.with(HomeH5InterceptActivity.this)
                        .permissions(permissions)
                        .setReasonStrategy(ReasonStrategy.BeforeRequest)
                        .setReasonDialog(new CustomPXDialog(HomeH5InterceptActivity.this, getResources().getString(R.string.tm_qing_news_permission1), getResources().getString(R.string.tm_qing_news_permission2)))
                        .setAskInterval(172800000L)
                        .request((allGranted, grantedList, deniedList) -> {
                            if (allGranted) {
                                String pictureUrl = result.getExtra();
                                PopupWindowUtils.getInstance().show(linearContainer, pictureUrl, handler);
                            } else {
                                Toast.makeText(HomeH5InterceptActivity.this, getResources().getString(R.string.tm_qing_news_permission_tips), Toast.LENGTH_SHORT).show();
                            }
                        });
            }
            // Returning true consumes every long press, including hits that are not images, so the
            // WebView's default long-press handling never runs.
            return true;
        });
    }

    private void share() {
        // The title and URL come from the WebView when the button is pressed. The picture and text
        // come from the page's last informationCallback, or stay null.
        String img = null;
        String content = null;
        if (callbackJsInfo != null) {
            img = callbackJsInfo.share_pic;
            content = callbackJsInfo.description;
        }
        ShareH5Utils.share(this, getWebTitle(), getShareLoadUrl(), img, content);
    }

    private void getSetting() {
        IAgentWebSettings settings = mAgentWeb.getAgentWebSettings();
        WebSettings webSettings = settings.getWebSettings();
        // 适应屏幕大小
        webSettings.setTextZoom(100);
        // Text zoom is fixed at 100 above, so system font scaling does not resize page text. Wide
        // viewport plus overview mode fit the page to the screen width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
    }

    @Override
    public void onPause() {
        // The WebView is paused before the activity's own onPause and resumed before its onResume.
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
        // Stops a recording the page left running, so recording does not go on after the activity
        // is destroyed.
        if (isRecordStart) {
            isRecordStart = false;
            RecordUtils.getInstance().stopRecording();
        }
        mAgentWeb.getWebLifeCycle().onDestroy();
        UserManager.getInstance().removeOnLoginListener(loginListener);
        super.onDestroy();
    }

    private String getWebTitle() {
        WebView webView = mAgentWeb.getWebCreator().getWebView();
        return webView.getTitle();
    }

    public String getShareLoadUrl() {
        return mAgentWeb.getWebCreator().getWebView().getUrl();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // AgentWeb handles the key first, mainly Back through page history, and the default
        // handling runs only when it declines.
        if (mAgentWeb.handleKeyEvent(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void openImageChooserActivity() {
        Set<MimeType> mimeTypeSet = h5ChooseMediaType.contains("video") ? MimeType.ofVideo() : MimeType.ofImage();
        List<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.CAMERA);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (h5ChooseMediaType.contains("video")) {
                permissions.add(Manifest.permission.READ_MEDIA_VIDEO);
            } else {
                permissions.add(Manifest.permission.READ_MEDIA_IMAGES);
            }
        } else {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        PermissionX.with(this)
                .permissions(permissions)
                .setReasonStrategy(ReasonStrategy.BeforeRequest)
                .setReasonDialog(new CustomPXDialog(HomeH5InterceptActivity.this, getResources().getString(R.string.tm_qing_news_permission12), getResources().getString(R.string.tm_qing_news_permission2)))
                .setAskInterval(172800000L)
                .request((allGranted, grantedList, deniedList) -> {
                    if (allGranted) {
                        int maxSelectable = h5ChooseMediaType.contains("video") ? 1 : 9;
                        Matisse.from(this)
                                .choose(mimeTypeSet)
                                .countable(false)
                                .capture(true)
                                .captureStrategy(new CaptureStrategy(true, getPackageName() + ".ui.NewsFileProvider"))
                                .maxSelectable(maxSelectable)
                                .showSingleMediaType(true)
                                .imageEngine(new NewsGlide4Engine())
                                .forResult(FILE_CHOOSER_RESULT_CODE);
                    } else {
                        // On denial only the onShowFileChooser callback is answered with null. A
                        // single-Uri callback stays stored.
                        Toast.makeText(HomeH5InterceptActivity.this, getResources().getString(R.string.tm_qing_news_permission_tips), Toast.LENGTH_SHORT).show();
                        if (mUploadCallbackAboveL != null) {
                            mUploadCallbackAboveL.onReceiveValue(null);
                            mUploadCallbackAboveL = null;
                        }
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 10012 is the return from the location settings opened by fcGetLocation. The page is
        // reloaded so it can ask again, and the method returns before the data check because that
        // screen returns no data.
        if (requestCode == 10012) {
            isLocation = false;
            String url = mAgentWeb.getWebCreator().getWebView().getUrl();
            if (!TextUtils.isEmpty(url)) {
                mAgentWeb.getUrlLoader().loadUrl(url);
            }
            return;
        }
        // Null data, such as a cancelled picker or scanner, answers a pending onShowFileChooser
        // callback with null. It also ends the QR path without calling the page.
        if (data == null) {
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
            // When both callbacks are set, the onShowFileChooser one wins and the single-Uri one
            // is left as it is.
            if(mUploadCallbackAboveL!=null){
                onActivityResultAboveL(requestCode, resultCode, data);
            }else{
                // The single-Uri callback receives only the first picked Uri. With an empty list
                // it is cleared without being called.
                List<Uri> paths = Matisse.obtainResult(data);
                if (paths.size() > 0) {
                    Uri result = paths.get(0);
                    mUploadMessage.onReceiveValue(result);
                }

                mUploadMessage = null;
            }
        } else if (requestCode == 10001 && resultCode == 10002) {
            String qr_content = data.getStringExtra("qr_content");
            mAgentWeb.getJsAccessEntrace().quickCallJs(qrCallbackName, qr_content);
        }
    }

    /**
     * Builds the Uri array for onShowFileChooser and always answers and clears the callback,
     * unless the guard returns first.
     */
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (requestCode != FILE_CHOOSER_RESULT_CODE || mUploadCallbackAboveL == null) {
            return;
        }

        Uri[] results = null;

        // In video mode the picker returns a file path under "extra_result_video_uri", which
        // UIUtils turns into a media Uri. If that gives null, results becomes null, which the page
        // sees as a cancel.
        if(h5ChooseMediaType.contains("video")) {
         String videoPath = intent.getStringExtra("extra_result_video_uri");
            results = new Uri[1];
            Uri videoUri =  UIUtils.getMediaUriFromPath(this,videoPath);
            if(videoUri!=null){
                results[0] = videoUri;
            }else {
                results = null;
            }
        }else{
            // In image mode every picked Uri is copied in order. For example, three picks give an
            // array of length 3.
            List<Uri> paths = Matisse.obtainResult(intent);
            results = new Uri[paths.size()];
            for (int i = 0; i < paths.size(); i++) {
                results[i] = paths.get(i);
            }
        }
        mUploadCallbackAboveL.onReceiveValue(results);
        mUploadCallbackAboveL = null;
    }

    /**
     * Starts a location request through LbsHelper. The listener replies by calling the page
     * function getLocationResult with a JSON string.
     */
    private void startLocation() {
        AMapLocationListener listener = location -> {
            JsonObject object = new JsonObject();
            // Only a location with latitude and longitude both above zero counts as a fix. A null
            // location or a 0,0 value produces status 0 with zeros and empty strings.
            if (null != location && location.getLatitude() > 0 && location.getLongitude() > 0) {
                object.addProperty("status", 1);
                object.addProperty("latitude", location.getLatitude());
                object.addProperty("longitude", location.getLongitude());
                object.addProperty("province", location.getProvince());
                object.addProperty("city", location.getCity());
                object.addProperty("address", location.getAddress());
            } else {
                object.addProperty("status", 0);
                object.addProperty("latitude", 0);
                object.addProperty("longitude", 0);
                object.addProperty("province", "");
                object.addProperty("city", "");
                object.addProperty("address", "");
            }
            mAgentWeb.getJsAccessEntrace().quickCallJs("getLocationResult", object.toString());
            // Clearing the guard after replying lets the page request location again.
            isLocation = false;
        };
        LbsHelper.getInstance().location(HomeH5InterceptActivity.this, listener);
    }

    private class AndroidInterface {

        private Context context;

        AndroidInterface(Context context) {
            this.context = context;
        }

        /**
         * Returns the logged-in user as JSON, with "0" as site_id when it is empty. It returns an
         * empty string when the page fails the isOwnUrl check or no user is logged in.
         */
        @JavascriptInterface
        public String getTMUser() {
            // 只把用户信息交给本站页面
            if (null != context && Config.getInstance().isOwnUrl(currentPageUrl)) {
                User user = UserManager.getInstance().getUser();
                if (user != null) {
                    WebUser webUser = new WebUser();
                    // 少变量字段设置默认值0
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
         * Starts the login screen by the implicit action packageName + ".usercenter.login". A
         * successful login then fires loginListener, which reloads this page.
         */
        @JavascriptInterface
        public void goToLogin() {
            if (null != context) {
                final String action = context.getPackageName() + ".usercenter.login";
                Intent intent = new Intent(action);
                context.startActivity(intent);
            }
        }

        /**
         * An id of 0 counts as bad input and only shows a toast. Any other id opens the native
         * picture viewer with the given image type.
         */
        @JavascriptInterface
        public void imagesDetailCallback(int id, int img_type) {
            if (id == 0) {
                Toast.makeText(context, getResources().getString(R.string.tm_qing_news_params_error), Toast.LENGTH_SHORT).show();
            } else {
                if (null != context) {
                    NavigateUtils.navigate2Pic(context, id, img_type, "");
                }
            }
        }

        @JavascriptInterface
        public void videoDetailCallback(int id) {
            if (id == 0) {
                Toast.makeText(context, getResources().getString(R.string.tm_qing_news_params_error), Toast.LENGTH_SHORT).show();
            } else {
                if (null != context) {
                    NavigateUtils.navigate2Video(context, id);
                }
            }
        }

        /**
         * Parsing and the following steps run on the UI thread because callbackJsInfo is later
         * read by share(). Each call records a footprint and a detail-view track under a new UUID,
         * and a parse failure is logged and ignored.
         */
        @JavascriptInterface
        public void informationCallback(String json) {
            LogUtils.e("TAGTAG", json);
            runOnUiThread(() -> {
                try {
                    callbackJsInfo = JsonUtils.fromJson(json, JSInfo.class);
                    if (callbackJsInfo != null) {
                        FootprintUtils.addNewsFootprint(null, callbackJsInfo.type, HomeH5InterceptActivity.this, callbackJsInfo.informationId, callbackJsInfo.title, callbackJsInfo.title);
                        mUUID = TrackUtils.createUUID();
                        Track.showDetail(callbackJsInfo.informationId, mUUID);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }

        /**
         * Records a footprint for an external link the page reports. It runs directly on the
         * bridge thread, and JSON that does not parse is skipped.
         */
        @JavascriptInterface
        public void outlinkCallback(String json) {
            LogUtils.e("TAGTAG", json);
            OutLink webLink = JsonUtils.fromJson(json, OutLink.class);
            if (webLink != null) {
                FootprintUtils.addExtUrlFootprint(context, webLink.informationId, webLink.appId, webLink.url);
            }
        }

        /**
         * Looks up the matrix screen launcher by reflection. If the class or method cannot be
         * found or called, a failure toast is shown.
         */
        @JavascriptInterface
        public void togoMatrix(int matrixId) {
            if (context == null) return;
            try {
                Class<?> startClassUtils = Class.forName("com.ixnevex.matrixnum.utils.StartClassUtils");
                Method startPersonMatrix = startClassUtils.getMethod("startPersonMatrix", Context.class, int.class);
                startPersonMatrix.invoke(startPersonMatrix, context, matrixId);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.showToast(context, context.getResources().getString(R.string.tm_qing_news_turn_fail));
            }
        }

        /**
         * Shares with values the page supplies, unlike the share button, which reads them from the
         * WebView and callbackJsInfo.
         */
        @JavascriptInterface
        public void tmShareCallBack(String title, String shareUrl, String shareLogo, String shareInfo) {
            ShareH5Utils.share(HomeH5InterceptActivity.this, title, shareUrl, shareLogo, shareInfo);
        }

        /**
         * Opens the casting search dialog with the page's video URL. JSON that does not parse and
         * an empty url are ignored.
         */
        @JavascriptInterface
        public void miracast(String json) {
            JSInfo info = JsonUtils.fromJson(json, JSInfo.class);
            if (info != null && !TextUtils.isEmpty(info.url)) {
                Intent intent = new Intent(HomeH5InterceptActivity.this, SearchDialogActivity.class);
                intent.putExtra("video_url", info.url);
                startActivity(intent);
            }
        }

        /**
         * 开始录音
         */
        @JavascriptInterface
        public void fcJsStartRecord() {
            // The permission prompt runs on the UI thread. Recording starts only if none is
            // running, so a repeated call just shows the "already recording" toast.
            runOnUiThread(() -> {
                PermissionX.with(HomeH5InterceptActivity.this)
                        .permissions(Manifest.permission.RECORD_AUDIO)
                        .setReasonStrategy(ReasonStrategy.BeforeRequest)
                        .setReasonDialog(new CustomPXDialog(context, getResources().getString(R.string.tm_qing_news_permission10), getResources().getString(R.string.tm_qing_news_permission11)))
                        .setAskInterval(172800000L)
                        .request((allGranted, grantedList, deniedList) -> {
                            if (allGranted) {
                                if (!isRecordStart) {
                                    isRecordStart = true;
                                    ToastUtils.showToast(context, getResources().getString(R.string.tm_qing_news_start_record_audio));
                                    RecordUtils.getInstance().startRecording();
                                } else {
                                    ToastUtils.showToast(context, getResources().getString(R.string.tm_qing_news_record_audio_ing));
                                }
                            } else {
                                Toast.makeText(context, getResources().getString(R.string.tm_qing_news_permission_tips), Toast.LENGTH_SHORT).show();
                            }
                        });
            });
        }

        /**
         * 结束录音
         */
        @JavascriptInterface
        public String fcJsStopRecord() throws Exception {

            // Runs on the bridge thread and returns to the page synchronously. When a recording is
            // running it returns JSON with the file path and a base64 audio data URI; otherwise it
            // returns null. Exceptions from stopping or encoding are thrown out of the method.
            if (isRecordStart) {
                isRecordStart = false;
                ToastUtils.showToast(context, getResources().getString(R.string.tm_qing_news_stop_record_audio));

                RecordJson json = new RecordJson();
                json.path = RecordUtils.getInstance().stopRecording();
                String base64 = RecordUtils.encodeBase64File(json.path);
                json.data = "data:audio/mpeg;base64,"+base64;
                Gson gson = new Gson();
                return gson.toJson(json);
            }


            return null;
        }

        /**
         * 删除录音
         */
        @JavascriptInterface
        public void fcJsDeleteRecord(String recordPath) {
            // Deletes whatever path the page passes, typically the path returned by
            // fcJsStopRecord.
            RecordUtils.getInstance().deleteRecord(recordPath);
        }

        /**
         * Saves the image at url after permission. It replies to the page function
         * saveBitmapCallback with "1" on success or "0" on failure, and on success also posts
         * SAVED so the handler shows a toast.
         */
        @JavascriptInterface
        public void fcJsSaveBitMap(String url) {
            List<String> permissions = new ArrayList<>();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                permissions.add(Manifest.permission.READ_MEDIA_IMAGES);
            } else {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            runOnUiThread(() -> {
                PermissionX.with(HomeH5InterceptActivity.this)
                        .permissions(permissions)
                        .setReasonStrategy(ReasonStrategy.BeforeRequest)
                        .setReasonDialog(new CustomPXDialog(context, getResources().getString(R.string.tm_qing_news_permission1), getResources().getString(R.string.tm_qing_news_permission2)))
                        .setAskInterval(172800000L)
                        .request((allGranted, grantedList, deniedList) -> {
                            if (allGranted) {
                                UIUtils.saveBitMape(HomeH5InterceptActivity.this, url, success -> {
                                    int code = 0;
                                    if (success) {
                                        code = 1;
                                        handler.sendEmptyMessage(PopupWindowUtils.SAVED);
                                    }
                                    mAgentWeb.getJsAccessEntrace().quickCallJs("saveBitmapCallback", String.valueOf(code));
                                });
                            } else {
                                Toast.makeText(context, getResources().getString(R.string.tm_qing_news_permission_tips), Toast.LENGTH_SHORT).show();
                            }
                        });
            });
        }

        /**
         * Only the two class names compared below start an activity, and each copies its own field
         * from the parsed params. Any other name, or an exception while parsing or loading, does
         * nothing apart from logging.
         */
        @JavascriptInterface
        public void h5h5ToNative(String className, String params) {
            if (TextUtils.isEmpty(className)) {
                return;
            }
            try {
                NaviteParams naviteParams = null;
                if (!TextUtils.isEmpty(params)) {
                    naviteParams = new Gson().fromJson(params, NaviteParams.class);
                }
                if ("org.jer.app.ui.DiscloseJavaActivity".equals(className)) {
                    Class<?> clazz = Class.forName(className);
                    Intent intent = new Intent(HomeH5InterceptActivity.this, clazz);
                    if (naviteParams != null) {
                        intent.putExtra("specID", naviteParams.specID);
                        intent.putExtra("disclose_type", "create");
                    }
                    startActivity(intent);
                } else if ("org.jer.app.ui.VideoPlayJavaActivity".equals(className)) {
                    Class<?> clazz = Class.forName(className);
                    Intent intent = new Intent(HomeH5InterceptActivity.this, clazz);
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
        public void addComment(int informationNo, String title, String pageUrl) {
            // An empty title or page URL falls back to the WebView's current values before the
            // comment event and statistics are sent.
            title = TextUtils.isEmpty(title) ? getWebTitle() : title;
            pageUrl = TextUtils.isEmpty(pageUrl) ? getShareLoadUrl() : pageUrl;
            GSEventManager.getInstance(HomeH5InterceptActivity.this).addCommentEvent(informationNo, title, pageUrl);
            StatisticsManager.commentAry(ServerConfig.getUserMobile(), String.valueOf(informationNo), title, "", 4);
        }

        @JavascriptInterface
        public void starInfo(int informationId, String title, String pageUrl) {
            // Same fallback as addComment, used for the like event and the thumbs-up statistic.
            title = TextUtils.isEmpty(title) ? getWebTitle() : title;
            pageUrl = TextUtils.isEmpty(pageUrl) ? getShareLoadUrl() : pageUrl;
            GSEventManager.getInstance(HomeH5InterceptActivity.this).like(informationId, title, pageUrl);
            StatisticsManager.thumbsUp(ServerConfig.getUserMobile(), String.valueOf(informationId), title, 1, 4);
        }

        /**
         * After permission, stores the page's callback function name and opens the scanner with
         * request code 10001, passing isCallback as "shape_hex". Only ClassNotFoundException is
         * caught, so params that do not parse as ShapeJs are not handled here.
         */
        @JavascriptInterface
        public void fcJsQRCodeSearch(String params) {
            List<String> permissions = new ArrayList<>();
            permissions.add(Manifest.permission.CAMERA);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                permissions.add(Manifest.permission.READ_MEDIA_IMAGES);
            } else {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }

            runOnUiThread(() -> {
                PermissionX.with(HomeH5InterceptActivity.this)
                        .permissions(permissions)
                        .setReasonStrategy(ReasonStrategy.BeforeRequest)
                        .setReasonDialog(new CustomPXDialog(context, getResources().getString(R.string.tm_qing_news_permission7), getResources().getString(R.string.tm_qing_news_permission8)))
                        .setAskInterval(172800000L)
                        .request((allGranted, grantedList, deniedList) -> {
                            if (allGranted) {
                                try {
                                    ShapeJs shapeJs = new Gson().fromJson(params, ShapeJs.class);
                                    qrCallbackName = shapeJs.functionName;
                                    Class<?> clazz = Class.forName("com.pelnelix.ventures.qrcode.QRActivity");
                                    Intent intent = new Intent(context, clazz);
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

        /**
         * Opens the "url" field of the JSON in the browser. JSON without that key does nothing.
         */
        @JavascriptInterface
        public void download(String jsonDown) {
            JsonObject jsonObject = new Gson().fromJson(jsonDown, JsonObject.class);
            if (jsonObject.has("url")) {
                String url = jsonObject.get("url").getAsString();
                NavigateUtils.openBrowser(context, url);
            }
        }

        /**
         * Uses isLocation to ignore calls while a request is pending. With GPS off it opens the
         * location settings with code 10012, and onActivityResult reloads the page afterwards.
         * With GPS on it asks for fine location and calls startLocation, and a denial clears the
         * guard.
         */
        @JavascriptInterface
        public void fcGetLocation() {
            if (isLocation) {
                return;
            }
            isLocation = true;
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            if (!gpsEnabled) {
                Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(intent, 10012);
            } else {
                // GPS已开启，获取定位权限后开始定位
                runOnUiThread(() -> {
                    PermissionX.with(HomeH5InterceptActivity.this)
                            .permissions(Manifest.permission.ACCESS_FINE_LOCATION)
                            .setReasonDialog(new CustomPXDialog(context, getResources().getString(R.string.tm_qing_news_permission13), getResources().getString(R.string.tm_qing_news_permission4)))
                            .request((allGranted, grantedList, deniedList) -> {
                                if (allGranted) {
                                    startLocation();
                                } else {
                                    isLocation = false;
                                }
                            });
                });
            }
        }

    }
}
