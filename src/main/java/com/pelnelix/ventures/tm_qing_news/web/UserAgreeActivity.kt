/*
 * Shows the HTML passed in the "content" extra in a WebView, under the title from the "title"
 * extra, and closes itself when the content is empty. onCreate reads the stored font name before
 * initWebView and the load, because the WebViewClient later opens appFontPath from assets. After
 * each page finishes, the client injects a style whose @font-face URL contains placeholder.ttc and
 * applies that family to the body. shouldInterceptRequest answers that font request with the asset
 * stream. Link clicks load inside the same WebView instead of going to another app.
 */
package com.pelnelix.ventures.tm_qing_news.web

import android.os.Bundle
import android.text.TextUtils
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.ixnevex.fc.android.sdk.core.base.BaseActivity
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils
import com.pelnelix.ventures.tm_qing_news.databinding.ActivityUserAgrennmentBinding

import java.io.IOException

import me.bravanex.android.devkit.utils.SPEditor

/**
 * @Description: 用户协议
 */
class UserAgreeActivity : BaseActivity() {

    private val binding by lazy { ActivityUserAgrennmentBinding.inflate(layoutInflater) }

    /**
     * Asset file served for the injected font. It starts as fcFont.ttf and is replaced in onCreate
     * when the "fc_web" preferences hold a non-empty "fc_h5_font" value.
     */
    private var appFontPath = "fcFont.ttf"
    private val FONT_FAMILY = "fcFont"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        CommonUtils.initSecondTitleBar(this, binding.titleContainer)

        binding.ivBack.setOnClickListener {
            finish()
        }

        CommonUtils.setTitleColor(binding.tvTitle)
        CommonUtils.setImageColor(binding.ivBack)

        val title = intent.getStringExtra("title")
        val content = intent.getStringExtra("content")

        // With no title extra, the title already set in the layout stays.
        if (!TextUtils.isEmpty(title)) {
            binding.tvTitle.text = title
        }

        val spEditor = SPEditor(this, "fc_web")
        val customFont = spEditor.getString("fc_h5_font")
        if (!TextUtils.isEmpty(customFont)) {
            appFontPath = customFont
        }

        // The client and settings must be installed before the load below, or the font injection
        // and interception would miss the first page.
        initWebView()

        if (!TextUtils.isEmpty(content)) {
            // The !! holds because the isEmpty check above excludes null. With a null base URL,
            // the font URL is resolved only by the interception below.
            binding.webView.loadDataWithBaseURL(null, content!!, "text/html", "utf-8", null)
        } else {
            // There is nothing to show, so the screen closes at once.
            finish()
        }
    }

    private val mWebViewClient: WebViewClient = object : WebViewClient() {
        // This is the older callback. Every non-null URL is loaded in this WebView, and returning
        // true keeps the system from handling it.
        override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
            if (url != null){
                view.loadUrl(url)
            }
            return true
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            // This runs after every page load, including followed links, so each page gets the
            // style and body font again.
            view?.loadUrl("javascript:!function(){s=document.createElement('style');" +
                    "s.innerHTML=\"@font-face{font-family:$FONT_FAMILY;" +
                    "src:url('****/fonts/placeholder.ttc');}\";document" +
                    ".getElementsByTagName('head')[0]" +
                    ".appendChild(s);document" +
                    ".getElementsByTagName('body')[0]" +
                    ".style.fontFamily = \"$FONT_FAMILY\";}()")
            super.onPageFinished(view, url)
        }


        // This is the request-based variant, with the same behaviour: load in place and always
        // return true.
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            val urlStr = request?.url.toString()
            if (!TextUtils.isEmpty(urlStr) && !"" .equals(urlStr)) {
                view?.loadUrl(urlStr)
            }
            return true
        }

        override fun shouldInterceptRequest(
            view: WebView?,
            request: WebResourceRequest
        ): WebResourceResponse? {
            // The default response from super is kept for every request except the font one.
            var response: WebResourceResponse? = super.shouldInterceptRequest(view, request)
            val url = request.url.toString()
            // A plain substring test, so any URL containing placeholder.ttc is answered with the
            // local font.
            if (url.contains("placeholder.ttc")) {
                try {
                    // If the asset cannot be opened, the IOException is printed and the default
                    // response is returned.
                    response = WebResourceResponse("application/x-font-ttf", "UTF8", assets.open(appFontPath))
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            return response
        }
    }


    private fun initWebView(){
        binding.webView.webViewClient = mWebViewClient
        binding.webView.settings.let { mWebSettings ->
            mWebSettings.javaScriptEnabled = true
            mWebSettings.setSupportZoom(false)
            mWebSettings.builtInZoomControls = true
            mWebSettings.displayZoomControls = false
            mWebSettings.useWideViewPort = true
            mWebSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
            binding.webView.removeJavascriptInterface("searchBoxJavaBridge_")

            mWebSettings.allowContentAccess = true

            // 设置 H5 本地存储
            mWebSettings.databaseEnabled = true
            mWebSettings.domStorageEnabled = true

            // 不保存密码
            mWebSettings.savePassword = false
            mWebSettings.saveFormData = false

            mWebSettings.loadWithOverviewMode = true

            // 禁止使用辅助功能
            binding.webView.removeJavascriptInterface("accessibility")
            binding.webView.removeJavascriptInterface("accessibilityTraversal")


            // 禁止访问文件
            mWebSettings.allowFileAccess = false

            // 允许加载Http和Https协议的混合内容
            mWebSettings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW

            // 强行设置字体缩放为 100%
            mWebSettings.textZoom = 100
        }

        // A plain chrome client, so JavaScript dialogs and progress use default behaviour.
        binding.webView.webChromeClient = WebChromeClient()
    }
}
