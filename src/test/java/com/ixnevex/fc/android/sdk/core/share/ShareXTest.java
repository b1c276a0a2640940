/*
 * Robolectric tests of the share sheet that ShareX.with(activity).share(page) opens. open swaps
 * the "shareConfig" of the "news" section in the served app config, opens the sheet on a fresh
 * Activity and waits for the ShareDialog, then puts the served config back. labels reads the
 * channel items from the list's adapter, and tap clicks one of them. The tests then check the
 * clipboard, toasts, started intents, the poster views and the stored font size. A test may call
 * open several times, and each call replaces the activity field that later checks read.
 */
package com.ixnevex.fc.android.sdk.core.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnevex.android.easysocial.pojo.WebPageObject;
import com.ixnevex.fc.android.sdk.core.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import standin.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareXTest {

    /**
     * Nine channel keys plus a report address; with the packages present in this test, seven of
     * them appear on the sheet.
     */
    private static final String ALL = "{\"shareChannels\":[\"wechat\",\"Moments\",\"qq\",\"MicroBlog\",\"link\",\"poster\","
            + "\"report\",\"setFontSize\",\"more_share\"],\"reportSrc\":\"http://localhost/report\"}";

    /**
     * Reassigned by every open, so the clipboard and started-intent checks always read the
     * activity of the latest open.
     */
    private Activity activity;

    /** The share sheet as ShareH5Utils opens it, with the app config's share config served. */
    private Dialog open(String config) throws InterruptedException {
        // The served config object is changed in place; the finally block puts the earlier element
        // back so that other tests see the served config.
        JsonObject appConfig = StandIn.server().section("news").getAsJsonObject("config");
        JsonElement served = appConfig.get("shareConfig");
        appConfig.add("shareConfig", JsonParser.parseString(config));
        try {
            activity = Robolectric.buildActivity(Activity.class).setup().get();
            WebPageObject page = new WebPageObject();
            page.pageUrl = "http://localhost/news/7.html";
            page.title = "Title 7";
            page.infoId = "7";
            page.component = "news";
            ShareX.with(activity).share(page);
            // Polls for up to 5 seconds. Each round runs the main looper's pending work, then
            // accepts the latest dialog only if it is a showing ShareDialog, and sleeps 20 ms
            // between rounds.
            long end = System.currentTimeMillis() + 5000;
            do {
                shadowOf(Looper.getMainLooper()).idle();
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (dialog instanceof ShareDialog && dialog.isShowing()) {
                    return dialog;
                }
                Thread.sleep(20);
            } while (System.currentTimeMillis() < end);
            throw new AssertionError("no share sheet");
        } finally {
            appConfig.add("shareConfig", served);
        }
    }

    /**
     * Labels come from the adapter's data rather than from the laid-out rows, so items scrolled
     * out of view are counted too.
     */
    private String[] labels(Dialog dialog) {
        RecyclerView list = dialog.findViewById(R.id.recycler_view);
        java.util.List<ShareType> items = ((ShareAdapter) list.getAdapter()).getDatas();
        String[] out = new String[items.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = items.get(i).getLabel();
        }
        return out;
    }

    /**
     * The row is scrolled into place and the looper idled before the lookup, because
     * findViewHolderForAdapterPosition returns null for a position that has no laid-out row.
     */
    private void tap(Dialog dialog, ShareType type) {
        RecyclerView list = dialog.findViewById(R.id.recycler_view);
        int position = ((ShareAdapter) list.getAdapter()).getDatas().indexOf(type);
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void sheetListsConfiguredChannelsAndSharesThroughThem() throws Exception {
        // Installs a package with a one-byte signature before the sheet opens; the first two
        // configured channels then appear in the labels.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new android.content.pm.Signature[]{new android.content.pm.Signature("00")};
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);

        // QQ's SDK and a Weibo app id are not in this build, so those channels stay out.
        Dialog dialog = open(ALL);
        // The labels follow the configured order, with two of the nine keys left out.
        assertEquals("微信,朋友圈,复制链接,海报,举报,字体大小,更多", String.join(",", labels(dialog)));

        // Copying the link closes the sheet and puts the page's pageUrl on the clipboard.
        tap(dialog, ShareType.CopyUrl);
        assertFalse(dialog.isShowing());
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://localhost/news/7.html", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // No WeChat app answers here: the SDK refuses the web page message.
        dialog = open(ALL);
        tap(dialog, ShareType.WXTimeline);
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());

        // "More" starts a chooser whose wrapped send intent carries the page URL in EXTRA_TEXT.
        dialog = open(ALL);
        tap(dialog, ShareType.ShowMore);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("http://localhost/news/7.html"));

        // The poster carries the page's QR code and stays open for the channel.
        dialog = open(ALL);
        tap(dialog, ShareType.Poster);
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.frame_poster).getVisibility());
        assertEquals("Title 7", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        assertNotNull(((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.iv_rqcode)).getDrawable()).getBitmap());

        // The report page loads reportSrc with info_id, component and the URL-encoded title
        // appended; "Title 7" becomes "Title%207".
        dialog = open(ALL);
        tap(dialog, ShareType.Report);
        Intent report = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReportH5Activity.class.getName(), report.getComponent().getClassName());
        ReportH5Activity page = Robolectric.buildActivity(ReportH5Activity.class, report).setup().get();
        String loaded = shadowOf((android.webkit.WebView) page.findViewById(R.id.fc_report_web)).getLastLoadedUrl();
        assertEquals("http://localhost/report?info_id=7&component=news&title=Title%207", loaded);

        // The font slider starts at the stored size and saves the size picked.
        dialog = open(ALL);
        // From progress 1, one right-key step stores 3 under "fc_font" in the "fc_web"
        // preferences.
        tap(dialog, ShareType.FontSize);
        FontSizeView seek = dialog.findViewById(R.id.seek_bar);
        assertEquals(View.VISIBLE, seek.getVisibility());
        assertEquals(1, seek.getProgress());
        seek.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals(3, activity.getSharedPreferences("fc_web", Context.MODE_PRIVATE).getInt("fc_font", 0));
    }

    /**
     * The sheet still opens, since open would throw otherwise, but it has no items when
     * shareChannels is missing or is an empty array.
     */
    @Test
    public void configWithoutChannelsShowsNone() throws Exception {
        assertEquals(0, labels(open("{\"reportSrc\":\"http://localhost/report\"}")).length);
        assertEquals(0, labels(open("{\"shareChannels\":[]}")).length);
    }

    /**
     * No package is installed in this test, and the mini program call shows the same failure toast
     * as the timeline share.
     */
    @Test
    public void miniProgramGoesToWeChat() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShareX.with(activity).goWXApp("gh_0001", "pages/index", 0);
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
    }
}
