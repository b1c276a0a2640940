/*
 * Shows a news or web page inside an AgentWeb-managed WebView and joins it to the app's native
 * features. onViewCreated decorates the start URL from the fragment arguments (login token, user
 * id, area code, font level), builds mAgentWeb, and registers the "tmObj" JavaScript bridge; every
 * later method dereferences mAgentWeb, so none may run before that. The web client sends
 * navigation either to other apps or back into the same view, injects a custom font, and records
 * visited top-level URLs for its own back stack. Page scripts report article metadata through the
 * bridge into infoHashMap, keyed by the WebView's current URL. Star, share, reprint and back
 * handling look entries up in that map. The loginListener, EventBus subscription and disposables
 * are released in onDetach and onDestroyView.
 */
package com.pelnelix.ventures.tm_qing_news.web;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.just.agentweb.AbsAgentWebSettings;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.AgentWebConfig;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.IAgentWebSettings;
import com.just.agentweb.IUrlLoader;
import com.just.agentweb.WebChromeClient;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.ixnevex.fc.android.sdk.core.ChangeSize;
import com.ixnevex.fc.android.sdk.core.CustomPXDialog;
import com.ixnevex.fc.android.sdk.core.config.Config;
import com.ixnevex.fc.android.sdk.core.user.OnLoginListener;
import com.ixnevex.fc.android.sdk.core.user.User;
import com.ixnevex.fc.android.sdk.core.user.UserManager;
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
import com.pelnelix.ventures.tm_qing_news.common.FileUtils;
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
import com.pelnelix.ventures.tm_qing_news.network.Api;
import com.pelnelix.ventures.tm_qing_news.network.NetDataUtil;
import com.pelnelix.ventures.tm_qing_news.pojo.BaseResult;
import com.pelnelix.ventures.tm_qing_news.pojo.NativeData;
import com.pelnelix.ventures.tm_qing_news.pojo.OutLink;
import com.pelnelix.ventures.tm_qing_news.pojo.RecordJson;
import com.pelnelix.ventures.tm_qing_news.pojo.ShapeJs;
import com.pelnelix.ventures.tm_qing_news.pojo.Star;
import com.pelnelix.ventures.tm_qing_news.pojo.WebUser;
import com.pelnelix.ventures.tm_qing_news.ui.TMNewsNavigateActivity;
import com.pelnelix.ventures.tm_qing_news.widget.NewsItemPlayer;
import com.xw.dlnaplayer.ui.SearchDialogActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import me.bravanex.android.devkit.utils.SPEditor;
import me.bravanex.android.permission.PermissionX;
import me.bravanex.android.permission.strategy.ReasonStrategy;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class H5Fragment extends BaseH5Fragment {

    /**
     * Argument key for the external-link flag. When it is set, only own-site URLs get user
     * parameters and no "level" font parameter is added.
     */
    public static final String EXTERNAL = "EXTERNAL";
    /**
     * Argument key that routes the start URL through handRecommend instead of handInner.
     */
    public static final String IS_RECOMMEND = "is_recommend";
    /**
     * Asset path served whenever the page requests the injected font. onViewCreated replaces it
     * with the "fc_h5_font" value from the "fc_web" preferences when that value is non-empty.
     */
    private String appFontPath = "fcFont.ttf";
    /**
     * Holds the Rx subscriptions from storeTips, handleStar and handleShareCallback, so that
     * onDetach can cancel requests still in flight.
     */
    private Disposables disposables = new Disposables();
    /**
     * Set in onAttach only when the host activity implements H5Callback, otherwise it stays null.
     * Some call sites check for null and others call it directly.
     */
    private H5Callback h5Callback;
    private NewsItemPlayer newsPlayer;
    private boolean isExternal; //是否外链
    private AgentWeb mAgentWeb;
    private boolean isRecommend; //是否推荐数据
    /**
     * Stops goToLogin from opening the login screen again while one is pending. onResume clears
     * it, so the page can ask again after the user comes back.
     */
    private boolean isGoToLogined;
    /**
     * Created on each informationCallback for the detail view being tracked. onKeyBack passes it
     * to Track.disDetail when leaving that page, which pairs the show and dismiss events.
     */
    private String mUUID;
    /**
     * Page content height in pixels (content height times scale), refreshed by the picture
     * listener. Zero until the first picture, which turns off scroll-progress tracking.
     */
    private float h5TotalHeight;
    /**
     * Visible WebView height, taken in the same picture callback. Added to scrollY to get the
     * bottom edge of the viewport.
     */
    private int screenHeight;
    //向H5推送的字号
    private int fontMultiple;
    private static final String FONT_FAMILY = "fcFont";

    /**
     * Article metadata reported by page script, keyed by the exact URL string WebView.getUrl
     * returned when it arrived. Lookups in handleStar, canReprint, trackShareStatistics and
     * onKeyBack must use the same string. A URL whose parameters changed (for example after a
     * login reload) finds no entry.
     */
    private HashMap<String, JSInfo> infoHashMap = new HashMap<>();
    private List<String> webUrlList = new ArrayList<>();
    /**
     * Set by handInnerLogin. The next doUpdateVisitedHistory then wipes the history, so the
     * reloaded logged-in page becomes the first history entry.
     */
    private boolean needClearHistory;
    /**
     * Name of the page function to call with the scan result. fcJsQRCodeSearch stores it and
     * onActivityResult uses it for request 10001.
     */
    private String qrCallbackName;

    //上次加载的地址，相同地址不再重复加载
    private String lastLoadUrl = "";
    //当前显示页面的地址，在onPageStarted中记录，供js接口判断页面来源
    private volatile String currentPageUrl;

    /**
     * Created once in initPlayer. It stays disabled except while the inline player is fullscreen.
     */
    private OrientationUtils mOrientationUtils;

    /**
     * Runs after a login. It drops the cached metadata for the current URL, since the reload gives
     * a new URL and the page reports again. Only own-site pages are reloaded, with the user id and
     * token added by handInnerLogin; other pages stay as they are.
     */
    private OnLoginListener loginListener = new OnLoginListener() {
        @Override
        public void onLogin(User user) {
            if (!TextUtils.isEmpty(ServerConfig.getUserId(getActivity()))) {
                String url = mAgentWeb.getWebCreator().getWebView().getUrl();
                infoHashMap.remove(url);
                //只给本站页面拼接登录参数
                if (!TextUtils.isEmpty(url) && Config.getInstance().isOwnUrl(url)) {
                    String loginUrl = handInnerLogin(url);
                    mAgentWeb.getUrlLoader().loadUrl(loginUrl);
                }
            }
        }
    };


    /**
     * Web client shared by every navigation in this fragment. It handles history clearing, URL
     * routing, font injection and serving the font file.
     */
    private TmHttpsWebViewClient mWebViewClient = new TmHttpsWebViewClient() {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Written before the new page's scripts run, so bridge methods check the origin of the
            // page now loading. Bridge methods are called on a WebView background thread while
            // this runs on the main thread, which is why the field is volatile.
            currentPageUrl = url;
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
            // One-shot flag: history is cleared once, after the post-login load commits, and then
            // normal history recording resumes.
            if (needClearHistory) {
                needClearHistory = false;
                view.clearHistory();
            }
        }

        // String overload: a URL containing the fixed wallet page address triggers storeTips. A
        // URL containing the "/web/fsad/h5.html" path opens in AdvertiseH5Activity instead of this
        // view. Every other URL is loaded here, and the method always returns true.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Reports to the server through storeTips when navigation reaches the fixed wallet
            // page. The navigation itself continues below.
            if (url.contains("https://ebiz.icbc.com.cn/icbc/ewallet/eaccount/main/eaccount_main.flowc")) {
                storeTips();
            }

            if (url.contains("/web/fsad/h5.html")) {
                // Hands the whole URL to a separate activity and consumes the navigation, so this
                // WebView keeps its current page.
                Intent intent = new Intent(getActivity(), AdvertiseH5Activity.class);
                intent.putExtra("url", url);
                startActivity(intent);
                return true;
            }
            view.loadUrl(url);
            return true;
        }

        // Request overload: stops any inline video first, so it does not keep playing over a page
        // it no longer belongs to. It then sends the URL to a branch based on its scheme or host.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            //跳转前关闭正在播放的视频
            if (newsPlayer.getVisibility() == View.VISIBLE) {
                GSYVideoManager.releaseAllVideos();
                newsPlayer.setVisibility(View.GONE);
            }
            // Checked against the literal prefixes and hosts below. The order of the branches
            // matters, because "http" prefixes are tested before the map-host check and therefore
            // win.
            String url = request.getUrl().toString();

            //下面拦截url跳转
            if (url.startsWith("http") || url.startsWith("https")) {
                //与上次加载的地址相同，不拦截
                if (url.equals(lastLoadUrl)) {
                    // A URL equal to the last one loaded by hand here goes to the default client
                    // rather than being loaded again with loadUrl.
                    return super.shouldOverrideUrlLoading(view, request);
                } else {
                    if (url.contains("https://ebiz.icbc.com.cn/icbc/ewallet/eaccount/main/eaccount_main.flowc")) {
                        storeTips();
                    }
                    // Loading it ourselves and returning true keeps navigation inside this
                    // WebView. lastLoadUrl then records it, so a repeat request for the same URL
                    // goes through the branch above.
                    view.loadUrl(url);
                    lastLoadUrl = url;
                }
                return true;
            } else if (url.startsWith("alipays://") || url.startsWith("weixin://") || url.startsWith("amap://") || url.startsWith("amapuri://") || url.startsWith("bdapp://map") || url.startsWith("qqmap://map")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (android.content.ActivityNotFoundException e) {
                    Toast toast = Toast.makeText(getContext(), "请先下载对应的app", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    e.printStackTrace();
                }
                return true;
            } else if (url.startsWith("tel:")) {
                // ACTION_DIAL only opens the dialer with the number filled in; the user still has
                // to place the call.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse(url));
                startActivity(intent);
                return true;
            } else if (url.startsWith("https://apis.map.qq.com") || url.contains("map.baidu.com")) {
                // Web map pages on these two hosts are swallowed: returning true without loading
                // keeps the current page in view.
                return true;
            } else {
                // Any other scheme is left to the AgentWeb default client, which was set up with
                // interceptUnkownUrl and the ASK way of opening other apps.
                return super.shouldOverrideUrlLoading(view, request);
            }
        }

        // Runs after every page load, including the loads webCanBack starts. It keeps the
        // top-level URL list current and injects the font again, because each new document loses
        // earlier injected styles.
        @Override
        public void onPageFinished(WebView view, String url) {
            //将加载的URL放到集合里面
            if (!webUrlList.contains(url)) {
                //只要一级地址
                boolean isAdded = false;
                for (String u : webUrlList) {
                    if (url.contains(u)) {
                        isAdded = true;
                    }
                }
                if (!isAdded) {
                    webUrlList.add(url);
                }
            }

            // Tells the host how many top-level pages are stacked, which it can use to decide how
            // back should behave.
            h5Callback.getCacheUrlSize(webUrlList.size());

            // Builds a javascript: URL that appends a style element declaring FONT_FAMILY with a
            // font file URL, then sets the body font. shouldInterceptRequest answers that font
            // request from the app assets, so no network fetch happens.
            String str = "javascript:!function(){s=document.createElement('style');s.innerHTML=\"@font-face{font-family:" + FONT_FAMILY + ";src:url('****/fonts/placeholder.ttc');}\";document.getElementsByTagName('head')[0].appendChild(s);document.getElementsByTagName('body')[0].style.fontFamily = \"" + FONT_FAMILY + "\";}()";

            view.loadUrl(str);

            // The wallet page check runs here too, so a page reached without going through
            // shouldOverrideUrlLoading, such as a first load or a redirect, still reports.
            if (url.contains("https://ebiz.icbc.com.cn/icbc/ewallet/eaccount/main/eaccount_main.flowc")) {
                storeTips();
            }
            super.onPageFinished(view, url);
        }

        // Answers any request whose URL contains "placeholder.ttc" with a stream of the asset at
        // appFontPath, declared as a TTF font. If the asset can't be opened, the response from
        // super is returned unchanged.
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            WebResourceResponse resourceResponse = super.shouldInterceptRequest(view, request);
            String url = request.getUrl().toString();
            if (url != null && url.contains("placeholder.ttc")) {
                try {
                    resourceResponse = new WebResourceResponse("application/x-font-ttf", "UTF8", getActivity().getAssets().open(appFontPath));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return resourceResponse;
        }
    };

    /**
     * Highest reading progress reached, from 0 to 1. The scroll listener only ever raises it.
     */
    private float percent = 0f;
    private float lastPercent = 0f;
    /**
     * Set by the first scroll after the page height is known. Until then getPercent works the
     * value out from page size alone.
     */
    private boolean isScrollByUser = false;


    /**
     * Request code for the media picker. onActivityResult uses it to route picker results to the
     * pending upload callback.
     */
    private static final int FILE_CHOOSER_RESULT_CODE = 10100;
    /**
     * Single-Uri upload callback from the openFileChooser overloads. It receives only the first
     * picked item.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Multi-Uri callback from onShowFileChooser. It must be answered exactly once (with a result
     * or null) and then cleared, and every path below does both.
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    /**
     * Read and written by fcJsStartRecord, fcJsStopRecord and onDestroyView, so only one recording
     * runs at a time and a recording is stopped when the view goes away.
     */
    private boolean isRecordStart = false; //录音是否开始标示，设定为同时只能有一个录音的实例
    /**
     * Column id from the arguments, passed to statistics and collection events as the plate
     * identifier.
     */
    private int plateId; //专栏 ID
    /**
     * The start URL exactly as received, before any parameters were added. Collection events
     * report this form instead of the decorated URL.
     */
    private String originalLoadUrl; //原加载地址

    //h5上传的参数，后面要根据它来展示视频还是图片
    private String h5ChooseMediaType = "image";

    /**
     * Before any user scroll, a page that fits the screen counts as fully read. For example,
     * height 1905 and screen 1920 give 1895 <= 1920, so the result is 1. A taller page gives 0.
     * After a scroll, the highest progress recorded by the scroll listener is returned.
     */
    @Override
    public float getPercent() {
        if (!isScrollByUser) {
            if (h5TotalHeight - 10f <= screenHeight) {
                percent = 1f;
            } else {
                percent = 0f;
            }
        }
        return percent;
    }

    /**
     * Sends share statistics only for pages with reported metadata and a non-zero information id.
     * Type 1 is content and is sent with code 4; any other type is a channel and is sent with code
     * 1, the same codes handleStar uses.
     */
    @Override
    public void trackShareStatistics(int channelId, String partnerId, String title) {
        String url = mAgentWeb.getWebCreator().getWebView().getUrl();
        JSInfo jsInfo = infoHashMap.get(url);
        if (jsInfo != null && jsInfo.informationId != 0) {
            if (jsInfo.type == 1) {
                //内容分享
                StatisticsManager.shareInfo(ServerConfig.getUserMobile(), partnerId, title, channelId, 4);
            } else {
                //频道分享
                StatisticsManager.shareInfo(ServerConfig.getUserMobile(), partnerId, title, channelId, 1);
            }
        }
    }

    /**
     * Custom back step over webUrlList. It drops the newest entry and loads the one before it,
     * which onPageFinished does not add again because it is already in the list. It returns false
     * with one entry or none, so the caller can close the screen.
     */
    @Override
    public boolean webCanBack() {
        if (newsPlayer.getVisibility() == View.VISIBLE) {
            GSYVideoManager.releaseAllVideos();
            newsPlayer.setVisibility(View.GONE);
        }
        //去掉当前地址，加载上一个地址
        if (webUrlList.size() > 1) {
            webUrlList.remove(webUrlList.size() - 1);
            IUrlLoader urlLoader = mAgentWeb.getUrlLoader();
            urlLoader.loadUrl(webUrlList.get(webUrlList.size() - 1));
            return true;
        }
        return false;
    }

    /**
     * Chrome client that turns page file inputs into the native media picker. Each entry point
     * stores its callback, and onActivityResult answers it.
     */
    private WebChromeClient mWebChromeClient = new WebChromeClient() {


        // File chooser entry point with a single-Uri callback. The result comes back through
        // mUploadMessage with only the first selected item.
        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {

            mUploadMessage = uploadMsg;
            openImageChooserActivity();
        }

        // Same single-Uri path. The accept type is ignored here, so h5ChooseMediaType keeps its
        // last value.
        @Override
        public void openFileChooser(ValueCallback uploadMsg, String acceptType) {

            mUploadMessage = uploadMsg;
            openImageChooserActivity();
        }

        // Same single-Uri path. Accept type and capture hints are ignored.
        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {

            mUploadMessage = uploadMsg;
            openImageChooserActivity();
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
            mUploadCallbackAboveL = valueCallback;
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
     * True while a location request is in progress. fcGetLocation refuses a second request until
     * startLocation reports, the permission is denied, or the location settings screen returns.
     */
    private boolean isLocation = false;

    /**
     * Reports the wallet page visit to a fixed server address on the io scheduler. The result is
     * ignored and errors are only printed. The subscription is added to disposables, so onDetach
     * cancels it.
     */
    private void storeTips() {
        Disposable subscribe = Api.getInstance().service.storeTips("https://mallmgr.example/addons/icbcpay/ewallet/status")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {

                }, error -> {
                    error.printStackTrace();
                });
        disposables.add(subscribe);
    }

    /**
     * URLs containing "application/tvradio/h5" get a TVH5Fragment built from the URL alone, so the
     * other arguments (external, recommend, plate id) are not passed on.
     */
    public static BaseH5Fragment newInstance(Bundle args) {
        String loadUrl = args.getString("load_url");
        if (loadUrl != null && loadUrl.contains("application/tvradio/h5")) {
            return TVH5Fragment.newInstance(loadUrl);
        }
        H5Fragment h5Fragment = new H5Fragment();
        h5Fragment.setArguments(args);
        return h5Fragment;
    }

    //用户为空注意拼接
    private String appendParameter(User user, String loadUrl) {
        if (loadUrl == null) {
            return null;
        }
        if (user != null) {
            if (loadUrl.contains("fc_token=null")) {
                loadUrl = loadUrl.replace("fc_token=null", "fc_token=" + user.getToken());
            } else {
                if (loadUrl.contains("?")) {
                    loadUrl += "&fc_token=" + user.getToken();
                } else {
                    loadUrl += "?fc_token=" + user.getToken();
                }
            }
            if (!TextUtils.isEmpty(user.getId())) {
                loadUrl += "&user_id=" + user.getId();
            }
        }
        // area_code is added only to ArticleDetail URLs that don't already carry it, and only when
        // an area code is configured. This holds with or without a user.
        if (!TextUtils.isEmpty(ServerConfig.areaCode)) {
            if (loadUrl.contains("ArticleDetail") && !loadUrl.contains("area_code")) {
                loadUrl += "&area_code=" + ServerConfig.areaCode;
            }
        }
        return loadUrl;
    }

    /**
     * Undoes appendParameter and the level suffix by removing the last occurrence of each pair
     * with either separator, in this order: user_id, area_code, fc_token, level.
     * "…/5?fc_token=T&user_id=7&area_code=110&level=2" becomes
     * "…?fc_token=T&area_code=110&level=2", then "…?fc_token=T&level=2", then "…&level=2", and
     * finally "…/5". With no user the URL is returned unchanged.
     */
    private String removeParameter(User user, String loadUrl) {
        if (user != null) {

            if (loadUrl.contains("?user_id=" + user.getId())) {
                loadUrl = replaceLast(loadUrl, "?user_id=" + user.getId(), "");
            } else if (loadUrl.contains("&user_id=" + user.getId())) {
                loadUrl = replaceLast(loadUrl, "&user_id=" + user.getId(), "");
            }

            if (loadUrl.contains("?area_code=" + ServerConfig.areaCode)) {
                loadUrl = replaceLast(loadUrl, "?area_code=" + ServerConfig.areaCode, "");
            } else if (loadUrl.contains("&area_code=" + ServerConfig.areaCode)) {
                loadUrl = replaceLast(loadUrl, "&area_code=" + ServerConfig.areaCode, "");
            }

            if (loadUrl.contains("?fc_token=" + user.getToken())) {
                loadUrl = replaceLast(loadUrl, "?fc_token=" + user.getToken(), "");
            } else if (loadUrl.contains("&fc_token=" + user.getToken())) {
                loadUrl = replaceLast(loadUrl, "&fc_token=" + user.getToken(), "");
            }

            if (loadUrl.contains("?level=" + fontMultiple)) {
                loadUrl = replaceLast(loadUrl, "?level=" + fontMultiple, "");
            } else if (loadUrl.contains("&level=" + fontMultiple)) {
                loadUrl = replaceLast(loadUrl, "&level=" + fontMultiple, "");
            }
        }
        return loadUrl;
    }

    /**
     * Inflates the layout that holds the web container and the inline news player used by
     * playerVideo.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tm_qing_news_fragment_h5, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Registered before anything else. onDestroyView unregisters it, which keeps changeSize
        // deliveries tied to the view's lifetime.
        EventBus.getDefault().register(this);
        Bundle arguments = getArguments();
        String loadUrl = null;
        // Without arguments loadUrl stays null, and the decoration block below is skipped.
        if (arguments != null) {
            loadUrl = arguments.getString("load_url");
            isExternal = arguments.getBoolean(EXTERNAL, false);
            isRecommend = arguments.getBoolean(IS_RECOMMEND, false);
            plateId = arguments.getInt("plate_id");
            originalLoadUrl = loadUrl;
        }

        FrameLayout container = view.findViewById(R.id.container);
        newsPlayer = view.findViewById(R.id.news_player);
        // The close button first leaves fullscreen if the player is in it. Otherwise it stops all
        // playback and hides the inline player.
        newsPlayer.getImvClose().setOnClickListener(v -> {
            if (GSYVideoManager.isFullState(getActivity())) {
                newsPlayer.onBackFullscreen();
            } else {
                GSYVideoManager.releaseAllVideos();
                newsPlayer.setVisibility(View.GONE);
            }
        });

        // A stored font asset path overrides the default, which changes what
        // shouldInterceptRequest serves for the injected font.
        SPEditor spEditor = new SPEditor(view.getContext(), "fc_web");
        String font = spEditor.getString("fc_h5_font");
        if (!TextUtils.isEmpty(font)) {
            appFontPath = font;
        }
        User user = UserManager.getInstance().getUser();


        // A URL containing "noparams" is loaded exactly as given, with no user, area or level
        // parameters. Recommend URLs use handRecommend. Internal URLs use handInner. External URLs
        // get user parameters only when they are own-site.
        if (loadUrl != null && !loadUrl.contains("noparams")) {
            if (isRecommend) {
                loadUrl = handRecommend(loadUrl, user);
            } else {
                if (!isExternal) {
                    loadUrl = handInner(loadUrl, user);
                } else if (Config.getInstance().isOwnUrl(loadUrl)) {
                    //外链只有本站页面拼接用户参数，其他外链原样加载
                    loadUrl = appendParameter(user, loadUrl);
                }
            }
            // Font level from the "fc_web" preference "fc_font". When unset or below 1 it becomes
            // 2, which is also the value removeParameter later removes.
            SPEditor spf = new SPEditor(getContext(), "fc_web");
            fontMultiple = spf.getInt("fc_font");
            if (fontMultiple < 1) {
                fontMultiple = 2;
            }
            //不是外链都加字体标识
            if (!isExternal) {
                if (loadUrl.contains("?")) {
                    loadUrl += "&level=" + fontMultiple;
                } else {
                    loadUrl += "?level=" + fontMultiple;
                }
            }
        }


        // Both AgentWeb cache directories are cleared each time the view is created. Together with
        // LOAD_NO_CACHE, pages and resources are fetched fresh every time.
        File externalCacheDir = new File(AgentWebConfig.getExternalCachePath(view.getContext()));
        File internalCacheDir = new File(AgentWebConfig.getCachePath(view.getContext()));
        FileUtils.clearWebCache(externalCacheDir);
        FileUtils.clearWebCache(internalCacheDir);


        // Builds the AgentWeb around the container with strict security checks, asking before
        // other apps are opened, and starts loading loadUrl. mAgentWeb is assigned inside this
        // expression, and the returned WebSettings are adjusted below.
        WebSettings settings = (mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .closeIndicator()
                .setWebViewClient(mWebViewClient)
                .setWebChromeClient(mWebChromeClient)
                .setAgentWebWebSettings(new AbsAgentWebSettings() {
                    // Left empty, so the base class's default binding for this hook is not used.
                    @Override
                    protected void bindAgentWebSupport(AgentWeb agentWeb) {
                    }

                    //这个是自定义配置
                    @Override
                    public IAgentWebSettings toSetting(WebView webView) {
                        // Starts from the base settings and switches to no-cache mode. This is set
                        // again later on the same WebSettings.
                        IAgentWebSettings iAgentWebSettings = super.toSetting(webView);
                        iAgentWebSettings.getWebSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                        return iAgentWebSettings;
                    }
                }).setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)//打开其他应用时，弹窗咨询用户是否前往其他应用
                .interceptUnkownUrl()
                .createAgentWeb()//创建AgentWeb。
                .ready()//设置 WebSettings。
                .go(loadUrl)).getAgentWebSettings().getWebSettings();


        // Extends the WebView user agent with the devkit's string only when the devkit is
        // initialised and supplies a non-empty value. Otherwise the default agent is kept.
        if (TmDevkit.isInit()) {
            String userAgent = TmDevkit.getInstance().getUserAgent();
            if (!TextUtils.isEmpty(userAgent)) {
                StringBuilder sb = new StringBuilder();
                sb.append(settings.getUserAgentString());
                sb.append(" agentweb/4.0.2 ");
                sb.append(" ");
                sb.append(TmDevkit.getInstance().getUserAgent());
                settings.setUserAgentString(sb.toString());
            }
        }
        // Overview mode with a wide viewport fits the page to the screen width. Zoom works by
        // gesture with no on-screen buttons. A text zoom of 100 keeps the system font scale from
        // resizing page text, so size comes from the level parameter and setInfoDetailFont
        // instead.
        settings.setLoadWithOverviewMode(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setDisplayZoomControls(false);
        settings.setTextZoom(100);


        AndroidInterface localCommonInterface = new AndroidInterface(getContext());
        // Page scripts reach the bridge as window.tmObj.
        mAgentWeb.getJsInterfaceHolder().addJavaObject("tmObj", localCommonInterface);
        // Removed again in onDetach. Without that, logins after the fragment is gone would still
        // reach mAgentWeb.
        UserManager.getInstance().addOnLoginListener(loginListener);

        AndroidBug5497Workaround.assistActivity(getActivity());
        WebView webView = mAgentWeb.getWebCreator().getWebView();

        // Progress is the viewport bottom divided by the content height. For scrollY 3000, screen
        // 1900 and total 5000 the value is 0.98, which stays as it is; scrollY 3050 gives 0.99,
        // which snaps to 1. Only the maximum is kept, and nothing is recorded until the picture
        // listener has measured the content height.
        webView.setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            if (h5TotalHeight > 0) {
                float currentPercent = (scrollY + screenHeight) / h5TotalHeight;
                //如果百分比大于 0.98就可以直接设置成1了
                if (currentPercent > 0.98) {
                    currentPercent = 1f;
                }
                //只记录最大的阅读进度
                if (currentPercent > lastPercent) {
                    percent = currentPercent;
                    lastPercent = currentPercent;
                }
                isScrollByUser = true;
            }
        });

        webView.setPictureListener((view1, picture) -> {
            // Content height is in CSS pixels; multiplying by the scale gives screen pixels, the
            // same units as scrollY and the view height.
            h5TotalHeight = view1.getContentHeight() * view1.getScale();
            screenHeight = view1.getHeight();
        });

        webView.setLongClickable(true);

        // Long-pressing an image, a linked image or a phone number asks for storage or media-image
        // permission first, then shows the save popup with the hit-test extra (the image URL).
        // These cases return true so the default context menu does not appear; other targets
        // return false.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                WebView.HitTestResult hitTestResult = webView.getHitTestResult();
                if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE ||
                        hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE ||
                        hitTestResult.getType() == WebView.HitTestResult.PHONE_TYPE) {

                    // Android 13 and later use the READ_MEDIA_IMAGES permission; earlier versions
                    // need both external storage permissions.
                    List<String> permissions = new ArrayList<>();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        permissions.add(Manifest.permission.READ_MEDIA_IMAGES);
                    } else {
                        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                    }

                    PermissionX.with(H5Fragment.this)
                            .permissions(permissions)
                            .setReasonStrategy(ReasonStrategy.BeforeRequest)
                            .setReasonDialog(new CustomPXDialog(getContext(),
                                    getResources().getString(R.string.tm_qing_news_permission1),
                                    getResources().getString(R.string.tm_qing_news_permission2)))
                            .setAskInterval(1000 * 60 * 60 * 24 * 2)
                            .request((allGranted, grantedList, deniedList) -> {
                                if (allGranted) {
                                    String imgUrl = hitTestResult.getExtra();
                                    PopupWindowUtils.getInstance().show(view, imgUrl, handler);
                                } else {
                                    Toast.makeText(getContext(), getResources().getString(R.string.tm_qing_news_permission_tips), Toast.LENGTH_SHORT).show();
                                }
                            });
                    return true;
                }
                return false;
            }
        });

        // Downloads are handed to whichever app can view the URL. If no activity resolves it,
        // nothing happens and the user sees no message.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                if (getActivity().getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
                    startActivity(intent);
                }
            }
        });
    }

    //初始化视频播放器
    private void initPlayer(String videoSrc) {
        // Used only to read the display width for sizing the player.
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        // Built once and disabled, so the screen does not rotate while the player is inline. The
        // fullscreen button turns it on, and quitting fullscreen turns it off and goes back to
        // portrait.
        if (mOrientationUtils == null) {
            mOrientationUtils = new OrientationUtils(CommonUtil.scanForActivity(getContext()), newsPlayer);
            mOrientationUtils.setRotateWithSystem(false);
            mOrientationUtils.setEnable(false);
        }
        // The player width is the screen width minus a 27dp margin, and its height is width/1.77,
        // roughly 16:9. If the margin is 81px on a 1080px screen, the width is 999 and the height
        // (int)(999/1.77) = 564.
        int width = windowManager.getDefaultDisplay().getWidth() - UIUtils.dip2px(getContext(), 27);
        ViewGroup.LayoutParams lp = newsPlayer.getLayoutParams();
        lp.height = (int) (width / 1.77);
        newsPlayer.setLayoutParams(lp);
        newsPlayer.getFullscreenButton().setOnClickListener(v -> {
            mOrientationUtils.setEnable(true);
            newsPlayer.startWindowFullscreen(getContext(), false, true);
            newsPlayer.showBackIcon();
        });
        newsPlayer.setVideoAllCallBack(new GSYSampleCallBack() {
            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                mOrientationUtils.backToProtVideo();
                mOrientationUtils.setEnable(false);
                newsPlayer.showBackIcon();
                super.onQuitFullscreen(url, objects);
            }
        });
        // Sets the source with caching off and no title, then starts playing at once. The caller
        // makes the player visible afterwards.
        newsPlayer.setUp(videoSrc, false, "");
        newsPlayer.startPlayLogic();
    }

    private String handInner(String loadUrl, User user) {
        //内链，没有用户时拼接undefined
        if (user == null || TextUtils.isEmpty(user.getId())) {
            if (!loadUrl.endsWith("/undefined")) {
                loadUrl += "/undefined";
            }
            if (!TextUtils.isEmpty(ServerConfig.areaCode)) {
                if (loadUrl.contains("ArticleDetail")) {
                    loadUrl += "?area_code=" + ServerConfig.areaCode;
                }
            }
        } else {
            loadUrl = appendParameter(user, loadUrl);
        }
        return loadUrl;
    }

    private String handRecommend(String loadUrl, User user) {
        if (user == null || TextUtils.isEmpty(user.getId())) {
            //没有用户时地址不变
        } else {
            //有用户时将undefined替换为用户id
            if (loadUrl.endsWith("/undefined")) {
                loadUrl = replaceLast(loadUrl, "/undefined", "/" + user.getId());
            }
            loadUrl = appendParameter(user, loadUrl);
        }
        return loadUrl;
    }

    /**
     * Rebuilds the current URL for a user who has just logged in. Every "/undefined" becomes
     * "/<id>" and the login parameters are appended. The user must be logged in, as the caller
     * checks, because user.getId() is read without a null check. It also schedules the history
     * wipe.
     */
    private String handInnerLogin(String loadUrl) {
        needClearHistory = true;
        User user = UserManager.getInstance().getUser();
        loadUrl = loadUrl.replace("/undefined", "/" + user.getId());
        loadUrl = appendParameter(user, loadUrl);
        return loadUrl;
    }

    /**
     * Recommend pages use the same rebuild as internal pages after login.
     */
    private String handRecommendLogin(String loadUrl) {
        return handInnerLogin(loadUrl);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Logs the host activity; getActivity() already returns it here because super.onAttach has
        // run.
        Log.d("getActivity()", "getActivity()" + getActivity().toString());
        if (getActivity() instanceof H5Callback) {
            h5Callback = (H5Callback) getActivity();
        }
    }

    @Override
    public void onDetach() {
        // The login listener and the network subscriptions are released here, the last point where
        // this fragment still has its activity.
        UserManager.getInstance().removeOnLoginListener(loginListener);
        disposables.clear();
        super.onDetach();
    }

    @Override
    public void onPause() {
        // Pauses WebView timers and media with the fragment, and pauses inline video only when the
        // player is showing.
        mAgentWeb.getWebLifeCycle().onPause();
        if (newsPlayer.getVisibility() == View.VISIBLE) {
            GSYVideoManager.onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        mAgentWeb.getWebLifeCycle().onResume();
        // Coming back from the login screen re-enables goToLogin for the next request from the
        // page.
        isGoToLogined = false;
        if (newsPlayer.getVisibility() == View.VISIBLE) {
            GSYVideoManager.onResume(false);
        }
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // A recording still running is stopped so the recorder is released with the view. The file
        // path it returns is ignored.
        if (isRecordStart) {
            isRecordStart = false;
            RecordUtils.getInstance().stopRecording();
        }
        // Clears the cache and history before AgentWeb destroys the WebView, so nothing from this
        // session is left for the next view. Unregistering from EventBus last stops changeSize
        // from reaching a destroyed WebView.
        mAgentWeb.getWebCreator().getWebView().clearCache(true);
        mAgentWeb.getWebCreator().getWebView().clearHistory();
        mAgentWeb.getWebLifeCycle().onDestroy();
        GSYVideoManager.releaseAllVideos();
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Font-size changes posted on EventBus are delivered on the main thread and passed to the page
     * function setInfoDetailFont as a string.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeSize(ChangeSize cs) {
        mAgentWeb.getJsAccessEntrace().quickCallJs("setInfoDetailFont", String.valueOf(cs.size));
    }

    @Override
    public boolean onKeyBack() {
        if (newsPlayer.getVisibility() == View.VISIBLE) {
            GSYVideoManager.releaseAllVideos();
            newsPlayer.setVisibility(View.GONE);
        }

        // The URL is read before going back so its metadata can be removed and its detail-view
        // tracking closed with the UUID from the last informationCallback.
        String url = mAgentWeb.getWebCreator().getWebView().getUrl();
        boolean wentBack = mAgentWeb.back();
        if (wentBack) {
            // Only when the WebView really went back, the host is given the metadata of the page
            // now shown. That may be null when the page never reported, which clears the host's
            // state. Video is released in every case.
            JSInfo leftInfo = infoHashMap.remove(url);
            if (leftInfo != null) {
                Track.disDetail(leftInfo.informationId, mUUID);
            }
            if (h5Callback != null) {
                String urlBack = mAgentWeb.getWebCreator().getWebView().getUrl();
                JSInfo jsInfo = infoHashMap.get(urlBack);
                h5Callback.updateJsInfo(jsInfo);
            }
        }
        GSYVideoManager.releaseAllVideos();
        return wentBack;
    }

    /**
     * The first report for a URL is stored as is; later reports are merged into that stored
     * object. A null report is stored for a URL not yet in the map and ignored for one already
     * present.
     */
    private void putInfo(String url, JSInfo jsInfo) {
        if (!infoHashMap.containsKey(url)) {
            infoHashMap.put(url, jsInfo);
        } else {
            if (jsInfo != null) {
                infoHashMap.get(url).update(jsInfo);
            }
        }
    }

    /**
     * Toggles collection for the current page. It needs reported metadata with a non-zero
     * information id and a user from CommonUtils.toLogin; when none comes back, the host is told
     * to report and nothing is sent. starId 0 means add, anything else means delete. Type 1 uses
     * the content endpoints with statistics code 4, other types the theme endpoints with code 1.
     */
    @Override
    public void handleStar() {
        String url = mAgentWeb.getWebCreator().getWebView().getUrl();
        JSInfo jsInfo = infoHashMap.get(url);
        if (jsInfo == null || jsInfo.informationId == 0) {
            return;
        }
        //检测是否登陆
        User user = CommonUtils.toLogin(getContext());
        if (user == null) {
            h5Callback.reportTrack();
            return;
        }
        String userId = user.getId();

        Observable<BaseResult> starRequest;
        // Always sent as null to the add endpoints.
        String company_code = null;
        //判断收藏还是取消
        if (jsInfo.starId == 0) {
            //收藏
            Star star = getStar();
            if (jsInfo.type == 1) {
                starRequest = Api.getInstance().service.addStar(jsInfo.informationId, userId, true, company_code, JsonUtils.toJson(star), 1);
                StatisticsManager.collect(user.getMobile(), String.valueOf(plateId), getWebTitle(), 4, true);
            } else {
                starRequest = Api.getInstance().service.addThemeStar(jsInfo.informationId, userId, "true", company_code, JsonUtils.toJson(star), 1);
                StatisticsManager.collect(user.getMobile(), String.valueOf(plateId), getWebTitle(), 1, true);
            }
        } else {
            //取消收藏
            if (jsInfo.type == 1) {
                starRequest = Api.getInstance().service.deleteStar(jsInfo.informationId, userId);
                StatisticsManager.collect(user.getMobile(), String.valueOf(plateId), getWebTitle(), 4, false);
            } else {
                starRequest = Api.getInstance().service.deleteThemeinStar(jsInfo.informationId, userId);
                StatisticsManager.collect(user.getMobile(), String.valueOf(plateId), getWebTitle(), 1, false);
            }
        }
        // The response handler reads starId again when the result arrives. On code 200 it flips
        // starId between 0 and 1, tracks the event, shows a toast, logs a collection event with
        // the original URL and notifies the host. Any other code shows the server message. Network
        // errors show a message only when NetDataUtil can extract one.
        Disposable subscribe = starRequest.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result.code == 200) {

                        if (jsInfo.starId > 0) {
                            jsInfo.starId = 0;

                            //取消
                            Track.disCollect(jsInfo.informationId);

                            ToastUtils.showToast(getContext(), "取消收藏成功");

                            GSEventManager.getInstance(getContext()).collectionEvent(plateId, getWebTitle(), originalLoadUrl, false);

                            if (h5Callback != null) {
                                h5Callback.updateJsInfo(jsInfo);
                            }

                        } else {

                            Track.collect(jsInfo.informationId);

                            if (!TextUtils.isEmpty(result.showMsg)) {
                                ToastUtils.showToast(getContext(), result.showMsg);
                            } else {
                                ToastUtils.showToast(getContext(), "收藏成功");
                            }

                            GSEventManager.getInstance(getContext()).collectionEvent(plateId, getWebTitle(), originalLoadUrl, true);

                            jsInfo.starId = 1;
                            if (h5Callback != null) {
                                h5Callback.updateJsInfo(jsInfo);
                            }
                        }
                    } else {
                        ToastUtils.showToast(getContext(), result.message);
                    }
                }, error -> {
                    error.printStackTrace();
                    String errorMessage = NetDataUtil.getMessage(error);
                    if (!TextUtils.isEmpty(errorMessage)) {
                        ToastUtils.showToast(getContext(), NetDataUtil.getMessage(error));
                    }
                    LogUtils.e("info", "点赞或取消操作失败");
                });
        disposables.add(subscribe);
    }

    private Star getStar() {
        String url = mAgentWeb.getWebCreator().getWebView().getUrl();
        Star star = new Star();
        if (!TextUtils.isEmpty(url)) {
            User user = UserManager.getInstance().getUser();
            if (user != null) {
                url = removeParameter(user, url);
                String userId = user.getId();
                if (url.endsWith("/undefined")) {
                    star.h5url = replaceLast(url, "/undefined", "");
                } else if (url.endsWith("/" + userId)) {
                    star.h5url = replaceLast(url, "/" + userId, "");
                }
            }
        }
        return star;
    }

    /**
     * Pages without reported metadata may be reprinted. Otherwise an isReprint value of 0 forbids
     * reprinting and any other value allows it.
     */
    @Override
    public boolean canReprint() {
        boolean canReprint = true;
        String url = mAgentWeb.getWebCreator().getWebView().getUrl();
        JSInfo jsInfo = infoHashMap.get(url);
        if (jsInfo != null) {
            canReprint = jsInfo.isReprint != 0;
        }
        return canReprint;
    }

    /**
     * After a successful share, increases the page's forward count on the server (subscription
     * kept in disposables) and tracks the share. Pages without reported metadata or with id 0 are
     * only logged.
     */
    @Override
    public void handleShareCallback() {
        String url = mAgentWeb.getWebCreator().getWebView().getUrl();
        JSInfo jsInfo = infoHashMap.get(url);
        if (jsInfo != null && jsInfo.informationId != 0) {
            //分享数量
            Disposable incDis = UIUtils.incNum(getActivity(), jsInfo.informationId, "forward_num", jsInfo.type, 2);
            disposables.add(incDis);

            //收集分享埋点
            Track.share(jsInfo.informationId);
        } else {
            LogUtils.e("TAGTAG", "获取js信息失败");
        }
    }

    //分享不能带userid
    @Override
    public String getShareLoadUrl() {
        String loadUrl = mAgentWeb.getWebCreator().getWebView().getUrl();
        if (!TextUtils.isEmpty(loadUrl)) {
            User user = UserManager.getInstance().getUser();
            if (user != null) {
                loadUrl = removeParameter(user, loadUrl);
                if (!TextUtils.isEmpty(loadUrl)) {
                    if (loadUrl.endsWith("/" + user.getId())) {
                        loadUrl = replaceLast(loadUrl, "/" + user.getId(), "/undefined");
                    }
                }
            }
        }
        return loadUrl;
    }

    /**
     * Replaces only the last occurrence, matched literally with lastIndexOf rather than as a
     * regular expression. replaceLast("a/7/b/7", "/7", "") gives "a/7/b". Text without the target
     * comes back unchanged.
     */
    private static String replaceLast(String text, String regex, String replacement) {
        int i = text.lastIndexOf(regex);
        if (i > -1) {
            return text.substring(0, i) + replacement + text.substring(i + regex.length());
        } else {
            return text;
        }
    }

    @Override
    public void onReStart() {
    }

    /**
     * The document title the WebView currently reports. Used for statistics, collection events and
     * starInfo's fallback title.
     */
    public String getWebTitle() {
        return mAgentWeb.getWebCreator().getWebView().getTitle();
    }

    /**
     * Picks the MIME set and permissions from h5ChooseMediaType; the camera is always requested
     * because capture is enabled. After a full grant, the picker opens for up to 9 images or 1
     * video and returns under FILE_CHOOSER_RESULT_CODE. On denial, the multi-Uri callback is
     * answered with null and cleared, so the page's file input can be used again.
     */
    private void openImageChooserActivity() {
        Set<MimeType> set;
        if (h5ChooseMediaType.contains("video")) {
            set = MimeType.ofVideo();
        } else {
            set = MimeType.ofImage();
        }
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
                .setReasonDialog(new CustomPXDialog(getContext(),
                        getResources().getString(R.string.tm_qing_news_permission12),
                        getResources().getString(R.string.tm_qing_news_permission2)))
                .setAskInterval(1000 * 60 * 60 * 24 * 2)
                .request((allGranted, grantedList, deniedList) -> {
                    if (allGranted) {
                        int maxSelectable = 9;
                        if (h5ChooseMediaType.contains("video")) {
                            maxSelectable = 1;
                        }
                        Matisse.from(this)
                                .choose(set)
                                .countable(false)
                                .capture(true)
                                .captureStrategy(new CaptureStrategy(true, getActivity().getPackageName() + ".ui.NewsFileProvider"))
                                .maxSelectable(maxSelectable)
                                .showSingleMediaType(true)
                                .imageEngine(new NewsGlide4Engine())
                                .forResult(FILE_CHOOSER_RESULT_CODE);
                    } else {
                        Toast.makeText(getContext(), getResources().getString(R.string.tm_qing_news_permission_tips), Toast.LENGTH_SHORT).show();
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
        //从定位设置页返回后重新加载
        if (requestCode == 10012) {
            String url = mAgentWeb.getWebCreator().getWebView().getUrl();
            if (!TextUtils.isEmpty(url)) {
                isLocation = false;
                mAgentWeb.getUrlLoader().loadUrl(url);
            }
            return;
        }

        // A null intent means the picker was cancelled. The multi-Uri callback is answered with
        // null, otherwise later file inputs would stay blocked.
        if (intent == null) {
            if (mUploadCallbackAboveL != null) {
                mUploadCallbackAboveL.onReceiveValue(null);
                mUploadCallbackAboveL = null;
            }
            return;
        }

        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            // A result with no pending upload callback is ignored. The newer multi-Uri path takes
            // precedence when both are set.
            if (mUploadMessage == null && mUploadCallbackAboveL == null) {
                return;
            }
            if (mUploadCallbackAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, intent);
            } else {
                List<Uri> result = Matisse.obtainResult(intent);
                if (result.size() > 0) {
                    Uri uri = result.get(0);
                    mUploadMessage.onReceiveValue(uri);
                }
                mUploadMessage = null;
            }
        }else if (requestCode == 10001){
            //扫码结果回传给H5
            if (resultCode == 10002){
                String result = intent.getStringExtra("qr_content");
                mAgentWeb.getJsAccessEntrace().quickCallJs(qrCallbackName,result);
            }
        }
    }

    /**
     * Video selections arrive as a file path under "extra_result_video_uri" and are turned into a
     * media content Uri; if that fails, results becomes null. Image selections use every Uri the
     * picker returns. The callback is answered once and then cleared.
     */
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (requestCode != FILE_CHOOSER_RESULT_CODE || mUploadCallbackAboveL == null) {
            return;
        }
        Uri[] results = null;
        if (h5ChooseMediaType.contains("video")) {
            results = new Uri[1];
            String path = intent.getStringExtra("extra_result_video_uri");
            Uri uri = UIUtils.getMediaUriFromPath(getContext(), path);
            if (uri != null) {
                results[0] = uri;
            } else {
                results = null;
            }
        } else {
            List<Uri> result = Matisse.obtainResult(intent);
            results = new Uri[result.size()];
            for (int j = 0; j < result.size(); j++) {
                results[j] = result.get(j);
            }
        }
        mUploadCallbackAboveL.onReceiveValue(results);
        mUploadCallbackAboveL = null;
    }

    /**
     * Created on the main thread during field setup, so it runs messages on the main looper.
     * bridge threads use it to show the save toast and to post the share action.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == PopupWindowUtils.SAVED) {
                ToastUtils.showToast(mAgentWeb.getWebCreator().getWebView().getContext(),
                        getResources().getString(R.string.tm_qing_news_pic_saved_to_album));
            }
        }
    };


    /**
     * Sends one JSON shape to the page function getLocationResult. A fix counts only when both
     * latitude and longitude are greater than 0. Otherwise status 0 comes back with zero
     * coordinates and empty strings. Either way isLocation is cleared so the page may ask again.
     */
    private void startLocation() {
        //初始化定位
        AMapLocationListener listener = aMapLocation -> {
            JsonObject locationObject = new JsonObject();
            if (aMapLocation != null && aMapLocation.getLatitude() > 0 && aMapLocation.getLongitude() > 0) {
                locationObject.addProperty("status", 1);
                locationObject.addProperty("latitude", aMapLocation.getLatitude());
                locationObject.addProperty("longitude", aMapLocation.getLongitude());
                locationObject.addProperty("province", aMapLocation.getProvince());
                locationObject.addProperty("city", aMapLocation.getCity());
                locationObject.addProperty("address", aMapLocation.getAddress());
            } else {
                locationObject.addProperty("status", 0);
                locationObject.addProperty("latitude", 0);
                locationObject.addProperty("longitude", 0);
                locationObject.addProperty("province", "");
                locationObject.addProperty("city", "");
                locationObject.addProperty("address", "");
            }
            mAgentWeb.getJsAccessEntrace().quickCallJs("getLocationResult", locationObject.toString());
            isLocation = false;
        };
        LbsHelper.getInstance().location(getContext(), listener);
    }

    /**
     * Bridge object exposed to page script as tmObj. Its methods run on the WebView's bridge
     * thread, so the ones that touch views or permission dialogs switch to the UI thread first.
     * getTMUser, the class-name branch of togoMatrix and the class-name branch of
     * fcJsOpenNativeView act only when currentPageUrl is an own-site page.
     */
    private class AndroidInterface {
        private Context context;

        AndroidInterface(Context context) {
            this.context = context;
        }

        /**
         * Returns the logged-in user and device id as JSON to own-site pages. For other pages, and
         * when nobody is logged in, it returns an empty string.
         */
        @JavascriptInterface
        public String getTMUser() {
            //只把用户信息交给本站页面
            if (context != null && Config.getInstance().isOwnUrl(currentPageUrl)) {
                User user = UserManager.getInstance().getUser();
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
                    return new Gson().toJson(webUser);
                } else {
                    return "";
                }
            }
            return "";
        }

        /**
         * Opens the login screen through the implicit action "<package>.usercenter.login" and
         * tells the host to report. It runs once until onResume clears isGoToLogined.
         */
        @JavascriptInterface
        public void goToLogin() {
            if (context != null) {
                if (!isGoToLogined) {
                    isGoToLogined = true;
                    String goToLoginStr = context.getPackageName() + ".usercenter.login";
                    Intent goToLoginIntent = new Intent(goToLoginStr);
                    context.startActivity(goToLoginIntent);
                    h5Callback.reportTrack();
                }
            }
        }

        /**
         * An id of 0 shows a parameter-error toast. Otherwise it opens the native picture detail
         * screen for that id and content type.
         */
        @JavascriptInterface
        public void imagesDetailCallback(int informationId, int content_type) {
            if (informationId == 0) {
                Toast.makeText(context, getResources().getString(R.string.tm_qing_news_params_error), Toast.LENGTH_SHORT).show();
                return;
            }
            if (context != null) {
                NavigateUtils.navigate2Pic(context, informationId, content_type, "");
            }
        }

        /**
         * Same check as the picture callback, opening the native video detail screen instead.
         */
        @JavascriptInterface
        public void videoDetailCallback(int informationId) {
            if (informationId == 0) {
                Toast.makeText(context, getResources().getString(R.string.tm_qing_news_params_error), Toast.LENGTH_SHORT).show();
                return;
            }
            if (context != null) {
                NavigateUtils.navigate2Video(context, informationId);
            }
        }

        /**
         * The page reports its article metadata here. Work is switched to the UI thread because
         * the WebView's URL may only be read there. The metadata is stored under the current URL
         * even when the host is missing or parsing gives null. A footprint, a new tracking UUID
         * and a show-detail event are recorded only when both exist. Any exception is printed and
         * the call is dropped.
         */
        @JavascriptInterface
        public void informationCallback(String data) {
            LogUtils.e("TAGTAG", data);
            if (getActivity() == null) {
                return;
            }
            getActivity().runOnUiThread(() -> {
                try {
                    WebView webView = mAgentWeb.getWebCreator().getWebView();
                    JSInfo jsInfo = JsonUtils.fromJson(data, JSInfo.class);
                    if (h5Callback != null && jsInfo != null) {
                        h5Callback.updateJsInfo(jsInfo);
                        Star star = getStar();
                        FootprintUtils.addNewsFootprint(star, jsInfo.type, getContext(), jsInfo.informationId, jsInfo.title, jsInfo.title);
                        mUUID = TrackUtils.createUUID();
                        Track.showDetail(jsInfo.informationId, mUUID);
                    }
                    String url = webView.getUrl();
                    putInfo(url, jsInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            });
        }

        /**
         * Records a footprint for an external link the page opened, using the parsed id, app id
         * and URL. Unparseable data is ignored.
         */
        @JavascriptInterface
        public void outlinkCallback(String data) {
            LogUtils.e("TAGTAG", data);
            OutLink outLink = JsonUtils.fromJson(data, OutLink.class);
            if (outLink != null) {
                FootprintUtils.addExtUrlFootprint(context, outLink.informationId, outLink.appId, outLink.url);
            }
        }

        /**
         * Only logs the payload; nothing else happens.
         */
        @JavascriptInterface
        public void livenewsCallback(String data) {
            LogUtils.e("TAGTAG", data);
        }

        /**
         * is_jump 1 opens the activity named by android_address with android_params as
         * "json_parameter", only for own-site pages. Any other value calls the static
         * startPersonMatrix(Context, int) by reflection with matrixId. Any failure, such as a
         * missing class or method, shows a jump-failed toast.
         */
        @JavascriptInterface
        public void togoMatrix(int matrixId, int is_jump, String android_address, String android_params) {
            if (context != null) {
                try {
                    if (is_jump == 1) {
                        //只有本站页面能按类名打开界面
                        if (!Config.getInstance().isOwnUrl(currentPageUrl)) return;
                        Intent intent = new Intent(context, Class.forName(android_address));
                        intent.putExtra("json_parameter", android_params);
                        context.startActivity(intent);
                    } else {
                        Class aClass = Class.forName("com.ixnevex.matrixnum.utils.StartClassUtils");
                        Method startPersonMatrix = aClass.getMethod("startPersonMatrix", Context.class, int.class);
                        startPersonMatrix.invoke(startPersonMatrix, context, matrixId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showToast(context, context.getResources().getString(R.string.tm_qing_news_turn_fail));
                }
            }
        }

        @JavascriptInterface
        public void tmShareCallBack(String title, String content, String logo, String url) {
            // Posted to the main-thread handler because sharing shows UI and the bridge call
            // arrives on a background thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ShareH5Utils.share(H5Fragment.this, title, content, logo, url);
                }
            });
        }


        /**
         * Opens the cast device search dialog with the video URL from the parsed payload. Payloads
         * without a URL are ignored.
         */
        @JavascriptInterface
        public void miracast(String infoStr) {
            JSInfo info = JsonUtils.fromJson(infoStr, JSInfo.class);
            if (info != null) {
                if (!TextUtils.isEmpty(info.url)) {
                    Intent intent = new Intent(getContext(), SearchDialogActivity.class);
                    intent.putExtra("video_url", info.url);
                    startActivity(intent);
                }
            }
        }

        /**
         * The permission dialog must run on the UI thread. After a grant, a recording starts only
         * if none is running; otherwise the user is told one is already in progress.
         */
        @JavascriptInterface
        public void fcJsStartRecord() {
            getActivity().runOnUiThread(() -> {
                PermissionX.with(H5Fragment.this)
                        .permissions(Manifest.permission.RECORD_AUDIO)
                        .setReasonStrategy(ReasonStrategy.BeforeRequest)
                        .setReasonDialog(new CustomPXDialog(context,
                                getResources().getString(R.string.tm_qing_news_permission10),
                                getResources().getString(R.string.tm_qing_news_permission11)))
                        .setAskInterval(1000 * 60 * 60 * 24 * 2)
                        .request((allGranted, grantedList, deniedList) -> {
                            if (allGranted) {
                                if (!isRecordStart) {
                                    isRecordStart = true;
                                    ToastUtils.showToast(getActivity(), getResources().getString(R.string.tm_qing_news_start_record_audio));
                                    RecordUtils.getInstance().startRecording();
                                } else {
                                    ToastUtils.showToast(getActivity(), getResources().getString(R.string.tm_qing_news_record_audio_ing));
                                }
                            } else {
                                Toast.makeText(getContext(), getResources().getString(R.string.tm_qing_news_permission_tips), Toast.LENGTH_SHORT).show();
                            }
                        });
            });
        }

        /**
         * Stops the current recording and returns JSON with the file path and a
         * "data:audio/mpeg;base64," data URI of its contents. It returns null when nothing is
         * recording. Encoding errors are thrown back to the bridge call.
         */
        @JavascriptInterface
        public String fcJsStopRecord() throws Exception {
            if (isRecordStart) {
                isRecordStart = false;
                ToastUtils.showToast(getActivity(), getResources().getString(R.string.tm_qing_news_stop_record_audio));
                RecordJson recordJson = new RecordJson();
                recordJson.path = RecordUtils.getInstance().stopRecording();
                String base64 = RecordUtils.encodeBase64File(recordJson.path);
                recordJson.data = "data:audio/mpeg;" + "base64," + base64;
                return new Gson().toJson(recordJson);
            } else {
                return null;
            }
        }

        /**
         * Deletes a recording file by the path that fcJsStopRecord returned earlier.
         */
        @JavascriptInterface
        public void fcJsDeleteRecord(String recordPath) {
            RecordUtils.getInstance().deleteRecord(recordPath);
        }

        /**
         * Asks for image-saving permission on the UI thread, then saves the image at the given
         * URL. The page function saveBitmapCallback receives "1" on success and "0" otherwise, and
         * success also shows the saved toast through the handler.
         */
        @JavascriptInterface
        public void fcJsSaveBitMap(String imageUrl) {
            List<String> permissions = new ArrayList<>();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                permissions.add(Manifest.permission.READ_MEDIA_IMAGES);
            } else {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            getActivity().runOnUiThread(() -> {
                PermissionX.with(H5Fragment.this)
                        .permissions(permissions)
                        .setReasonStrategy(ReasonStrategy.BeforeRequest)
                        .setReasonDialog(new CustomPXDialog(getContext(),
                                getResources().getString(R.string.tm_qing_news_permission1),
                                getResources().getString(R.string.tm_qing_news_permission2)))
                        .request((allGranted, grantedList, deniedList) -> {
                            if (allGranted) {
                                UIUtils.saveBitMape(getActivity(), imageUrl, success -> {
                                    int resultInt = 0; //默认失败
                                    if (success) {
                                        handler.sendEmptyMessage(PopupWindowUtils.SAVED);
                                        resultInt = 1;
                                    }
                                    mAgentWeb.getJsAccessEntrace().quickCallJs("saveBitmapCallback", String.valueOf(resultInt));
                                });
                            } else {
                                Toast.makeText(getContext(), getResources().getString(R.string.tm_qing_news_permission_tips), Toast.LENGTH_SHORT).show();
                            }
                        });
            });
        }

        /**
         * Logs a like for the plate. Missing title or URL fall back to the WebView title and the
         * share URL without user parameters.
         */
        @JavascriptInterface
        public void starInfo(int plate_id, String title, String url) {
            String plateTitle = TextUtils.isEmpty(title) ? getWebTitle() : title;
            String plateUrl = TextUtils.isEmpty(url) ? getShareLoadUrl() : url;
            GSEventManager.getInstance(getContext()).like(plate_id, plateTitle, plateUrl);
        }

        /**
         * Parses a JSON payload with the callback function name and a flag passed on as
         * "shape_hex". The scanner activity is looked up by class name and started for request
         * 10001. If the class is missing, the error is only printed and the page never receives a
         * callback.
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
            getActivity().runOnUiThread(() -> {
                PermissionX.with(H5Fragment.this)
                        .permissions(permissions)
                        .setReasonStrategy(ReasonStrategy.BeforeRequest)
                        .setReasonDialog(new CustomPXDialog(context,
                                getResources().getString(R.string.tm_qing_news_permission7),
                                getResources().getString(R.string.tm_qing_news_permission8)))
                        .setAskInterval(1000 * 60 * 60 * 24 * 2)
                        .request((allGranted, grantedList, deniedList) -> {
                            if (allGranted) {
                                try {
                                    ShapeJs shapeJs = new Gson().fromJson(params, ShapeJs.class);
                                    qrCallbackName = shapeJs.functionName;
                                    Intent intent = new Intent(context, Class.forName("com.pelnelix.ventures.qrcode.QRActivity"));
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
         * Sets up and starts the inline player on the UI thread, then shows it. Navigation, back
         * and pause hide or stop it again.
         */
        @JavascriptInterface
        public void playerVideo(String videoScr) {
            getActivity().runOnUiThread(() -> {
                initPlayer(videoScr);
                newsPlayer.setVisibility(View.VISIBLE);
            });
        }

        /**
         * Finishes the host activity, which closes this page with it.
         */
        @JavascriptInterface
        public void fcCloseWebView(){
            getActivity().runOnUiThread(()-> getActivity().finish());
        }

        /**
         * ownPage is read before switching threads, so it reflects the page that made the call.
         * jumpType 2 opens the given h5Url in H5Activity for any page. Other jump types need a
         * non-empty target and an own-site page. A target containing "Activity" is started by
         * class name with its arguments as JSON under both "paramStr" and "json_parameter". Any
         * other target opens as a fragment with the arguments in a Bundle.
         */
        @JavascriptInterface
        public void fcJsOpenNativeView(String data){
            if (TextUtils.isEmpty(data)) return;
            //只有本站页面能按类名打开界面
            boolean ownPage = Config.getInstance().isOwnUrl(currentPageUrl);
            getActivity().runOnUiThread(() -> {
                NativeData result = JsonUtils.fromJson(data, NativeData.class);
                if (result != null) {
                    if (result.jumpType == 2) {
                        //2为h5
                        Intent intent = new Intent(context, H5Activity.class);
                        intent.putExtra("LOAD_URL", result.h5Url);
                        startActivity(intent);
                    } else {
                        if (result.target == null || TextUtils.isEmpty(result.target) || !ownPage) {
                            return;
                        }
                        if (result.target.contains("Activity")) {
                            try {
                                Intent intent = new Intent(context, Class.forName(result.target));
                                if (result.androidArg != null && !result.androidArg.isEmpty()) {
                                    JsonObject object = new JsonObject();
                                    for (NativeData.Pa pa : result.androidArg) {
                                        object.addProperty(pa.key, pa.value);
                                    }
                                    intent.putExtra("paramStr", object.toString());
                                    intent.putExtra("json_parameter", object.toString());
                                }
                                startActivity(intent);
                            } catch (ClassNotFoundException e) {
                                e.printStackTrace();
                            }
                        } else {
                            Bundle bundle = new Bundle();
                            if (result.androidArg != null) {
                                for (NativeData.Pa pa : result.androidArg) {
                                    bundle.putString(pa.key, pa.value);
                                }
                            }
                            TMNewsNavigateActivity.navigate2Fragment(context, result.target, "", bundle);
                        }
                    }

                }
            });
        }

        /**
         * Only one request runs at a time. When GPS is off, the location settings screen opens for
         * request 10012 and onActivityResult reloads the page afterwards. Otherwise fine location
         * permission is requested on the UI thread: a grant starts startLocation, a denial clears
         * the flag.
         */
        @JavascriptInterface
        public void fcGetLocation(){
            //定位进行中时不重复请求
            if (isLocation){
                return;
            }
            isLocation = true;
            //GPS没打开时跳转到定位设置
            LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
            if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                Intent locationIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(locationIntent, 10012);
            }else {
                getActivity().runOnUiThread(() ->
                        PermissionX.with(H5Fragment.this)
                                .permissions(Manifest.permission.ACCESS_FINE_LOCATION)
                                .setReasonDialog(new CustomPXDialog(context,
                                        getResources().getString(R.string.tm_qing_news_permission13),
                                        getResources().getString(R.string.tm_qing_news_permission4)))
                                .request((allGranted, grantedList, deniedList) -> {
                                    if (allGranted) {
                                        startLocation();
                                    } else {
                                        isLocation = false;
                                    }
                                })
                );
            }
        }

        /**
         * Expects JSON with a "url" field and opens it in an external browser. A payload without
         * "url" does nothing.
         */
        @JavascriptInterface
        public void download(String data){
            JsonObject result = new Gson().fromJson(data, JsonObject.class);
            if (result.has("url")){
                String url = result.get("url").getAsString();
                NavigateUtils.openBrowser(context,url);
            }
        }
    }

}
