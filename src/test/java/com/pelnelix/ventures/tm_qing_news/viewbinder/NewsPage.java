/*
 * Test helpers that either open TMNewsListMoreActivity for a plate under Robolectric, or draw a
 * given item list through TMNewsNoLazyPageFragment.register on a bare activity, and then find,
 * inspect and tap its rows. Both open and bind return only after the main looper has been idled
 * and the list laid out, so row and findViewHolderForAdapterPosition get bound holders rather than
 * null. waitFor polls the main looper for up to five seconds, opened reads the URL that a tap
 * started, and first searches a view tree depth first. open and plates call StandIn.server()
 * before doing anything else.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.callback.BannerSelectListener;
import com.pelnelix.ventures.tm_qing_news.network.Api;
import com.pelnelix.ventures.tm_qing_news.pojo.Plates;
import com.pelnelix.ventures.tm_qing_news.ui.TMNewsListMoreActivity;
import com.pelnelix.ventures.tm_qing_news.ui.TMNewsNoLazyPageFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import me.drakeet.multitype.MultiTypeAdapter;
import standin.StandIn;

/** The news page of a plate of the stand-in, as the app opens it ("more" of a plate). */
final class NewsPage {
    /** The plate of the stand-in that holds every kind of row these tests look at. */
    static final int PLATE = 15;

    private NewsPage() {
    }

    /**
     * Builds the activity from an intent with "title" and "plate_id" extras and runs it through
     * setup, then waits until the adapter exists and holds at least one item; a page that never
     * fills fails with "timed out" after five seconds.
     */
    static Activity open(int plateId) {
        StandIn.server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TMNewsListMoreActivity.class)
                .putExtra("title", "看点").putExtra("plate_id", plateId);
        Activity activity = Robolectric.buildActivity(TMNewsListMoreActivity.class, intent).setup().get();
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        waitFor(() -> recycler.getAdapter() != null && recycler.getAdapter().getItemCount() > 0);
        // tall enough for every row of the page to be laid out at once
        recycler.getLayoutParams().height = 30000;
        // requestLayout only schedules a pass, and idling the main looper runs it, so every row
        // has a bound holder by the time open returns.
        recycler.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The row of the page's first item that matches, scrolled into view and laid out. */
    static RecyclerView.ViewHolder row(Activity activity, Predicate<Object> item) {
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        List<?> items = ((MultiTypeAdapter) recycler.getAdapter()).getItems();
        int position = -1;
        // The loop stops at the first match because the condition also checks position < 0, and
        // each miss writes -1 again; for items [a, match, match] position ends at 1.
        for (int i = 0; i < items.size() && position < 0; i++) {
            position = item.test(items.get(i)) ? i : -1;
        }
        assertTrue("no such row", position >= 0);
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, and the
        // message reports it as, for example, "row 40 of 42".
        RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " of " + items.size(), holder);
        return holder;
    }

    static Predicate<Object> plate(String style) {
        // Matches Plates.Plate items by templateConf.style; because style.equals is called on the
        // argument, a row with a null style simply does not match.
        return o -> o instanceof Plates.Plate && style.equals(((Plates.Plate) o).templateConf.style);
    }

    /**
     * The same match as plate(style), but for Information items by their own style field.
     */
    static Predicate<Object> itemStyle(String style) {
        return o -> o instanceof com.pelnelix.ventures.tm_qing_news.pojo.Information
                && style.equals(((com.pelnelix.ventures.tm_qing_news.pojo.Information) o).style);
    }

    /** The stand-in's rows of the plate, as the page gets them. */
    static List<Plates.Plate> plates(int plateId) {
        StandIn.server();
        // blockingFirst waits for the first emission of the plate-content call and takes its
        // plates directly, without any activity, so the tests can change these objects before
        // binding them.
        return Api.getInstance().service.getPlateContent(plateId).blockingFirst().data.plates;
    }

    /**
     * Returns the first plate whose templateConf.style equals the argument and throws
     * AssertionError with the style as its message when there is none; each call goes through
     * plates again.
     */
    static Plates.Plate plate(int plateId, String style) {
        for (Plates.Plate p : plates(plateId)) {
            if (style.equals(p.templateConf.style)) {
                return p;
            }
        }
        throw new AssertionError(style);
    }

    /** Items in the news page's own registration, in a list of their own (rows at given positions). */
    static RecyclerView bind(List<Object> items, BannerSelectListener colours) {
        // A plain AppCompatActivity hosts the list so that only the registration done by
        // TMNewsNoLazyPageFragment.register decides which binder draws each item; colours is
        // handed on as given, and the tests pass null.
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecyclerView recycler = new RecyclerView(activity);
        recycler.setLayoutManager(new LinearLayoutManager(activity));
        MultiTypeAdapter adapter = new MultiTypeAdapter(items);
        TMNewsNoLazyPageFragment.register(adapter, colours);
        recycler.setAdapter(adapter);
        // The 4000-pixel height matches the height that layout measures, so every row of a short
        // list gets laid out.
        activity.setContentView(recycler, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 4000));
        layout(recycler);
        return recycler;
    }

    /**
     * Idles before measuring so that posted adapter work is applied, lays out at exactly 480 by
     * 4000 pixels, then idles again to run whatever the bind posted.
     */
    static void layout(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 4000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitFor(BooleanSupplier condition) {
        // Checks the condition, idles the main looper and sleeps 20 ms, repeating until the
        // condition holds or 5000 ms have passed; the final assertion turns a timeout into "timed
        // out", and an interrupt becomes an AssertionError.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** The page the last tap opened: its url. */
    static String opened(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so each tap can be read only once;
        // LOAD_URL wins over h5_url when both are present.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull("nothing opened", next);
        return next.hasExtra("LOAD_URL") ? next.getStringExtra("LOAD_URL") : next.getStringExtra("h5_url");
    }

    /**
     * Pre-order, depth-first search: the root is tested before its children, the first child
     * subtree that has a match wins, and the result is null when nothing matches.
     */
    @SuppressWarnings("unchecked")
    static <T extends View> T first(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return (T) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = first(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
