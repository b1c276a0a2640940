/*
 * Shows a bottom-anchored share sheet whose channel list comes from a JSON share configuration
 * stored in shared preferences. The dialog passes itself to ShareAdapter as a (ShareType) -> Unit,
 * so each picked channel comes back through invoke. Picking Poster fills a poster layout from the
 * config, the page object and the app config, then sets a flag. While that flag is set, the next
 * ordinary channel pick hands a rendered poster bitmap to the listener instead of a plain share.
 * FontSize swaps the channel list for a seek bar whose changes are posted on the EventBus and
 * saved in preferences, and Report opens a web activity.
 */
package com.ixnevex.fc.android.sdk.core.share

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.ixnevex.android.easysocial.pojo.WebPageObject
import com.ixnevex.fc.android.sdk.core.ChangeSize
import com.ixnevex.fc.android.sdk.core.R
import com.ixnevex.fc.android.sdk.core.databinding.FcDialogShareBinding
import com.ixnevex.fc.android.sdk.internal.FcServerConfig
import com.pelnelix.ventures.devkit.TmDevkit
import androidx.recyclerview.widget.LinearLayoutManager
import me.bravanex.android.devkit.utils.SPEditor
import org.greenrobot.eventbus.EventBus
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Implementing the function type is what lets ShareAdapter(this) work; with a null pageObject the
 * poster title, thumbnail and page URL stay empty or use the config's fallbacks.
 */
internal class ShareDialog(
    context: Context,
    private val enableReport: Boolean,
    private val pageObject: WebPageObject?,
    private val shareListener: ShareListener
) : Dialog(context), (ShareType) -> Unit {

    /**
     * invoke splits the formatted text on "/" and expects exactly three parts: year, then month
     * and day, which are joined again for one label.
     */
    private val dateFormat: SimpleDateFormat by lazy {
        SimpleDateFormat("yyyy/MM/dd", Locale.PRC)
    }

    /**
     * Inflated on first use in setContentView, so every later binding access reaches the same view
     * tree that is on screen.
     */
    private val binding: FcDialogShareBinding by lazy {
        FcDialogShareBinding.inflate(LayoutInflater.from(context))
    }
    /**
     * Stays null when no "share_config" entry is stored; then no channels are added and poster
     * styling is skipped.
     */
    private var shareConfig: ShareConfig? = null
    /**
     * Set by the first Poster pick; it ignores repeat Poster taps and makes later channel picks
     * share the poster bitmap.
     */
    private var isPoster: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(this.binding.root)
        adjustWindow()
        // The config is read and parsed again on each onCreate, not cached between dialog
        // instances.
        val sharedPreferences = context.getSharedPreferences("sp_share", Context.MODE_MULTI_PROCESS)
        val jsonConf = sharedPreferences.getString("share_config", null)
        if (jsonConf != null) {
            shareConfig = Gson().fromJson(jsonConf, ShareConfig::class.java)
        }
        val shareAdapter = ShareAdapter(this)
        // The order of these adds is the order the channels appear. WeChat and QQ need both the
        // server config and the installed app; Moments checks only the WeChat config, and one "qq"
        // entry adds both QQ and Qzone.
        shareConfig?.shareChannels?.let { channels ->
            if (FcServerConfig.WX_CONFIG != null) {
                if (channels.contains("wechat") && hasPackage(context, "com.tencent.mm")) {
                    shareAdapter.datas.add(ShareType.WXSession)
                }
                if (channels.contains("Moments")) {
                    shareAdapter.datas.add(ShareType.WXTimeline)
                }
            }
            if (FcServerConfig.QQ_CONFIG != null) {
                if (channels.contains("qq") && hasPackage(context, "com.tencent.mobileqq")) {
                    shareAdapter.datas.add(ShareType.QQ)
                    shareAdapter.datas.add(ShareType.Qzone)
                }
            }
            if (FcServerConfig.WEIBO_CONFIG != null) {
                if (channels.contains("MicroBlog")) {
                    shareAdapter.datas.add(ShareType.WEIBO)
                }
            }
            if (channels.contains("link")) {
                shareAdapter.datas.add(ShareType.CopyUrl)
            }
            if (channels.contains("poster")) {
                shareAdapter.datas.add(ShareType.Poster)
            }
            if (channels.contains("report")) {
                shareAdapter.datas.add(ShareType.Report)
            }
            if (channels.contains("setFontSize")) {
                shareAdapter.datas.add(ShareType.FontSize)
            }
            if (channels.contains("more_share")) {
                shareAdapter.datas.add(ShareType.ShowMore)
            }
        }
        binding.recyclerView.layoutManager =
            LinearLayoutManager(context).also { it.orientation = LinearLayoutManager.HORIZONTAL }
        binding.recyclerView.adapter = shareAdapter
        binding.tvCancle.setOnClickListener {
            dismiss()
        }
        // Stored values below 1 fall back to 2 before the seek bar is positioned.
        var textSize = SPEditor(context, "fc_web").getInt("fc_font")
        if (textSize < 1) {
            textSize = 2
        }
        binding.seekBar.setPointLocation(textSize)
        // The listener's value is raised by one before it is posted and saved; for example, an
        // index of 2 is posted and stored as size 3.
        binding.seekBar.setIndexListener {
            val changeSize = ChangeSize()
            changeSize.size = it + 1
            EventBus.getDefault().post(changeSize)

            SPEditor(context, "fc_web").beginTransaction()
                .put("fc_font", it + 1)
                .apply()

        }
    }

    /**
     * Dispatches on the enum name. ShowMore, Report and ordinary channels dismiss the dialog,
     * while Poster and FontSize keep it open so the user can continue.
     */
    override fun invoke(type: ShareType) {
        if (type.name.equals("ShowMore")) {
            dismiss()
            shareListener.onShare(type, null, null)
            return
        } else if (type.name.equals("Poster")) {
            // Stops a second Poster tap from reloading images and rebuilding the QR code.
            if (isPoster) return
            isPoster = true
            shareConfig?.run {
                if (posterSrc != null) {
                    Glide.with(context).load(posterSrc).into(binding.ivLogo)
                }
                if (qrcodeRightColor != null) {
                    binding.tvText.setTextColor(Color.parseColor(qrcodeRightColor))
                }
                if (qrcodeTimeColor != null) {
                    val color = Color.parseColor(qrcodeTimeColor)
                    binding.tvYear.setTextColor(color)
                    binding.tvMday.setTextColor(color)
                    binding.tvWeak.setTextColor(color)
                    binding.viewLine.setBackgroundColor(color)
                }
                // A qrcodeLink of 1 puts androidUrl in the QR code; any other value uses the page
                // URL, which is null when pageObject is null.
                val url = if (qrcodeLink == 1) {
                    androidUrl
                } else {
                    pageObject?.pageUrl
                }
                val bitmap = BitMapUtils.createQRCode(url)
                binding.ivRqcode.setImageBitmap(bitmap)
                if (posterBackgroundSrc != null) {
                    Glide.with(context).load(posterBackgroundSrc).into(binding.imageBg)
                } else {
                    binding.imageBg.visibility = View.GONE
                }
            }
            // The thumbnail is set inside this callback. When shareLogoSwitch is "true" and there
            // is no image URL, the view is made visible with nothing loaded. Otherwise a
            // mainShareSrc of 1 hides the view when there is no image, and any other value falls
            // back to defaultShareUrl.
            TmDevkit.getInstance().getAppConfig { appConfig ->
                if (appConfig?.config?.shareLogoSwitch == "true") {
                    if (pageObject?.imgUrl != null) {
                        Glide.with(context).load(pageObject.imgUrl).into(binding.imageThumb)
                    } else {
                        binding.imageThumb.visibility = View.VISIBLE
                    }
                } else {
                    if (shareConfig?.mainShareSrc == 1) {
                        if (pageObject?.imgUrl != null) {
                            Glide.with(context).load(pageObject.imgUrl)
                                .into(binding.imageThumb)
                        } else {
                            binding.imageThumb.visibility = View.GONE
                        }
                    } else {
                        if (pageObject?.imgUrl != null) {
                            Glide.with(context).load(pageObject.imgUrl).into(binding.imageThumb)
                        } else {
                            Glide.with(context).load(shareConfig?.defaultShareUrl)
                                .into(binding.imageThumb)
                        }
                        binding.imageThumb.visibility = View.VISIBLE
                    }
                }

            }
            binding.tvContent.text = pageObject?.title
            val currentTime =
                dateFormat.format(Date())
            // Splitting the year/month/day text gives three parts; the first goes to tvYear and
            // the other two become "month/day".
            val dateParts = currentTime.split("/")
            binding.tvYear.text = dateParts[0]
            binding.tvMday.text = dateParts[1] + "/" + dateParts[2]
            binding.tvWeak.text = getWeek()
            // Returning here keeps the dialog open with the poster showing, so the user's next
            // pick goes to the isPoster branch below.
            binding.framePoster.visibility = View.VISIBLE
            return
        } else if (type.name.equals("FontSize")) {
            // Hides the channel list and shows the seek bar in its place; the seek bar listener
            // was already attached in onCreate.
            binding.recyclerView.visibility = View.GONE
            binding.seekBar.visibility = View.VISIBLE
        } else if (type.name.equals("Report")) {
            dismiss()
            // Nothing is launched when reportSrc is missing, but the dialog has already been
            // dismissed.
            if (shareConfig?.reportSrc != null) {
                val intent = Intent(context, ReportH5Activity::class.java)
                intent.putExtra("load_url", shareConfig?.reportSrc)
                intent.putExtra("info_id", pageObject?.getInfoId())
                intent.putExtra("component", pageObject?.getComponent())
                intent.putExtra("title", pageObject?.getTitle())
                context.startActivity(intent)
            }

        } else {
            // After a Poster pick, the chosen channel goes as the third argument, with Poster as
            // the type and a bitmap rendered from linearPoster.
            dismiss()
            if (isPoster) {
                val bitmapPoster = BitMapUtils.createPoster(binding.linearPoster)
                shareListener.onShare(ShareType.Poster, bitmapPoster, type)
            } else {
                shareListener.onShare(type, null, null)
            }
        }
    }

    /**
     * Makes the window full width, bottom anchored, with a transparent background and no decor
     * padding; onCreate calls it after setContentView.
     */
    private fun adjustWindow() {
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.attributes?.apply {
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = WindowManager.LayoutParams.WRAP_CONTENT
            gravity = Gravity.BOTTOM
        }
        window?.decorView?.setPadding(0, 0, 0, 0)
        window?.setWindowAnimations(R.style.FcShareDialogAnimation)
    }

    /**
     * getPackageInfo throws NameNotFoundException for an app that is not installed, which is
     * turned into false; a null context or name also gives false.
     */
    private fun hasPackage(context: Context?, pkgName: String?): Boolean {
        if (context == null || pkgName == null) return false
        try {
            context.packageManager.getPackageInfo(pkgName, PackageManager.GET_GIDS)
            return true
        } catch (e: PackageManager.NameNotFoundException) {
            // package is not installed
        }
        return false
    }

    /**
     * Reads the weekday from a Calendar set to GMT+8 and maps each of the seven Calendar constants
     * to its Chinese weekday name.
     */
    private fun getWeek(): String {
        var week = ""
        val calendar = Calendar.getInstance()
        calendar.timeZone = TimeZone.getTimeZone("GMT+8:00")
        when (calendar.get(Calendar.DAY_OF_WEEK)) {
            Calendar.SUNDAY -> week = "星期日"
            Calendar.MONDAY -> week = "星期一"
            Calendar.TUESDAY -> week = "星期二"
            Calendar.WEDNESDAY -> week = "星期三"
            Calendar.THURSDAY -> week = "星期四"
            Calendar.FRIDAY -> week = "星期五"
            Calendar.SATURDAY -> week = "星期六"
        }
        return week
    }
}
