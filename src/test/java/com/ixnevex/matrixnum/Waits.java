package com.ixnevex.matrixnum;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnevex.fc.android.sdk.core.user.User;
import com.ixnevex.fc.android.sdk.core.user.UserManager;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.StandIn;
import standin.StandInServer;

/** Base of the module's tests: the stand-in, signing out, helpers. */
public abstract class Waits {
    protected StandInServer server;

    @Before
    public void startStandIn() {
        server = StandIn.server();
    }

    @After
    public void signOut() {
        UserManager.getInstance().logout();
    }

    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** The row of the list whose text view textId shows text, or null. */
    public static View row(RecyclerView recycler, int textId, String text) {
        for (int i = 0; i < recycler.getChildCount(); i++) {
            View child = recycler.getChildAt(i);
            TextView tv = child.findViewById(textId);
            if (tv != null && text.contentEquals(tv.getText())) {
                return child;
            }
        }
        return null;
    }

    /** Whether the list has a row whose text view textId shows text and labelId shows label. */
    public static boolean shows(RecyclerView recycler, int textId, String text, int labelId, String label) {
        View row = row(recycler, textId, text);
        return row != null && label.equals(text(row, labelId));
    }

    /** Binds the row's holder to the other row's item, as a scroll can before a reply arrives. */
    @SuppressWarnings("unchecked")
    public static void rebind(RecyclerView recycler, View row, View other) {
        RecyclerView.Adapter adapter = recycler.getAdapter();
        adapter.onBindViewHolder(recycler.getChildViewHolder(row), recycler.getChildAdapterPosition(other));
    }

    public static void login(String id) {
        User user = new User();
        user.id = id;
        UserManager.getInstance().login(user);
    }

    public static String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /** A small local picture file. */
    public static File picture(Activity activity, String name) throws IOException {
        File file = new File(activity.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("picture".getBytes());
        }
        return file;
    }

    /** Answers the picker the activity (or its fragment) started with the file. */
    public static void pick(Activity activity, File file) {
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** Lays out a list that is not in the activity's window (a popup's). */
    public static void layout(RecyclerView recycler) {
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.AT_MOST));
        recycler.layout(0, 0, 1000, recycler.getMeasuredHeight());
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
