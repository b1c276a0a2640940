/*
 * Tests WeChat's entry activities. The test builds the intent WeChat would send for a
 * ShowMessageFromWX request: the request's bundle plus the SDK's token, content, version, package,
 * checksum and command-type extras. It then checks what WXEntryActivity or WXPayEntryActivity
 * starts before finishing. A native message goes through SplashActivity when no page of the app is
 * alive, and straight to the named page when one is. Non-native, empty and re-checksummed messages
 * start nothing.
 */
package cover.aheading.news.lezhi.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.ixnevex.fc.android.sdk.navi.ui.SplashActivity;
import com.xw.dlnaplayer.ui.SearchDialogActivity;
import com.tencent.mm.opensdk.channel.a.a;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cover.aheading.news.lezhi.MessageDialogActivity;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    /** The intent WeChat sends to show a message, signed with the SDK's own checksum. */
    private static Intent fromWeChat(String messageExt) {
        // messageExt carries the JSON that names the page, and toBundle writes the whole request
        // into the extras.
        ShowMessageFromWX.Req req = new ShowMessageFromWX.Req();
        req.message = new WXMediaMessage();
        req.message.messageExt = messageExt;
        Bundle bundle = new Bundle();
        req.toBundle(bundle);
        // a.a is given the same content, version and package that the other extras carry, so these
        // values have to change together.
        int sdkVersion = 0x27000D00;
        return new Intent().putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", "")
                .putExtra("_mmessage_sdkVersion", sdkVersion)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", a.a("", sdkVersion, "com.tencent.mm"))
                .putExtra("_wxapi_command_type", 4);
    }

    /**
     * Every message, whether or not it leads to a page, must finish the entry activity during
     * setup.
     */
    private static WXEntryActivity receive(String messageExt) {
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(messageExt)).setup().get();
        assertTrue(activity.isFinishing());
        return activity;
    }

    @Test
    public void messageOpensThePageDirectlyWhenRunningElseThroughTheStart() {
        String ext = "{\"isNative\":true,\"pageName\":\"" + MessageDialogActivity.class.getName() + "\",\"paramStr\":\"{}\"}";
        // not running: the start page, which forwards
        Intent splash = shadowOf(receive(ext)).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        // The splash receives resource "wxin" and native as the string "true", then forwards to
        // the named page with paramStr {}.
        assertEquals("wxin", splash.getStringExtra("resource"));
        assertEquals("true", splash.getStringExtra("native"));
        SplashActivity start = Robolectric.buildActivity(SplashActivity.class, splash).setup().get();
        Intent page = shadowOf(start).getNextStartedActivity();
        assertEquals(MessageDialogActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("{}", page.getStringExtra("paramStr"));

        // running (a page alive): the page itself
        Robolectric.buildActivity(SearchDialogActivity.class).create();
        // With SearchDialogActivity created just before, a page of the app is alive, and the entry
        // activity starts the named page itself.
        page = shadowOf(receive(ext)).getNextStartedActivity();
        assertEquals(MessageDialogActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("{}", page.getStringExtra("paramStr"));
    }

    @Test
    public void nonNativeOrForgedMessagesOpenNothing() {
        // isNative false and a null messageExt each start nothing.
        assertNull(shadowOf(receive("{\"isNative\":false,\"pageName\":\"x\"}")).getNextStartedActivity());
        assertNull(shadowOf(receive(null)).getNextStartedActivity());
        // The checksum extra is replaced with a byte array that was not produced from the other
        // extras; WXPayEntryActivity then finishes without starting anything.
        Intent forged = fromWeChat("{\"isNative\":true}").putExtra("_mmessage_checksum", new byte[16]);
        WXPayEntryActivity pay = Robolectric.buildActivity(WXPayEntryActivity.class, forged).setup().get();
        assertTrue(pay.isFinishing());
        assertNull(shadowOf(pay).getNextStartedActivity());
    }
}
