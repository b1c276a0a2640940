package com.pelnelix.ventures.tm_qing_news;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.ui.TMNewsListMoreActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** Waiting for screens that load from the stand-in, and finding their views. */
public final class Screens {

    private Screens() {
    }

    /** The news page of a plate, in its "more" screen, with its rows laid out. */
    public static RecyclerView newsPage(int plateId, int rows) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TMNewsListMoreActivity.class);
        intent.putExtra("title", "plate " + plateId);
        intent.putExtra("plate_id", plateId);
        Activity activity = Robolectric.buildActivity(TMNewsListMoreActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler);
        waitFor(() -> list.getAdapter().getItemCount() == rows);
        return list(activity, R.id.recycler);
    }

    /** Runs the main looper until the condition holds (at most 5 s). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the screen");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The first view under root showing exactly this text, or null. */
    public static TextView findText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list of the screen, laid out to show its rows. */
    public static RecyclerView list(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    /** The row of a list whose title ends with the text (after any label). */
    public static View row(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.news_title);
            if (text != null && text.getText().toString().endsWith(title)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
