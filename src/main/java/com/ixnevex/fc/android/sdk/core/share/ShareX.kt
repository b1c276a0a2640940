/*
 * Each call to with makes a new ShareX bound to a context. share records the page, initialises
 * TmDevkit and asks it for the app config, saves that config's share settings as JSON, then shows
 * ShareDialog with this object as listener. onShare then routes the picked item: WeChat requests
 * through sendToWX, posters for other channels through MediaStore and a chooser, CopyUrl to the
 * clipboard, and everything else to a text chooser. goWXApp reuses sendToWX.
 */
package com.ixnevex.fc.android.sdk.core.share

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.widget.Toast
import com.ixnevex.android.easysocial.pojo.WebPageObject
import com.ixnevex.fc.android.sdk.internal.FcServerConfig
import com.google.gson.Gson
import com.pelnelix.ventures.devkit.TmDevkit
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * Shares a web page through the share sheet (ShareDialog) and opens WeChat mini programs.
 * WeChat goes through its SDK; the other channels through the system.
 */
class ShareX private constructor(private val context: Context) : ShareListener {

    /**
     * Set by share and read by onShare; onShare does nothing until share has run.
     */
    private var pageObject: WebPageObject? = null

    companion object {
        @JvmStatic
        fun with(context: Context): ShareX = ShareX(context)
    }

    /** Opens the share sheet for [pageObject], keeping the app config's share config for it first. */
    @JvmOverloads
    fun share(pageObject: WebPageObject, enableReport: Boolean = true) {
        this.pageObject = pageObject
        TmDevkit.init(context)
        // The dialog opens inside the callback, so it waits for the config. It opens even when the
        // config or its share part is null; only the save is skipped.
        TmDevkit.getInstance().getAppConfig { appConfig ->
            appConfig?.config?.shareConfig?.let {
                // Each fetch that carries a share config overwrites the stored copy.
                context.getSharedPreferences("sp_share", Context.MODE_PRIVATE).edit()
                    .putString("share_config", Gson().toJson(it)).apply()
            }
            ShareDialog(context, enableReport, pageObject, this).show()
        }
    }

    /** Asks WeChat to open the mini program [userName] at [path]; [type] is WeChat's miniprogramType. */
    fun goWXApp(userName: String?, path: String?, type: Int) {
        val req = WXLaunchMiniProgram.Req()
        req.userName = userName
        req.path = path
        req.miniprogramType = type
        sendToWX(req)
    }

    override fun onShare(type: ShareType, bitmap: Bitmap?, channel: ShareType?) {
        val page = pageObject ?: return
        // A poster without a bitmap falls through to the when below and is shared as text by its
        // else branch.
        if (type == ShareType.Poster && bitmap != null) {
            if (channel == ShareType.WXSession || channel == ShareType.WXTimeline) {
                val message = WXMediaMessage(WXImageObject(bitmap))
                sendToWX(messageReq("img", message, channel))
            } else {
                // insertImage stores the bitmap in the gallery and returns its content URI as a
                // string, or null on failure. In that case the chooser still opens, just without
                // an image.
                val uri = MediaStore.Images.Media.insertImage(context.contentResolver, bitmap, page.title, null)
                val intent = Intent(Intent.ACTION_SEND).setType("image/*")
                if (uri != null) intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(uri))
                context.startActivity(Intent.createChooser(intent, page.title))
            }
            return
        }
        when (type) {
            ShareType.WXSession, ShareType.WXTimeline -> {
                val web = WXWebpageObject()
                web.webpageUrl = page.pageUrl
                val message = WXMediaMessage(web)
                message.title = page.title
                message.description = page.description
                sendToWX(messageReq("webpage", message, type))
            }
            ShareType.CopyUrl -> {
                val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                clipboard.setPrimaryClip(ClipData.newPlainText(page.title, page.pageUrl))
                Toast.makeText(context, "链接已复制", Toast.LENGTH_SHORT).show()
            }
            else -> {
                // ShowMore, and QQ/Weibo, whose SDKs this build has not: the system share sheet
                val intent = Intent(Intent.ACTION_SEND).setType("text/plain")
                intent.putExtra(Intent.EXTRA_SUBJECT, page.title)
                intent.putExtra(Intent.EXTRA_TEXT, page.title + " " + page.pageUrl)
                context.startActivity(Intent.createChooser(intent, page.title))
            }
        }
    }

    private fun messageReq(kind: String, message: WXMediaMessage, type: ShareType?): SendMessageToWX.Req {
        val req = SendMessageToWX.Req()
        // The kind prefix plus the current millisecond count gives each request its own
        // transaction, e.g. "webpage" followed by that count.
        req.transaction = kind + System.currentTimeMillis()
        req.message = message
        // Any type other than WXTimeline, including a null channel, is sent to a chat.
        req.scene = if (type == ShareType.WXTimeline) SendMessageToWX.Req.WXSceneTimeline else SendMessageToWX.Req.WXSceneSession
        return req
    }

    private fun sendToWX(req: BaseReq) {
        // With no WeChat app id configured, nothing is sent and no toast shows.
        val appId = FcServerConfig.WX_CONFIG ?: return
        // A new API is created and registered on every send, so each request uses the current
        // WX_CONFIG.
        val api = WXAPIFactory.createWXAPI(context, appId, true)
        api.registerApp(appId)
        // The SDK answers false when WeChat is missing or refuses the request.
        if (!api.sendReq(req)) {
            Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show()
        }
    }
}
