/*
 * Checks that rows drawing follow buttons and live badges from a shared drawable resource each
 * keep their own colour: the follow buttons on PersonalMatrixActivity's area list, and the
 * live-state badges on the page from NewsPage.open. login, until and row come from Waits. The
 * theme colour from ServerConfig is the expected colour for both the unfollowed button and the
 * live badge.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

import static com.pelnelix.ventures.tm_qing_news.viewbinder.NewsPage.itemStyle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnevex.matrixnum.Waits;
import com.ixnevex.matrixnum.ui.activity.PersonalMatrixActivity;
import com.ixnevex.matrixnum.utils.StartClassUtils;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Rows that share a drawable resource each keep their own colour. */
@RunWith(RobolectricTestRunner.class)
public class RowColoursTest extends Waits {

    /** The stroke the drawable's state holds, which the view draws on its next state change. */
    private static int stroke(View view) {
        // The stroke is read by reflection from GradientDrawable's mGradientState and its
        // mStrokeColors, so a change to those platform field names breaks this helper.
        Object state = ReflectionHelpers.getField(view.getBackground(), "mGradientState");
        return ((ColorStateList) ReflectionHelpers.getField(state, "mStrokeColors")).getDefaultColor();
    }

    @Test
    public void followButtonsAndLiveBadgesKeepTheirRowsColour() {
        // the owner's account page: 天池镇 followed, 童家镇 not
        login("7");
        Application app = RuntimeEnvironment.getApplication();
        // The account page is started the way the app starts it, and the intent that
        // startPersonMatrix sent is then built into the activity.
        StartClassUtils.startPersonMatrix(app, 1);
        PersonalMatrixActivity account = Robolectric.buildActivity(PersonalMatrixActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        RecyclerView areaMatrix = account.findViewById(R.id.recycler_area_matrix);
        // until polls until both area rows are on screen before any stroke is read.
        until(() -> areaMatrix.getChildCount() == 2);
        int theme = ServerConfig.getThemeColor(account);
        // A followed row's button takes the fixed gray #D4D4D4, and an unfollowed one takes the
        // theme colour.
        assertEquals(Color.parseColor("#D4D4D4"), stroke(row(areaMatrix, R.id.media_name, "天池镇").findViewById(R.id.tv_attent)));
        assertEquals(theme, stroke(row(areaMatrix, R.id.media_name, "童家镇").findViewById(R.id.tv_attent)));

        // the news page: the ended live on its red, the live one on the theme colour
        Activity page = NewsPage.open(NewsPage.PLATE);
        View rect = NewsPage.row(page, itemStyle("fillet_rectangle")).itemView.findViewById(R.id.tv_live_state);
        View square = NewsPage.row(page, itemStyle("fillet_square")).itemView.findViewById(R.id.tv_live_state);
        // The badges compare fill colours through GradientDrawable.getColor; the live card expects
        // the theme colour, and the ended one expects #F65656.
        assertEquals(theme, ((GradientDrawable) rect.getBackground()).getColor().getDefaultColor());
        assertEquals(Color.parseColor("#F65656"), ((GradientDrawable) square.getBackground()).getColor().getDefaultColor());
    }
}
