/*
 * Tests the app's handling of JPush broadcasts and the message dialog they lead to. Each push is
 * broadcast through the application with the app's package as category and the extras JSON under
 * EXTRA_EXTRA, so it reaches whatever receiver the manifest registers for it. The main looper is
 * then idled, and the activity the application was asked to start, if any, is returned. Opened
 * notifications are checked for native pages, fragments wrapped in WrapActivity, and web links.
 * Received custom messages go to MessageDialogActivity, whose button opens the page. The last test
 * checks the push service entry.
 */
package cover.aheading.news.lezhi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.ixnevex.fc.usercenter.ui.PageFragment;
import com.ixnevex.fc.usercenter.ui.WrapActivity;
import com.pelnelix.ventures.tm_qing_news.web.H5Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import cn.jpush.android.service.JPushMessageReceiver;

@RunWith(RobolectricTestRunner.class)
public class FcJpushReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** What JPush broadcasts, sent through the context to the receiver the manifest names; the page it starts, if any. */
    private Intent push(String action, String extras) {
        app.sendBroadcast(new Intent(action).addCategory(app.getPackageName()).putExtra(JPushMessageReceiver.EXTRA_EXTRA, extras));
        // Idling lets the receiver run before the started activity is read, and
        // getNextStartedActivity returns null when nothing was started.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void openedNotificationOpensTheNativePage() {
        // In the extras JSON, paramStr decodes to {\"id\":7}, still escaped one more level, yet
        // the page receives plain {"id":7}. The new-task flag is needed because the start comes
        // from a non-activity context.
        Intent page = push(JPushMessageReceiver.ACTION_NOTIFICATION_OPENED,
                "{\"native\":true,\"src\":\"" + MessageDialogActivity.class.getName() + "\",\"paramStr\":\"{\\\\\\\"id\\\\\\\":7}\"}");
        assertEquals(MessageDialogActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("{\"id\":7}", page.getStringExtra("paramStr"));
        assertTrue((page.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // A fragment class named as src is wrapped: WrapActivity is started with paramStr inside
        // its args bundle.
        page = push(JPushMessageReceiver.ACTION_NOTIFICATION_OPENED,
                "{\"native\":true,\"src\":\"" + PageFragment.class.getName() + "\",\"paramStr\":\"{}\"}");
        assertEquals(WrapActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("{}", page.getBundleExtra("args").getString("paramStr"));
    }

    @Test
    public void notNativeNotificationOpensItsLinkAndNoLinkClosesThePage() {
        // A non-native push passes its link into H5Activity's paramStr as h5url.
        Intent page = push(JPushMessageReceiver.ACTION_NOTIFICATION_OPENED, "{\"native\":false,\"src\":\"http://localhost/h5/news/101\"}");
        assertEquals(H5Activity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("paramStr").contains("\"h5url\":\"http://localhost/h5/news/101\""));

        // With no src, H5Activity is still started but finishes during setup.
        page = push(JPushMessageReceiver.ACTION_NOTIFICATION_OPENED, "{\"native\":false}");
        assertTrue(Robolectric.buildActivity(H5Activity.class, page).setup().get().isFinishing());
    }

    @Test
    public void badNotificationExtrasOpenNothing() {
        // Null, empty, an unknown class, a missing paramStr and non-JSON extras each start
        // nothing.
        assertNull(push(JPushMessageReceiver.ACTION_NOTIFICATION_OPENED, null));
        assertNull(push(JPushMessageReceiver.ACTION_NOTIFICATION_OPENED, ""));
        assertNull(push(JPushMessageReceiver.ACTION_NOTIFICATION_OPENED, "{\"native\":true,\"src\":\"no.such.PageActivity\",\"paramStr\":\"{}\"}"));
        assertNull(push(JPushMessageReceiver.ACTION_NOTIFICATION_OPENED, "{\"native\":true,\"src\":\"" + MessageDialogActivity.class.getName() + "\"}"));
        assertNull(push(JPushMessageReceiver.ACTION_NOTIFICATION_OPENED, "not json"));
    }

    @Test
    public void customMessageShowsTheDialogWhoseButtonOpensThePage() {
        // The message carries the title, button text and colour, and the target page under
        // android_info. The whole string is passed unchanged as the dialog's message extra.
        String message = "{\"title\":\"Flood warning\",\"btn_text\":\"Read\",\"btn_text_color\":\"#00FF00\",\"native\":true,"
                + "\"android_info\":{\"src\":\"" + PageFragment.class.getName() + "\",\"paramStr\":\"{\\\"id\\\":9}\"}}";
        Intent dialogIntent = push(JPushMessageReceiver.ACTION_MESSAGE_RECEIVED, message);
        assertEquals(MessageDialogActivity.class.getName(), dialogIntent.getComponent().getClassName());
        assertEquals(message, dialogIntent.getStringExtra("message"));

        MessageDialogActivity dialog = Robolectric.buildActivity(MessageDialogActivity.class, dialogIntent).setup().get();
        assertEquals("Flood warning", ((TextView) dialog.findViewById(R.id.tv_message_title)).getText().toString());
        TextView button = dialog.findViewById(R.id.tv_message_btn);
        assertEquals("Read", button.getText().toString());
        // "#00FF00" parses to opaque green, 0xFF00FF00.
        assertEquals(0xFF00FF00, button.getCurrentTextColor());
        button.performClick();
        Intent page = shadowOf(dialog).getNextStartedActivity();
        assertEquals(WrapActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("{\"id\":9}", page.getBundleExtra("args").getString("paramStr"));
        // One click both starts the page and finishes the dialog.
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void emptyOrBrokenCustomMessageClosesTheDialog() {
        // Null, empty, and a JSON array in place of an object each make the dialog finish during
        // setup.
        for (String message : new String[]{null, "", "[1,2]"}) {
            MessageDialogActivity dialog = Robolectric.buildActivity(MessageDialogActivity.class,
                    new Intent().putExtra("message", message)).setup().get();
            assertTrue(dialog.isFinishing());
        }
        // a bad colour keeps the default one
        MessageDialogActivity dialog = Robolectric.buildActivity(MessageDialogActivity.class,
                new Intent().putExtra("message", "{\"btn_text\":\"Go\",\"btn_text_color\":\"green-ish\"}")).setup().get();
        // The default text colour is opaque white, 0xFFFFFFFF. With no android_info in the
        // message, the click starts nothing.
        assertEquals(0xFFFFFFFF, ((TextView) dialog.findViewById(R.id.tv_message_btn)).getCurrentTextColor());
        dialog.findViewById(R.id.tv_message_btn).performClick();
        assertNull(shadowOf(dialog).getNextStartedActivity());
    }

    @Test
    public void pushServiceIsRegistered() {
        // The service is looked up by action within the app's package. The first match must be
        // FcJpushServer, and binding to it returns null.
        List<ResolveInfo> services = app.getPackageManager().queryIntentServices(
                new Intent("cn.jiguang.user.service.action").setPackage(app.getPackageName()), 0);
        assertEquals(FcJpushServer.class.getName(), services.get(0).serviceInfo.name);
        assertNull(Robolectric.buildService(FcJpushServer.class).create().get().onBind(new Intent()));
    }
}
