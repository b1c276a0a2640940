/*
 * Shows a web page for a live broadcast in an X5 WebView and bridges it to the app's user, share,
 * casting and media-picking features. onCreate takes the page URL from the H5_URL extra, or from a
 * JSON Live parsed from "paramStr" or "multi_window_arguments". For the site's own pages it
 * appends the user's token and id to that URL, sets up the WebView and then loads it. Page scripts
 * reach the activity through the "tmObj" bridge, and the page's file chooser goes through a
 * permission request and Matisse, with the picked Uris returned in onActivityResult. Stay and
 * detail events are reported with the URL after the token and user_id have been stripped again.
 */
package com.pelbelio.news.mobile.live_xm;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.pelbelio.news.mobile.base.util.ToastUtil;
import com.pelbelio.news.mobile.live_xm.common.AppConfiger;
import com.pelbelio.news.mobile.live_xm.common.GSEventManager;
import com.pelbelio.news.mobile.live_xm.pojo.Live;
import com.pelbelio.news.mobile.live_xm.pojo.LiveH5Info;
import com.pelbelio.news.mobile.live_xm.pojo.WXAppResp;
import com.pelnelix.ventures.tm_qing_news.pojo.WebUser;
import com.pelnelix.ventures.tm_qing_news.web.AndroidBug5497Workaround;
import com.pelbelio.news.mobile.live_xm.util.CommonUtils;
import com.pelbelio.news.mobile.live_xm.util.DeviceIdUtils;
import com.pelbelio.news.mobile.live_xm.util.JsonUtils;
import com.pelbelio.news.mobile.live_xm.util.PopupWindowUtils;
import com.pelbelio.news.mobile.live_xm.util.ShareUtil;
import com.pelbelio.news.mobile.live_xm.util.TencentWebClient;
import com.pelbelio.news.mobile.live_xm.video.utils.VideoUtils;
import com.pelbelio.news.mobile.live_xm.view.Glide4Engine;
import com.ixnevex.fc.android.sdk.core.CustomPXDialog;
import com.ixnevex.fc.android.sdk.core.base.BaseActivity;
import com.ixnevex.fc.android.sdk.core.config.Config;
import com.ixnevex.fc.android.sdk.core.share.ShareX;
import com.ixnevex.fc.android.sdk.core.user.OnLoginListener;
import com.ixnevex.fc.android.sdk.core.user.User;
import com.ixnevex.fc.android.sdk.core.user.UserManager;
import com.ixnevex.matisse.Matisse;
import com.ixnevex.matisse.MimeType;
import com.ixnevex.matisse.internal.entity.CaptureStrategy;
import com.ixnevex.tmkit.dev.track2.TrackUtils;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.pelnelix.ventures.devkit.TmDevkit;
import com.pelnelix.ventures.devkit.pojo.AppConfig;
import com.pelnelix.ventures.devkit.utils.LogUtils;
import com.xw.dlnaplayer.ui.SearchDialogActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import me.bravanex.android.permission.PermissionX;
import me.bravanex.android.permission.strategy.ReasonStrategy;

public class LiveH5Activity extends BaseActivity implements View.OnClickListener {
    public static final String H5_URL = "h5_url";
    /**
     * Request code passed to Matisse.forResult; onActivityResult only delivers picked files when
     * this code comes back.
     */
    private static final int FILE_CHOOSER_RESULT_CODE = 10100;
    private WebView mWebView;
    /**
     * URL actually loaded. For own-site pages it carries token and user_id, which removeParameter
     * strips before reporting or sharing.
     */
    private String _h5Url;
    /**
     * Stays 0 when neither the "live_id" extra nor the parsed Live supplies a value.
     */
    private int liveId;
    private String liveTitle;
    private ProgressBar mProgressBar;

    /**
     * Pending callback for the single-Uri chooser path set in openFileChooser; cleared after a
     * result is delivered.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Pending callback for the Uri-array chooser path set in onShowFileChooser; it is answered
     * with null on cancel or denial so the page can open a chooser again.
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    private ImageView _shareView;
    /**
     * Filled only by livenewsCallback from page script, so it stays null until the page reports
     * itself. Share gating and the dismiss event in onDestroy depend on that.
     */
    private LiveH5Info _h5Info;
    private ImageView back;
    private ImageView star;
    /**
     * One id per activity instance, shared by the show event in onCreate and the dismiss event in
     * onDestroy.
     */
    private String mUUID;
    private FrameLayout titleContainer;
    //当前显示页面的地址，在onPageStarted中记录，供js接口判断页面来源
    private volatile String currentPageUrl;

    /**
     * When a login produces a user id, this starts a fresh instance with the same URL and finishes
     * this one. The new onCreate can then append the new token to own-site pages.
     */
    private OnLoginListener onLoginListener = new OnLoginListener() {
        @Override
        public void onLogin(User user) {
            if(!TextUtils.isEmpty(user.getId())){
                VideoUtils.setUser(LiveH5Activity.this);
                //重新加载h5网页
                Intent intent = new Intent(LiveH5Activity.this, LiveH5Activity.class);
                intent.putExtra(LiveH5Activity.H5_URL, _h5Url);
                LiveH5Activity.this.startActivity(intent);
                finish();
            }
        }
    };

    /**
     * Defaults to image mode. onShowFileChooser overwrites it with the page's first accept type,
     * and any value containing "video" switches permissions, mime types and result handling to
     * video.
     */
    private String h5ChooseMediaType = "image";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_h5_activity);
        // Follows the sensor so the page can rotate; onConfigurationChanged hides the title bar
        // and goes full screen in landscape.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        VideoUtils.initModule(this);
        titleContainer = findViewById(R.id.title_container);
        CommonUtils.initSecondTitleBar(this, titleContainer);
        mWebView = findViewById(R.id.webview);
        mProgressBar = findViewById(R.id.progress_bar); // Progress Bar
        _shareView = findViewById(R.id.share);
        back = findViewById(R.id.back);
        TextView closeView = findViewById(R.id.tv_close);
        _shareView.setOnClickListener(this);
        closeView.setOnClickListener(this);
        star = findViewById(R.id.star);

        ImageView logo = findViewById(R.id.image_title_logo);

        CommonUtils.setImageColor(back);
        CommonUtils.setImageColor(_shareView);
        CommonUtils.setImageColor(star);
        CommonUtils.setTitleColor(closeView);

        ShareUtil.initSaasApi();

        AppConfig.Config config = AppConfiger.getInstance().getConfig(this);

        // The logo is shown only when a config exists, its siteHomeLogo is non-empty and
        // detailShowLogo is true; otherwise it is removed from layout.
        if (config != null && !TextUtils.isEmpty(config.siteHomeLogo) && config.detailShowLogo) {
            Glide.with(this).load(config.siteHomeLogo).into(logo);
            logo.setVisibility(View.VISIBLE);
        } else {
            logo.setVisibility(View.GONE);
        }

        back.setOnClickListener(this);
        _h5Url = getIntent().getStringExtra(H5_URL);
        // 生成本页UUID
        mUUID = TrackUtils.createUUID();
        liveId = getIntent().getIntExtra("live_id", 0);
        liveTitle = getIntent().getStringExtra("live_title");

        // Any exception while parsing the fallback parameters finishes the activity and returns
        // before a WebView is set up.
        try {
            // _h5Url为空时从paramStr或多窗口参数中解析
            if (TextUtils.isEmpty(_h5Url)) {
                String paramStr = getIntent().getStringExtra("paramStr");
                // paramStr wins; multi_window_arguments is read only when paramStr is null or
                // empty.
                String params = TextUtils.isEmpty(paramStr) ? getIntent().getStringExtra("multi_window_arguments") : paramStr;
                Live live = JsonUtils.fromJson(params, Live.class);
                // A missing or unparseable Live, or one without h5Url, shows the params-error
                // toast and closes the page.
                if (live == null || TextUtils.isEmpty(live.h5Url)) {
                    ToastUtil.showToast(getResources().getString(R.string.biz_live_xm_params_error));
                    finish();
                    return;
                }
                _h5Url = live.h5Url;
                // In this fallback branch the Live's liveId replaces the "live_id" extra.
                liveId = live.liveId;
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
            return;
        }

        // Show event keyed by liveId and mUUID; onDestroy emits the matching dismiss event only if
        // the page sent livenewsCallback.
        VideoUtils.trackShowDetails(liveId, "直播", mUUID);
        VideoUtils.closeAudio();

        //为本站的H5页面追加用户信息
        User user = UserManager.getInstance().getUser();
        // Credentials go only to URLs that Config.isOwnUrl accepts and only when a token exists.
        // For example "page?id=5" becomes "page?id=5&token=T&user_id=U".
        if (user != null && !TextUtils.isEmpty(user.getToken()) && Config.getInstance().isOwnUrl(_h5Url)) {
            _h5Url = appendParameter(user, _h5Url);
        }

        // The WebView must be configured, with its bridge and clients attached, before loadUrl so
        // the first page already sees tmObj and progress updates.
        initWebView(this);
        initFullScreen();
        UserManager.getInstance().addOnLoginListener(onLoginListener);

        AndroidBug5497Workaround.assistActivity(this);
        mWebView.loadUrl(_h5Url);
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void initWebView(Context context) {
        WebSettings settings = mWebView.getSettings();
        settings.setLoadsImagesAutomatically(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDatabaseEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setTextZoom(100);//防止webview字体跟随系统文字大小变化
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);//以最优先的原则来进行渲染
        settings.setAllowContentAccess(true);//允许访问content provider的内容
        settings.setDomStorageEnabled(true);

        // Database and app cache live under the app's files directory; the cache cap is
        // 1024*1024*32 = 33,554,432 bytes.
        settings.setDatabasePath(context.getFilesDir().getAbsolutePath() + "/databases");
        settings.setAppCacheMaxSize(1024 * 1024 * 32);//H5(APPCache)
        settings.setAppCachePath(context.getFilesDir().getAbsolutePath() + "/cache");//H5(APPCache)
        settings.setAppCacheEnabled(true);//H5(APPCache)

        settings.setAllowFileAccess(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        settings.setSupportZoom(true);

        // Alpha 1 out of 255 gives an almost fully transparent black background.
        mWebView.setBackgroundColor(Color.argb(1, 0, 0, 0));

        settings.setAllowUniversalAccessFromFileURLs(true);
        settings.setAllowFileAccessFromFileURLs(true);
        settings.setAllowFileAccess(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 允许混合内容（兼容模式）
            settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Appended only when TmDevkit is initialised and reports a non-empty agent. The result is
        // the original agent + " AgentWeb/4.1.3 " + " " + devkit agent, which leaves three spaces
        // before the devkit part.
        if (TmDevkit.isInit() && !TextUtils.isEmpty(TmDevkit.getInstance().getUserAgent())) {
            String userAgentString = settings.getUserAgentString();
            userAgentString = userAgentString.concat(" AgentWeb/4.1.3 ")
                    .concat(" ")
                    .concat(TmDevkit.getInstance().getUserAgent());
            settings.setUserAgentString(userAgentString);
        }
        mWebView.requestFocus(View.FOCUS_DOWN);
        // Records each page's URL as it starts loading, so getTMUser judges the page now showing
        // rather than the first URL.
        mWebView.setWebViewClient(new TencentWebClient(this) {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                currentPageUrl = url;
            }
        });
        mWebView.setWebChromeClient(mWebChromeClient);
        // Every @JavascriptInterface method of this activity becomes callable from page script as
        // tmObj.
        mWebView.addJavascriptInterface(this, "tmObj");
        // Long presses on images, image links or phone numbers ask for storage or media permission
        // and then show the popup. Other hit types return false so the WebView handles them
        // normally.
        mWebView.setOnLongClickListener(v -> {
            WebView.HitTestResult result = mWebView.getHitTestResult();
            int type = result.getType();
            // 只处理这几种长按类型
            if (type != WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE
                    && type != WebView.HitTestResult.PHONE_TYPE
                    && type != WebView.HitTestResult.IMAGE_TYPE) {
                return false;
            }
            List<String> permissions = new ArrayList<>();
            // Android 13 and later need READ_MEDIA_IMAGES; older versions use the external storage
            // read and write pair.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                permissions.add(Manifest.permission.READ_MEDIA_IMAGES);
            } else {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            // The reason dialog shows before the system prompt, and the ask interval is
            // 1000*60*60*48 = 172,800,000 ms, i.e. 48 hours.
            PermissionX.with(LiveH5Activity.this)
                    .permissions(permissions).setReasonStrategy(ReasonStrategy.BeforeRequest)
                    .setReasonDialog(new CustomPXDialog(LiveH5Activity.this, getResources().getString(R.string.biz_lieve_xm_live_permission8),
                            getResources().getString(R.string.biz_lieve_xm_live_permission6))).setAskInterval(1000 * 60 * 60 * 48)
                    .request((allGranted, grantedList, deniedList) -> {
                        if (allGranted) {
                            // result is captured from the long press, so its extra (image URL or
                            // number) is read only after permission is granted.
                            String url = result.getExtra();
                            PopupWindowUtils.getInstance().show(mWebView, url);
                        } else {
                            Toast.makeText(LiveH5Activity.this, getResources().getString(R.string.biz_lieve_xm_live_permission_tips), Toast.LENGTH_SHORT).show();
                        }
                    });
            // Consumes the press right away, even while the permission request is still pending.
            return true;
        });
    }

    private void initFullScreen() {
        // Video parameters apply only when the X5 extension is present; otherwise nothing changes.
        if (mWebView.getX5WebViewExtension() != null) {
            Bundle data = new Bundle();
            data.putBoolean("standardFullScreen", false);// true表示标准全屏，false表示X5全屏；不设置默认false，
            data.putBoolean("supportLiteWnd", false);// false：关闭小窗；true：开启小窗；不设置默认true，
            data.putInt("DefaultVideoScreen", 1);// 1：以页面内开始播放，2：以全屏开始播放；不设置默认：1
            mWebView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
        }
    }

    /**
     * Token goes first with "?" or "&" depending on an existing query, so user_id can always
     * follow with "&". "live" becomes "live?token=T&user_id=U".
     */
    private String appendParameter(User user, String h5Url) {
        if (h5Url.contains("?")) {
            h5Url = h5Url + "&token=" + user.getToken();
        } else {
            h5Url = h5Url + "?token=" + user.getToken();
        }
        if(!TextUtils.isEmpty(user.getId())){
            h5Url += "&user_id="+user.getId();
        }
        return h5Url;
    }

    /**
     * Reverses appendParameter: user_id is removed first, then token, each at its last occurrence
     * with "?" tried before "&". "live?id=5&token=T&user_id=U" becomes "live?id=5&token=T" and
     * then "live?id=5".
     */
    private String removeParameter(User user, String h5Url) {
        String url = h5Url;
        if (url.contains("?user_id=" + user.getId())) {
            url = replaceLast(url, "?user_id=" + user.getId(), "");
        } else if (url.contains("&user_id=" + user.getId())) {
            url = replaceLast(url, "&user_id=" + user.getId(), "");
        }

        if (url.contains("?token=" + user.getToken())) {
            url = replaceLast(url, "?token=" + user.getToken(), "");
        } else if (url.contains("&token=" + user.getToken())) {
            url = replaceLast(url, "&token=" + user.getToken(), "");
        }

        return url;
    }

    /**
     * Replaces only the last match and returns text unchanged when there is none. ("a&t=1&t=1",
     * "&t=1", "") gives "a&t=1".
     */
    private static String replaceLast(String text, String fromText, String toText) {
        int lastIndex = text.lastIndexOf(fromText);
        if (lastIndex > -1) {
            String front = text.substring(0, lastIndex);
            String behind = text.substring(lastIndex + fromText.length());
            text = front + toText + behind;
        }
        return text;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (Configuration.ORIENTATION_LANDSCAPE == newConfig.orientation) {
            titleContainer.setVisibility(View.GONE);
            if (getWindow() != null) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        } else if (Configuration.ORIENTATION_PORTRAIT == newConfig.orientation) {
            titleContainer.setVisibility(View.VISIBLE);
            if (getWindow() != null) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The keyboard is hidden first so it doesn't stay open over the previous page or closing
        // activity.
        CommonUtils.hideSoftInput(this, back);
        // Steps back through WebView history before leaving the activity.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onPause() {
        // Pauses the WebView's JavaScript timers while the activity is in the background; onResume
        // restarts them.
        mWebView.pauseTimers();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mWebView.resumeTimers();
        // Reports a non-final stay on every resume; onDestroy sends the final one with true.
        stayEvent(false);
        super.onResume();
    }

    /**
     * Strips token and user_id only when a user with an id exists; otherwise the raw URL is
     * reported.
     */
    private void stayEvent(boolean finish) {
        User user = UserManager.getInstance().getUser();
        String h5Url = _h5Url;
        if (user != null && !TextUtils.isEmpty(user.getId()) && h5Url != null) {
            h5Url = removeParameter(user, h5Url);
        }

        GSEventManager.getInstance(this).detailsStay(liveId, liveTitle, h5Url, finish);
    }

    @Override
    protected void onDestroy() {
        // The login listener is removed here, so a later login cannot restart a destroyed page.
        mWebView.destroy();
        UserManager.getInstance().removeOnLoginListener(onLoginListener);
        stayEvent(true);
        // Dismiss event only when the page has supplied info, keyed by its newsId and the same
        // mUUID as the show event.
        if (_h5Info != null) {
            VideoUtils.disDetails(this._h5Info.newsId, "直播", mUUID);
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            onBackPressed();
        } else if (id == R.id.share) {
            if (!TextUtils.isEmpty(_h5Url)) {
                // isReprint 0 from the page blocks sharing with a toast.
                if (_h5Info != null && _h5Info.isReprint == 0) {
                    Toast.makeText(this, getResources().getString(R.string.biz_lieve_xm_video_prohibit_share), Toast.LENGTH_SHORT).show();

                } else {
                    User user = UserManager.getInstance().getUser();
                    if (user != null && !TextUtils.isEmpty(user.getId())) {
                        // Strips credentials from _h5Url itself, so later stay events and shares
                        // use the clean URL too.
                        _h5Url = removeParameter(user, _h5Url);
                    }

                    ShareUtil.shareH5Live(this, _h5Info, _h5Url);
                }
            }
        } else if (id == R.id.tv_close) {
            finish();
        }
    }

    /**
     * 供h5获取用户信息的接口
     */
    @JavascriptInterface
    public String getTMUser() {
        // Runs on the bridge thread. It returns Gson JSON of the user's fields plus the device id
        // only when a user exists and the current page is own-site; otherwise it returns an empty
        // string.
        User user = UserManager.getInstance().getUser();
        //只把用户信息交给本站页面
        if (user != null && Config.getInstance().isOwnUrl(currentPageUrl)) {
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
            Gson gson = new Gson();
            return gson.toJson(webUser);
        }
        return "";
    }

    @JavascriptInterface
    public void goToLogin() {
        // Implicit intent to the app's login screen; a successful login comes back through
        // onLoginListener, which reloads the page.
        String action = getPackageName() + ".usercenter.login";
        Intent intent = new Intent(action);
        startActivity(intent);
    }

    @JavascriptInterface
    public void livenewsCallback(String info) {
        LogUtils.e("TAGTAG", info);
        LiveH5Info h5Info = JsonUtils.fromJson(info, LiveH5Info.class);
        if (h5Info != null) {
            // Kept for share gating, sharing content and the dismiss event.
            this._h5Info = h5Info;
            runOnUiThread(() -> {
                if (h5Info.hideShare == 1) {
                    _shareView.setVisibility(View.GONE);
                } else {
                    _shareView.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * 跳转投屏dialog
     */
    @JavascriptInterface
    public void miracast(String info) {
        // Opens the casting search dialog only when the page's JSON carries a non-empty url,
        // passing it with the live flag set.
        LiveH5Info h5Info = JsonUtils.fromJson(info, LiveH5Info.class);
        if (h5Info != null && !TextUtils.isEmpty(h5Info.url)) {
            Intent intent = new Intent(this, SearchDialogActivity.class);
            intent.putExtra("video_url", h5Info.url);
            intent.putExtra("is_live_show", true);
            startActivity(intent);
        }
    }

    /**
     * 图文直播接口,实现打开小程序功能
     */
    @JavascriptInterface
    public void openminiapp(String info) {
        // Empty input is ignored; otherwise Gson parses the JSON and userName, path and type go to
        // ShareX on the UI thread.
        if (!TextUtils.isEmpty(info)) {
            Gson gson = new Gson();
            WXAppResp wxAppResp = gson.fromJson(info, WXAppResp.class);
            runOnUiThread(() -> ShareX.with(this).goWXApp(wxAppResp.userName, wxAppResp.path, wxAppResp.type));
        }
    }

    private WebChromeClient mWebChromeClient = new WebChromeClient() {

        @Override
        public void onProgressChanged(WebView view, int progress) {
            super.onProgressChanged(view, progress);
            //获取网页加载进度
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Animated progress is available from Android N; older versions set the value
                // directly.
                mProgressBar.setProgress(progress, true);
            } else {
                mProgressBar.setProgress(progress);
            }
            // Above 90 the bar is hidden, and nothing here shows it again for later pages.
            if (progress > 90) {
                mProgressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> filePathCallback, String acceptType, String capture) {
            // Single-Uri chooser path; it keeps whatever media type was last set.
            mUploadMessage = filePathCallback;
            openImageChooserActivity();
        }

        @Override
        public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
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

    /**
     * Picks mime types and permissions from h5ChooseMediaType, then opens Matisse once all
     * permissions are granted.
     */
    private void openImageChooserActivity() {
        Set<MimeType> mimeTypes;
        if (h5ChooseMediaType.contains("video")) {
            mimeTypes = MimeType.ofVideo();
        } else {
            mimeTypes = MimeType.ofImage();
        }
        List<String> permissions = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // On Android 13 and later only the media permission for the chosen type is requested.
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
                .permissions(permissions).setReasonStrategy(ReasonStrategy.BeforeRequest)
                .setReasonDialog(new CustomPXDialog(LiveH5Activity.this, getResources().getString(R.string.biz_lieve_xm_live_permission5),
                        getResources().getString(R.string.biz_lieve_xm_live_permission6))).setAskInterval(1000 * 60 * 60 * 48)
                .request((allGranted, grantedList, deniedList) -> {
                    if (allGranted) {
                        // Up to 9 images, or a single video.
                        int maxSelectable = 9;
                        if (h5ChooseMediaType.contains("video")) {
                            maxSelectable = 1;
                        }
                        Matisse.from(this)
                                .choose(mimeTypes)
                                .countable(false)
                                .capture(true)
                                .captureStrategy(new CaptureStrategy(true, getPackageName() + ".video.LiveFileProvider"))
                                .maxSelectable(maxSelectable)
                                .showSingleMediaType(true)
                                .imageEngine(new Glide4Engine())
                                .forResult(FILE_CHOOSER_RESULT_CODE);
                    } else {
                        Toast.makeText(this, getResources().getString(R.string.biz_lieve_xm_live_permission_tips), Toast.LENGTH_SHORT).show();
                        // Answering with null on denial ends the page's pending chooser request.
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
        // A null intent means the picker returned no data, so the array callback is answered with
        // null.
        if (null == intent) {
            if (mUploadCallbackAboveL != null) {
                mUploadCallbackAboveL.onReceiveValue(null);
                mUploadCallbackAboveL = null;
            }
            return;
        }
        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            // No pending callback means there is nobody to deliver results to.
            if (mUploadMessage == null && mUploadCallbackAboveL == null) {
                return;
            }
            // The array callback takes priority; the single-Uri path is used only when it is
            // absent.
            if (mUploadCallbackAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, intent);
            } else {
                // The single-Uri path delivers only the first picked item, and an empty selection
                // sends nothing before clearing the callback.
                List<Uri> uriList = Matisse.obtainResult(intent);
                if (uriList.size() > 0) {
                    Uri uri = uriList.get(0);
                    mUploadMessage.onReceiveValue(uri);
                }
                mUploadMessage = null;
            }
        }
    }

    /**
     * Video mode reads the path in "extra_result_video_uri" and converts it to a media Uri,
     * sending null when that fails. Image mode copies every Uri Matisse returned into the array,
     * in order.
     */
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (requestCode != FILE_CHOOSER_RESULT_CODE || mUploadCallbackAboveL == null) {
            return;
        }
        Uri[] results = null;
        if (h5ChooseMediaType.contains("video")) {
            results = new Uri[1];
            Uri videoUri = CommonUtils.getMediaUriFromPath(this, intent.getStringExtra("extra_result_video_uri"));
            if (videoUri != null) {
                results[0] = videoUri;
            } else {
                results = null;
            }
        } else {
            List<Uri> uriList = Matisse.obtainResult(intent);
            results = new Uri[uriList.size()];
            for (int i = 0; i < uriList.size(); i++) {
                results[i] = uriList.get(i);
            }
        }
        // The callback is answered once and then cleared so a later chooser can register its own.
        mUploadCallbackAboveL.onReceiveValue(results);
        mUploadCallbackAboveL = null;
    }

}
