/*
 * Runs a QR-code scan and routes its result. onCreate starts the server config fetch, which fills
 * the URL whitelist, and launches the ZXing scanner once camera permission is granted.
 * onActivityResult then returns the scanned text to the caller, uploads tracking data, opens
 * another activity, or passes it to initWeb. initWeb acts only after both the config callback has
 * run and a scan result is stored, so whichever arrives last triggers the display. Whitelisted
 * links open in an AgentWeb view, and pages that isTrusted accepts can read the logged-in user
 * through the tmObj bridge.
 */
package com.pelnelix.ventures.qrcode;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import com.google.gson.Gson;
import com.google.zxing.integration.android.IntentIntegrator;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.JsInterfaceHolder;
import com.just.agentweb.WebChromeClient;
import com.ixnevex.fc.android.sdk.core.CustomPXDialog;
import com.ixnevex.fc.android.sdk.core.config.Config;
import com.ixnevex.fc.android.sdk.core.user.OnLoginListener;
import com.ixnevex.fc.android.sdk.core.user.User;
import com.ixnevex.fc.android.sdk.core.user.UserManager;
import com.ixnevex.fc.android.sdk.core.util.DeviceIdUtils;
import com.ixnevex.matisse.Matisse;
import com.ixnevex.matisse.MimeType;
import com.ixnevex.matisse.engine.impl.GlideEngine;
import com.ixnevex.matisse.internal.entity.CaptureStrategy;
import com.pelnelix.ventures.devkit.ServerConfig;
import com.pelnelix.ventures.devkit.TmDevkit;
import com.pelnelix.ventures.devkit.web.TmHttpsWebViewClient;
import com.pelnelix.ventures.qrcode.network.Api;
import com.pelnelix.ventures.qrcode.pojo.QAContentResp;
import com.pelnelix.ventures.tm_qing_news.pojo.WebUser;
import com.pelnelix.ventures.tm_qing_news.web.AndroidBug5497Workaround;
import com.pelnelix.ventures.qrcode.utils.CommonUtils;
import com.pelnelix.ventures.qrcode.utils.NavigateUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import me.bravanex.android.devkit.utils.StatusBarHelper;
import me.bravanex.android.permission.PermissionX;
import me.bravanex.android.permission.strategy.ReasonStrategy;

/**
 * 二维码界面
 * */

public class QRActivity extends AppCompatActivity {

    /**
     * Compared with the first nine characters of a scanned string in getNmTrack; the literal is
     * exactly nine characters long, which is why that method cuts substring(0, 9).
     */
    private static final String PROMOTION_PREFIX = "Promotion";

    //app权限列表
    private final String[] permissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /**
     * Holds every Rx subscription started here (config, tracking upload, report), so onDestroy can
     * dispose them all with one clear() call and no callback touches views after the activity is
     * gone.
     */
    private final CompositeDisposable disposable = new CompositeDisposable();//请求管理

    /**
     * Created lazily by initWeb on the first accepted link and never reassigned after that, so
     * later initWeb calls leave the current page alone; null until then, which the lifecycle
     * methods and the login listener check.
     */
    private AgentWeb agentWeb;//agentWeb
    private View toolbar;
    private TextView tvTitle;
    private ViewGroup webContainer;
    /**
     * Set from a scan result before initWeb is tried, so the config callback can replay initWeb
     * with it if the scan finished first; stays null until a scan result arrives.
     */
    private String mContentRes;//识别的二维码原始信息
    private TextView tvContent;//二维码识别结果
    private View viewLine;
    /**
     * 是否请求到二维码相关配置，并是否加载
     */
    private boolean mConfigLoaded;
    /**
     * Three states: null means the config request failed or had no config block, so isWhite
     * rejects every link; empty means the config carried no list, so isWhite accepts every link;
     * non-empty means a link must match an entry through matchesWhite.
     */
    private List<String> mWhiteList = new ArrayList<>();//二维码白名单
    /**
     * Read from the shape_hex intent extra and 0 when the extra is absent; 1 and 2 short-circuit
     * result handling into shopHexiao and smartCanteen, and any other value uses the general
     * routing.
     */
    private int shapeHex;//扫码类型：1商城核销，2智慧食堂
    /**
     * Set by the login listener just before loading the token URL and consumed once by
     * doUpdateVisitedHistory, so a single clearHistory follows each login reload.
     */
    private boolean needClearHistory;//是否要清除webview的历史记录
    /**
     * Volatile because onPageStarted writes it on the UI thread while getTMUser, a
     * JavascriptInterface method, reads it on WebView's JavaScript bridge thread.
     */
    private volatile String pageUrl;//当前显示页面的地址，在onPageStarted中记录，供js接口判断页面来源

    /**
     * The config request starts before the scanner so the whitelist can arrive while the user is
     * scanning. The scanner opens only when camera permission is granted; otherwise the activity
     * shows a toast and closes. The login listener registered here is removed again in onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TmDevkit.init(this);
        setContentView(R.layout.qr_activity_qr);
        initToolBar();
        webContainer = findViewById(R.id.container);
        tvContent = findViewById(R.id.tv_content);
        viewLine = findViewById(R.id.view_line);
        shapeHex = getIntent().getIntExtra("shape_hex", 0);
        //3.1 获取扫码配置
        getConfig();
        //3.2 获取相机权限
        List<String> permissionList = new ArrayList<>();
        permissionList.add(Manifest.permission.CAMERA);
        PermissionX.with(this)
                .permissions(permissionList)
                .setReasonStrategy(ReasonStrategy.BeforeRequest)
                .setReasonDialog(new CustomPXDialog(this,
                        "申请获取相机权限，用于获取拍照功能，并完整使用其他与相机相关的功能",
                        "相机"))
                .setAskInterval(-1)
                .request((allGranted, grantedList, deniedList) -> {
                    if (allGranted) {
                        IntentIntegrator integrator = new IntentIntegrator(this)
                                .setOrientationLocked(true)
                                .setCaptureActivity(QRScannerActivity.class);
                        integrator.initiateScan();
                    } else {
                        Toast.makeText(this, "请开启必要的权限", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
        //3.3 增加web登录监听
        UserManager.getInstance().addOnLoginListener(onLoginListener);
        //3.4 页面键盘适配
        AndroidBug5497Workaround.assistActivity(this);
    }

    /**
     * Makes the status bar translucent and hides the action bar, so the custom toolbar must itself
     * reserve room for the status bar. Colours come from Config; any failure while tinting the
     * back arrow is printed and leaves the layout colours, and a configured background bitmap wins
     * over the plain title-bar colour.
     */
    private void initToolBar() {
        StatusBarHelper.translucent(this);
        if (null != getSupportActionBar()) getSupportActionBar().hide();
        TextView backBtn = findViewById(R.id.back);
        backBtn.setOnClickListener(v -> finish());
        tvTitle = findViewById(R.id.dc_title_tv);
        try {
            int textColor = Config.getInstance().getTitleTextColor();
            tvTitle.setTextColor(textColor);
            backBtn.setTextColor(textColor);
            // setCompoundDrawables draws with the bounds the drawable already has, so they are set
            // from its minimum size first; without them the tinted arrow would not appear.
            Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.mipmap.qr_back_img, null);
            if (drawable != null) {
                drawable.setTint(textColor);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                backBtn.setCompoundDrawablePadding(CommonUtils.dp2px(this, 2));
                backBtn.setCompoundDrawables(drawable, null, null, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        toolbar = findViewById(R.id.toolbar);

        int statusHeight = (int) CommonUtils.getStatusBarHeight(this);
        ViewGroup.LayoutParams layoutParams = toolbar.getLayoutParams();
        // Adds to the height rather than setting it, e.g. a 48 px toolbar under a 24 px status bar
        // becomes 72 px, and the 24 px top padding keeps its content in the original 48 px band.
        layoutParams.height += statusHeight;
        toolbar.setPadding(0, statusHeight, 0, 0);
        toolbar.setLayoutParams(layoutParams);

        Bitmap bitmap = Config.getInstance().getTitleBarBgBitmap();
        if(null != bitmap) {
            toolbar.setBackground(new BitmapDrawable(getResources(), bitmap));
        } else {
            int color = Config.getInstance().getTitleBarColor();
            toolbar.setBackgroundColor(color);
        }
    }

    //加载二维码的相关的配置，主要是为了确定二维码白名单
    private void getConfig() {
        // Both the success and error paths set mConfigLoaded before calling initWeb, so a scan
        // that finished earlier and waits in mContentRes is shown as soon as the config settles
        // either way.
        Disposable disposable = ServerConfig.getAppConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(appConfig -> {
                    mConfigLoaded = true;
                    if (appConfig == null || appConfig.config == null) {
                        mWhiteList = null;
                    } else {
                        if (appConfig.config.whiteList != null && !appConfig.config.whiteList.isEmpty()) {
                            // Entries are appended to the existing empty list, so a null or empty
                            // list from the server leaves mWhiteList empty, which isWhite treats
                            // as allowing every link.
                            mWhiteList.addAll(appConfig.config.whiteList);
                        }
                    }
                    initWeb(mContentRes);
                }, throwable -> {
                    throwable.printStackTrace();
                    // A failed request is treated like a missing config: links are refused, but
                    // plain scanned text still shows because that branch of initWeb never consults
                    // the whitelist.
                    mWhiteList = null;
                    mConfigLoaded = true;
                    initWeb(mContentRes);
                });
        this.disposable.add(disposable);
    }

    //存储的上一次二维码扫码跳转的链接，当前显示的页面在该链接解析出来的链接中，就不会隐藏标题栏
    private String lastScanUrl = "";

    //    客户端登录监听,主要监听到登录，清除登录前访问的url的记录，并且在url前面拼接登录参数
    private final OnLoginListener onLoginListener = new OnLoginListener() {
        // Does nothing before a web view exists. For a trusted current page it replaces every
        // /undefined segment with the user id and appends the token, then reloads; e.g. a URL
        // ending /p/undefined?a=1 for user 7 and token T becomes one ending /p/7?a=1&fc_token=T,
        // and a URL without a query gets ?fc_token=T.
        @Override
        public void onLogin(User user) {
            if (agentWeb == null) {
                return;
            }
            String currentUrl = agentWeb.getWebCreator().getWebView().getUrl();
            //只给本站或白名单内的页面拼接登录参数
            if (!TextUtils.isEmpty(currentUrl) && isTrusted(currentUrl)) {
                final String dataUrl = "/undefined";
                // Set before the reload so the history update that the reload causes wipes the
                // pages visited before login.
                needClearHistory = true;
                String forwardUrl = currentUrl.replace(dataUrl, "/" + user.getId());
                forwardUrl += forwardUrl.contains("?") ? ("&fc_token=" + user.getToken()) : ("?fc_token=" + user.getToken());
                agentWeb.getUrlLoader().loadUrl(forwardUrl);
            }
        }
    };

    /**
     * The web view is paused before the activity's own pause and, in onResume, resumed only after
     * super.onResume.
     */
    @Override
    public void onPause() {
        if (agentWeb != null) {
            agentWeb.getWebLifeCycle().onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (agentWeb != null) {
            agentWeb.getWebLifeCycle().onResume();
        }
    }

    /**
     * Destroys the web view, cancels pending Rx requests and unregisters the login listener before
     * super, so no request result or login event reaches this activity's views afterwards.
     */
    @Override
    protected void onDestroy() {
        if (agentWeb != null) {
            agentWeb.getWebLifeCycle().onDestroy();
        }
        disposable.clear();
        UserManager.getInstance().removeOnLoginListener(onLoginListener);
        super.onDestroy();
    }

    /**
     * Handles three kinds of result in order: a cancel from anything but the file chooser closes
     * the activity, file-chooser results feed the page's upload callback, and everything else is a
     * scan result. Results with code 111111 are read from qr_image_result, the others are parsed
     * as a ZXing result; both run the same checks in a different order and end at initWeb for
     * ordinary content.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled scanner leaves nothing to show, so the activity closes; a cancelled file
        // chooser instead falls through so the page's upload callback still receives a value.
        if (resultCode == RESULT_CANCELED && requestCode != FILE_CHOOSER_RESULT_CODE) {
            finish();
            return;
        }
        if (data == null) {
            //没有返回数据时给文件选择回调空值
            if (mUploadCallbackAboveL != null) {
                // Nulled after delivery so the same callback is not answered a second time by a
                // later result.
                mUploadCallbackAboveL.onReceiveValue(null);
                mUploadCallbackAboveL = null;
            }
            return;
        }
        //用于处理webview的上传
        if (requestCode == FILE_CHOOSER_RESULT_CODE) {//图库相关的
            // With neither callback pending nothing is waiting for the files, so the result is
            // dropped.
            if (mUploadMessage == null && mUploadCallbackAboveL == null) return;
            // The array callback from onShowFileChooser takes precedence; the single-Uri
            // openFileChooser callback gets only the first selected Uri, or nothing when the
            // selection is empty, and is cleared either way.
            if (mUploadCallbackAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, data);
            } else {
                List<Uri> uris = Matisse.obtainResult(data);
                if (uris.size() > 0) {
                    Uri uri = uris.get(0);
                    mUploadMessage.onReceiveValue(uri);
                }
                mUploadMessage = null;
            }
            return;
        }
        //下面处理二维码扫描结果
        // 4.1 处理手机相册中，获取到的二维码扫描结果
        if (resultCode == 111111) {
            String qrResult = data.getStringExtra("qr_image_result");
            // 4.1.1 处理商城的核销二维码
            if (shapeHex == 1) {
                // With shapeHex 1 or 2 the content goes straight back to the caller, before any
                // whitelist, tracking or sign-in check.
                shopHexiao(qrResult);
                return;
            }

            // 4.1.2 处理智慧食堂二维码
            if (shapeHex == 2) {
                smartCanteen(data.getStringExtra("SCAN_RESULT"));
                return;
            }
            // 4.1.3 处理矩阵号二维码
            if (qrResult.contains("application/fcmatrix/matrixmobile")) {
                // Matrix links are checked before the tracking format here, the reverse of the
                // camera path below.
                mediaPush(qrResult);
                return;
            }
            // 4.1.4 处理扫码追踪二维码
            QAContentResp model = getNmTrack(qrResult);
            // A non-null model means the text had the four-part Promotion~ form; its JSON is
            // encrypted by CommonUtils.encrypt and uploaded, and the activity closes only if the
            // upload succeeds.
            if (model != null) {
                saveDevice(CommonUtils.encrypt(new Gson().toJson(model)));
                return;
            }
            // 4.1.5 处理签到功能
            if (qrResult.contains("fcstudy/appsign/addSign")) {
                // Sign-in links are handed back to the caller as the url extra with RESULT_OK
                // instead of being opened here.
                Intent intent = new Intent();
                intent.putExtra("url", qrResult);
                setResult(RESULT_OK, intent);
                finish();
                return;
            }
            // 4.1.6 处理其他二维码
            mContentRes = qrResult;
            // mContentRes is assigned just above so that, if the config has not loaded yet, the
            // config callback replays initWeb with this text later.
            initWeb(qrResult);
            return;
        }

        // 4.2 处理摄像头获取到的二维码扫描
        com.google.zxing.integration.android.IntentResult intentResult =
                IntentIntegrator.parseActivityResult(resultCode, data);

        // 4.2.1 处理商城核销二维码
        if (shapeHex == 1) {
            // getContents() can be null here, and shapeHex 1 and 2 still return it to the caller
            // as a null qr_content extra.
            shopHexiao(intentResult.getContents());
            return;
        }
        // 4.2.2 处理智慧食堂二维码
        if (shapeHex == 2) {
            smartCanteen(intentResult.getContents());
            return;
        }

        // With null contents nothing further happens and the activity stays open on its empty
        // screen.
        if (intentResult.getContents() != null) {
            // 4.2.3 处理扫码追踪二维码
            QAContentResp model = getNmTrack(intentResult.getContents());
            if (model != null) {
                saveDevice(CommonUtils.encrypt(new Gson().toJson(model)));
                return;
            }
            //4.2.4 处理签到功能
            mContentRes = intentResult.getContents();
            if (mContentRes.contains("fcstudy/appsign/addSign")) {
                Intent intent = new Intent();
                intent.putExtra("url", mContentRes);
                setResult(RESULT_OK, intent);
                finish();
                return;
            }
            //4.2.5 处理矩阵号二维码
            if (mContentRes.contains("application/fcmatrix/matrixmobile")) {
                mediaPush(mContentRes);
                return;
            }
            // 4.2.6 处理其他二维码
            initWeb(mContentRes);
        }
    }

    //保存扫码追踪相关的信息
    private void saveDevice(String content) {
        // On success it shows the server's msg and closes; on failure it shows a toast and stays
        // open.
        Disposable disposable = Api.getInstance().service.saveDevice(content)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                    Toast.makeText(QRActivity.this, resp.msg, Toast.LENGTH_SHORT).show();
                    finish();
                }, throwable -> {
                    throwable.printStackTrace();
                    Toast.makeText(QRActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                });
        this.disposable.add(disposable);
    }

    //跳转到矩阵号个人主页
    private void mediaPush(String contentString) {
        // Parses the query by hand: the segment after the first ? is split on & and each pair on
        // =, with matrix_id put as an int extra and every other key as a string, e.g.
        // ...?matrix_id=12&from=qr gives matrix_id 12 and from "qr". The target activity is loaded
        // by class name through reflection; a missing ?, a pair without =, a non-numeric matrix_id
        // or an absent class throws, and the catch just closes this activity.
        try {
            String[] stringList = contentString.split("[?]");
            String param = stringList[1];
            String[] paramList = param.split("&");
            Class<?> activityClass = Class.forName("com.ixnevex.matrixnum.ui.activity.PersonalMatrixActivity");
            Intent intent = new Intent();
            intent.setClass(this, activityClass);
            for (String paramString : paramList) {
                String[] keyList = paramString.split("=");
                if (keyList[0].equals("matrix_id")) {
                    intent.putExtra(keyList[0], Integer.parseInt(keyList[1]));
                } else {
                    intent.putExtra(keyList[0], keyList[1]);
                }
            }
            startActivity(intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    //商城核销二维码返回结果
    private void shopHexiao(String content) {
        // Returns the raw content under qr_content with result code 10002; smartCanteen below does
        // the same with 10003, so the caller tells the two kinds apart by result code alone.
        Intent intent = new Intent();
        intent.putExtra("qr_content", content);
        setResult(10002, intent);
        finish();
    }

    //智慧食堂二维码返回结果
    private void smartCanteen(String content) {
        Intent intent = new Intent();
        intent.putExtra("qr_content", content);
        setResult(10003, intent);
        finish();
    }

    //解析扫码追踪二维码信息
    private QAContentResp getNmTrack(String qrContent) {
        // Accepts text longer than nine characters whose first nine equal PROMOTION_PREFIX and
        // which splits on ~ into exactly four parts; the third and fourth become the promotion
        // message and code. E.g. Promotion~a~m~c passes, Promotion~a~m~c~d has five parts and
        // returns null, and Promotion~a~m~ gives three because String.split drops the trailing
        // empty part.
        if (qrContent.length() > 9) {
            String start = qrContent.substring(0, 9);
            String[] qrStringList = qrContent.split("~");
            if (PROMOTION_PREFIX.equals(start) && qrStringList.length == 4) {
                QAContentResp resp = new QAContentResp();
                // Epoch seconds: currentTimeMillis is divided by 1000 with integer division.
                resp.setTime(System.currentTimeMillis() / 1000);
                resp.setDevice_id(CommonUtils.getDeviceId());
                resp.setDevice_type("Android");
                resp.setDevice_system_version(Build.VERSION.RELEASE);
                resp.setApp_identifier(CommonUtils.getPackageName(this));
                resp.setApp_name(CommonUtils.getAppName(this));
                resp.setApp_version(CommonUtils.getVersionName(this));
                resp.setPromotion_msg(qrStringList[2]);
                resp.setPromotion_code(qrStringList[3]);
                return resp;
            }
        }
        return null;
    }

    /**
     * Back first walks the web history; the activity's default back runs only when agentWeb is
     * absent or back() reports that it handled nothing.
     */
    @Override
    public void onBackPressed() {
        if (null == agentWeb || !agentWeb.back()) {
            super.onBackPressed();
        }
    }

    /**
     * Returns early until both a scan text exists and the config has settled, since it is called
     * from both places. Text without http is shown as plain content under the result title. A link
     * is checked against the whitelist only when the web view is first created; a rejected link
     * shows a not-supported message instead.
     */
    private void initWeb(String contentRes) {
        if (contentRes == null || !mConfigLoaded) return;
        // Any text containing http anywhere counts as a link, and empty text counts as plain.
        boolean isPlainText = TextUtils.isEmpty(contentRes) ||
                !(contentRes.contains("http") || contentRes.contains("https"));
        // 不是链接时直接显示扫码内容
        if (isPlainText) {
            tvTitle.setText(R.string.qr_title_res);
            tvContent.setText(contentRes);
        } else {
            if (agentWeb == null) {
                if (!isWhite(contentRes)) {
                    tvTitle.setText(R.string.qr_title_res);
                    tvContent.setText("暂不支持");
                    return;
                }
                // mWebViewClient and mWebChromeClient are field initialisers, so both exist by the
                // time this runs; go() starts loading the scanned link.
                agentWeb = AgentWeb.with(this)
                        .setAgentWebParent(webContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                        .useDefaultIndicator()
                        .setWebViewClient(mWebViewClient)
                        .setWebChromeClient(mWebChromeClient)
                        .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                        .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)
                        .interceptUnkownUrl()
                        .createAgentWeb()
                        .ready()
                        .go(contentRes);
                WebSettings webSettings = agentWeb.getAgentWebSettings().getWebSettings();
                // The devkit user agent is appended only when TmDevkit reports it is initialised
                // and returns a non-empty string; otherwise the WebView's default user agent stays
                // unchanged.
                if (TmDevkit.isInit()) {
                    String userAgent = TmDevkit.getInstance().getUserAgent();
                    if (!TextUtils.isEmpty(userAgent)) {
                        // Result is the default string, then agentweb/4.0.2, then the devkit
                        // string, with extra spaces left by the concat calls.
                        webSettings.setUserAgentString(webSettings.getUserAgentString()
                                .concat(" agentweb/4.0.2 ")
                                .concat(" ").concat(TmDevkit.getInstance().getUserAgent()));
                    }
                }
                webSettings.setLoadWithOverviewMode(true); // 将页面缩放至适合WebView的大小
                webSettings.setSupportZoom(true); // 支持缩放
                webSettings.setBuiltInZoomControls(true); // 启用内置缩放装置
                webSettings.setUseWideViewPort(true); // 支持Viewport
                webSettings.setDisplayZoomControls(false); // 禁用原生的缩放控件
                webSettings.setTextZoom(100); // 禁止系统font size改变webview显示

                //暴露接口给h5使用
                JsInterfaceHolder holder = agentWeb.getJsInterfaceHolder();
                // Registered under the name tmObj, so page scripts call its JavascriptInterface
                // methods as window.tmObj.getTMUser() and so on.
                AndroidInterface androidInterface = new AndroidInterface(QRActivity.this);
                holder.addJavaObject("tmObj", androidInterface);

            }
        }
    }

    //是否是二维码扫描的白名单
    private boolean isWhite(String url) {
        // False for a null list, true for an empty list, otherwise true as soon as one entry
        // matches; the URL is trimmed before parsing so surrounding spaces in the scan do not
        // break host extraction.
        if (mWhiteList == null) return false;
        //二维码白名单不存在，则所有链接都可跳转
        if (mWhiteList.isEmpty()) return true;
        //二维码链接不在白名单内，则被拒绝访问
        Uri uri = Uri.parse(url.trim());
        boolean isWhiteUrl = false;
        for (String urlWhite : mWhiteList) {
            if (matchesWhite(uri, urlWhite)) {
                isWhiteUrl = true;
                break;
            }
        }
        return isWhiteUrl;
    }

    //是否是可信的页面：本站或白名单内的页面（白名单为空时没有可信的外部页面），只有可信页面能拿到用户信息
    private boolean isTrusted(String url) {
        // Unlike isWhite, an empty whitelist grants no trust here: pages Config recognises as its
        // own pass, and external pages need a non-empty list and a match, so a page may load yet
        // still receive no user data.
        if (Config.getInstance().isOwnUrl(url)) return true;
        return mWhiteList != null && !mWhiteList.isEmpty() && !TextUtils.isEmpty(url) && isWhite(url);
    }

    //按域名（含子域名）及路径前缀匹配白名单项
    private boolean matchesWhite(Uri uri, String white) {
        if (TextUtils.isEmpty(white)) return false;
        String entry = white.trim();
        Uri whiteUri = Uri.parse(entry.contains("://") ? entry : "http://" + entry);
        String whiteHost = whiteUri.getHost();
        String host = uri.getHost();
        if (TextUtils.isEmpty(whiteHost) || TextUtils.isEmpty(host)) return false;
        whiteHost = whiteHost.toLowerCase(Locale.ROOT);
        host = host.toLowerCase(Locale.ROOT);
        if (!host.equals(whiteHost) && !host.endsWith("." + whiteHost)) return false;
        String whitePath = whiteUri.getPath();
        if (!TextUtils.isEmpty(whitePath) && !"/".equals(whitePath)) {
            String path = uri.getPath();
            return path != null && path.startsWith(whitePath);
        }
        return true;
    }

    private final TmHttpsWebViewClient mWebViewClient = new TmHttpsWebViewClient() {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Recorded when loading starts, so from then on getTMUser judges trust by the page now
            // loading.
            pageUrl = url;
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
            //清除webview的历史记录，通常在登录完成，更换了登录身份，就需要进行该操作
            if (needClearHistory) {
                // The flag is reset before clearing so each login reload produces a single
                // clearHistory.
                needClearHistory = false;
                view.clearHistory();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The page title replaces the toolbar title only when non-empty, so a page without a
            // title keeps the previous one.
            String title = view.getTitle();
            if (!TextUtils.isEmpty(title)) {
                tvTitle.setText(title);
            }

            // Runs only after a page has called fcCacheCurrentUrl; until then lastScanUrl is empty
            // and the toolbar keeps its current visibility.
            if (!TextUtils.isEmpty(lastScanUrl)) {
                runOnUiThread(() -> {
                    // Containment in either direction counts as the scanned page, e.g. a
                    // lastScanUrl ending /a and a url ending /a?x=1 keep the toolbar. Any other
                    // page hides the toolbar and sizes viewLine to the status bar height so the
                    // page content still starts below the translucent status bar.
                    if (url.contains(lastScanUrl) || lastScanUrl.contains(url)) {
                        toolbar.setVisibility(View.VISIBLE);
                        viewLine.setVisibility(View.GONE);
                    } else {
                        toolbar.setVisibility(View.GONE);
                        ViewGroup.LayoutParams layoutParams = viewLine.getLayoutParams();
                        layoutParams.height = (int) CommonUtils.getStatusBarHeight(QRActivity.this);
                        viewLine.setLayoutParams(layoutParams);
                        viewLine.setVisibility(View.VISIBLE);
                    }
                });
            }
            //工行上报数据
            if (url.contains("https://ebiz.icbc.com.cn/icbc/ewallet/eaccount/main/eaccount_main.flowc")) {
                // A substring test, so the fixed page URL still matches when a query follows it;
                // the report itself happens in storeTips.
                storeTips();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // The listed app schemes go to the system as ACTION_VIEW in a new task and are always
            // consumed, even when no app can open them. tel: links open the dialer without
            // calling. Every other URL is left to the parent client.
            String url = request.getUrl().toString();
            if (url.startsWith("alipays://") || url.startsWith("weixin://") ||
                    url.startsWith("amap://") || url.startsWith("amapuri://") ||
                    url.startsWith("bdapp://map") || url.startsWith("qqmap://map")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true; // 拦截
            } else if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse(url));
                startActivity(intent);
                return true; // 拦截
            }
            return super.shouldOverrideUrlLoading(view, request);
        }
    };

    /**
     * Callback for the older single-file openFileChooser path; both callbacks are nulled after
     * they receive a value.
     */
    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    /**
     * Passed to Matisse's forResult and checked in onActivityResult to tell picker results from
     * scanner results.
     */
    private final static int FILE_CHOOSER_RESULT_CODE = 10100;
    /**
     * Taken from the page's first accept type; only whether it contains video matters, which
     * selects video MIME types, the video read permission and a single selection. It keeps its
     * previous value when a later input has no accept types or comes through openFileChooser.
     */
    private String h5ChooseMediaType = "image";


    private WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            mUploadMessage = uploadMsg;
            openImageChooserActivity();
        }

        //js上传文件的<input type="file" name="fileField" id="fileField" />事件捕获
        @Override
        @SuppressLint("NewApi")
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> uploadMsg,
                                         android.webkit.WebChromeClient.FileChooserParams fileChooserParams) {
            // Returning true tells WebView the files will arrive through uploadMsg later, which
            // onActivityResult, onActivityResultAboveL or the permission-denial branch supplies.
            mUploadCallbackAboveL = uploadMsg;
            if (fileChooserParams.getAcceptTypes().length > 0) {
                h5ChooseMediaType = fileChooserParams.getAcceptTypes()[0];
                openImageChooserActivity();
            } else {
                openImageChooserActivity();
            }

            return true;
        }
    };

    //打开图库选择图片视频或者拍摄
    private void openImageChooserActivity() {
        // Builds the permission list from media type and API level: camera always, then on Android
        // 13 and later the matching READ_MEDIA permission, otherwise legacy storage read and
        // write. Only when all are granted does Matisse open, with camera capture stored through
        // the app's NewsFileProvider authority, allowing 9 images or 1 video.
        Set<MimeType> mimeType;
        if (h5ChooseMediaType.contains("video")) {
            mimeType = MimeType.ofVideo();
        } else {
            mimeType = MimeType.ofImage();
        }
        List<String> permissionList = new ArrayList<>();
        permissionList.add(Manifest.permission.CAMERA);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {  //Android 13及以上使用媒体读取权限
            if (h5ChooseMediaType.contains("video")) {
                permissionList.add(Manifest.permission.READ_MEDIA_VIDEO);
            } else {
                permissionList.add(Manifest.permission.READ_MEDIA_IMAGES);
            }
        } else {
            permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        PermissionX.with(this)
                .permissions(permissionList)
                .setReasonStrategy(ReasonStrategy.BeforeRequest)
                .setReasonDialog(new CustomPXDialog(this,
                        "申请获取存储和相机权限，用于拍摄和获取相册视频、图片，并完整使用其他相关的功能",
                        "相机,存储"))
                .setAskInterval(1000L * 60 * 60 * 48)
                .request((allGranted, grantedList, deniedList) -> {
                    if (allGranted) {
                        int maxSelectable;
                        if (h5ChooseMediaType.contains("video")) {
                            maxSelectable = 1;
                        } else {
                            maxSelectable = 9;
                        }
                        Matisse.from(this)
                                .choose(mimeType)
                                .countable(false)
                                .capture(true)
                                .captureStrategy(
                                        new CaptureStrategy(true, getPackageName() + ".ui.NewsFileProvider"))
                                .maxSelectable(maxSelectable)
                                .showSingleMediaType(true)
                                .imageEngine(new GlideEngine())
                                .forResult(FILE_CHOOSER_RESULT_CODE);
                    } else {
                        Toast.makeText(this, "请开启必要的权限", Toast.LENGTH_SHORT).show();
                        // On denial the array callback is answered with null so the page's pending
                        // chooser still gets a reply.
                        if (mUploadCallbackAboveL != null) {
                            mUploadCallbackAboveL.onReceiveValue(null);
                            mUploadCallbackAboveL = null;
                        }
                    }
                });
    }

    /**
     * 选择文件回调
     *
     * @param requestCode 文件选择请求码
     * @param resultCode  文件选择结果码
     * @param intent      选择文件后获取到的intent
     */
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        // Delivers at most one Uri although up to nine images can be picked. For video the path in
        // extra_result_video_uri is converted by CommonUtils.getMediaUriFromPath and null is sent
        // when that fails; for images the first Matisse result is used, and an empty list leaves a
        // one-element array holding null.
        if (requestCode != FILE_CHOOSER_RESULT_CODE || mUploadCallbackAboveL == null) {
            return;
        }
        Uri[] results = new Uri[1];
        if (h5ChooseMediaType.contains("video")) {
            Uri uri = CommonUtils.getMediaUriFromPath(this, intent.getStringExtra("extra_result_video_uri"));
            if (uri != null) {
                results[0] = uri;
            } else {
                results = null;
            }
        } else {
            List<Uri> list = Matisse.obtainResult(intent);
            if (list.size() > 0) {
                results[0] = list.get(0);
            }
        }
        mUploadCallbackAboveL.onReceiveValue(results);
        mUploadCallbackAboveL = null;
    }

    //上报数据
    private void storeTips() {
        // The response is ignored and errors are only printed, but the subscription is still kept
        // in disposable so it is cancelled on destroy.
        Disposable disposable = Api.getInstance().service.storeTips("https://mall.example/addons/icbcpay/ewallet/status")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> { }, throwable -> { throwable.printStackTrace(); });
        this.disposable.add(disposable);
    }

    /**
     * 暴露给web页面使用的外部接口
     */
    private static class AndroidInterface {
        /**
         * Used to start intents and to reach QRActivity's trust check and fields; the class is
         * static, so this field is its only link to the activity.
         */
        private Activity context;

        AndroidInterface(Activity context) {
            this.context = context;
        }

        //获取用户的信息
        @JavascriptInterface
        public String getTMUser() {
            //只把用户信息交给本站或白名单内的页面
            if (context instanceof QRActivity && ((QRActivity) context).isTrusted(((QRActivity) context).pageUrl)) {
                User user = UserManager.getInstance().getUser();
                if (user != null) {
                    WebUser webUser = new WebUser();
                    webUser.head_pic = user.getPortrait();
                    webUser.member_code = user.getCode();
                    webUser.member_id = user.getId();
                    // The user's name fills both member_name and member_nickname.
                    webUser.member_name = user.getName();
                    webUser.member_nickname = user.getName();
                    webUser.member_real_name = user.getRealName();
                    webUser.mobile = user.getMobile();
                    webUser.token = user.getToken();
                    webUser.device_code = DeviceIdUtils.getDeviceId();
                    return new Gson().toJson(webUser);
                }
            }
            // Reached when the page is untrusted or nobody is logged in; the page receives an
            // empty string, not null.
            return "";
        }

        //跳转到登录界面
        @JavascriptInterface
        public void goToLogin() {
            if (context != null) {
                // An implicit intent whose action is the package name plus .usercenter.login, so
                // it opens whichever activity declares that action.
                String action = context.getPackageName() + ".usercenter.login";
                Intent intent = new Intent(action);
                context.startActivity(intent);
            }
        }

        //h5跳转图片详情
        @JavascriptInterface
        public void imagesDetailCallback(int id, int position) {
            // An id of 0 is rejected with a toast before navigating; position is passed on
            // unchanged.
            if (id == 0) {
                Toast.makeText(context, "参数错误", Toast.LENGTH_SHORT).show();
                return;
            }
            if (context != null) {
                NavigateUtils.navigate2Pic(context, id, position);
            }

        }

        //h5跳转视频详情
        @JavascriptInterface
        public void videoDetailCallback(int id) {
            // Same 0-id guard as imagesDetailCallback.
            if (id == 0) {
                Toast.makeText(context, "参数错误", Toast.LENGTH_SHORT).show();
                return;
            }
            if (context != null) {
                NavigateUtils.navigate2Video(context, id);
            }
        }

        //h5资讯回调
        @JavascriptInterface
        public void informationCallback(String content) {
            // Only logs the content under the TAGTAG tag, as outlinkCallback and livenewsCallback
            // below also do.
            Log.e("TAGTAG", content);
        }

        //h5外链回调
        @JavascriptInterface
        public void outlinkCallback(String content) {
            Log.e("TAGTAG", content);
        }

        //h5直播回调
        @JavascriptInterface
        public void livenewsCallback(String content) {
            Log.e("TAGTAG", content);
        }

        //记录当前的二维码跳转的链接
        @JavascriptInterface
        public void fcCacheCurrentUrl(String url) {
            // Empty values are ignored, so a page cannot clear lastScanUrl; a non-empty value
            // becomes the reference that onPageFinished compares every later page against.
            if (!TextUtils.isEmpty(url)) {
                try {
                    if (context instanceof QRActivity) {
                        ((QRActivity) context).lastScanUrl = url;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
