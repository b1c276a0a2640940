/*
 * Receives WeChat payment callbacks, using only the inherited entry-activity behaviour.
 */
package cover.aheading.news.lezhi.wxapi

import com.ixnevex.android.easysocial.wechat.WXBaseEntryActivity

class WXPayEntryActivity : WXBaseEntryActivity() {

}
