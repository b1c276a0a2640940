package cover.aheading.news.lezhi.scheme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import com.ixnevex.fc.android.sdk.navi.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cover.aheading.news.lezhi.MessageDialogActivity;

@RunWith(RobolectricTestRunner.class)
public class SchemeActivityTest {

    private Intent open(String link) {
        // A null link gives a VIEW intent with no data.
        Intent view = new Intent(Intent.ACTION_VIEW, link == null ? null : Uri.parse(link));
        SchemeActivity activity = Robolectric.buildActivity(SchemeActivity.class, view).setup().get();
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void deepLinkOpensTheNamedPage() {
        // Uri.encode escapes the braces and quotes of paramStr, and the page receives it decoded
        // as {"id":5}.
        String link = "lezhi://page?src=" + MessageDialogActivity.class.getName() + "&paramStr=" + Uri.encode("{\"id\":5}");
        Intent browsable = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        assertEquals(SchemeActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(browsable, 0).activityInfo.name);

        Intent page = open(link);
        assertEquals(MessageDialogActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("{\"id\":5}", page.getStringExtra("paramStr"));
    }

    @Test
    public void linkNamingNoPageOpensTheStart() {
        // No link, no query, an unknown class, a class that is not a page, and another scheme all
        // fall back to the splash. The link is the assertion message, so a failure names its case.
        for (String link : new String[]{null, "lezhi://page", "lezhi://page?src=no.such.Page",
                "lezhi://page?src=java.lang.String", "mailto:someone@example.org"}) {
            assertEquals(link, SplashActivity.class.getName(), open(link).getComponent().getClassName());
        }
    }
}
