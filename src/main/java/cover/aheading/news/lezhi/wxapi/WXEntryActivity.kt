/*
 * Handles requests that WeChat sends into the app. Only ShowMessageFromWX requests are acted on:
 * their messageExt JSON is parsed into ExtInfo, and navigation happens only when isNative is true.
 * If the app is already running, it opens the activity named by pageName with paramStr, or the
 * splash screen when pageName is empty. Otherwise it starts the splash screen with resource,
 * native, src and paramStr extras. Any exception, such as an unknown class name, is caught and
 * printed.
 */
package cover.aheading.news.lezhi.wxapi

import android.content.Intent
import android.text.TextUtils

import com.google.gson.Gson
import com.ixnevex.android.easysocial.wechat.WXBaseEntryActivity
import com.ixnevex.fc.android.sdk.navi.NavActivityLifecycleCallbacks
import com.ixnevex.fc.android.sdk.navi.ui.SplashActivity
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX

class WXEntryActivity : WXBaseEntryActivity() {

    /**
     * 微信发送请求到第三方应用时，会回调到该方法
     * @param baseReq 请求参数
     */

    override fun onReq(baseReq: BaseReq?) {
        // The base entry activity handles the request first, then the message routing below runs.
        super.onReq(baseReq)

        if (baseReq != null && baseReq.type == ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX && baseReq is ShowMessageFromWX.Req) {
            val req: ShowMessageFromWX.Req = baseReq
            val messageExt: String? = req.message.messageExt
            val gson = Gson()
            // Gson returns null for null or empty messageExt, so such messages do nothing.
            val info: ExtInfo? = gson.fromJson<ExtInfo>(messageExt, ExtInfo::class.java)

            if (info != null) {
                try {
                    // A null or false isNative leaves the request with no navigation.
                    if (info.isNative == true) {
                        if (NavActivityLifecycleCallbacks.appIsRunning) {
                            if (!TextUtils.isEmpty(info.pageName) && info.pageName?.isNotEmpty() == true) {
                                if (info.pageName != null) {
                                    // An unknown class name throws ClassNotFoundException, which
                                    // the catch below prints.
                                    val clazz: Class<*>? = Class.forName(info.pageName!!)
                                    val intent = Intent(this@WXEntryActivity, clazz)
                                    intent.putExtra("paramStr", info.paramStr)
                                    startActivity(intent)
                                }
                            } else {
                                startActivity(
                                    Intent(
                                        this@WXEntryActivity,
                                        SplashActivity::class.java
                                    )
                                )
                            }
                        } else {
                            val intent = Intent(this@WXEntryActivity, SplashActivity::class.java)
                            intent.putExtra("resource", "wxin")
                            intent.putExtra("native", "true")
                            intent.putExtra("src", info.pageName)
                            intent.putExtra("paramStr", info.paramStr)
                            startActivity(intent)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
     * @param baseResp 返回结果
     */
    override fun onResp(baseResp: BaseResp) {
        // Responses need nothing beyond the base class handling.
        super.onResp(baseResp)
    }


}
