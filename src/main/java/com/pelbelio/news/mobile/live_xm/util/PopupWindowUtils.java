/*
 * A single shared instance builds, on each show call, a one-item popup in the middle of the
 * anchor's window. Tapping the item dismisses the popup and starts an ACTION_VIEW intent for the
 * given URL.
 */
package com.pelbelio.news.mobile.live_xm.util;

import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelbelio.news.mobile.live_xm.R;

/** The long-press menu on a page's image or phone link: opens it with the system. */
public class PopupWindowUtils {

    private static final PopupWindowUtils INSTANCE = new PopupWindowUtils();

    public static PopupWindowUtils getInstance() {
        return INSTANCE;
    }

    public void show(View anchor, String url) {
        TextView open = new TextView(anchor.getContext());
        open.setText(R.string.live_xm_open_link);
        open.setBackgroundColor(0xFFFFFFFF);
        open.setTextColor(0xFF333333);
        open.setPadding(48, 32, 48, 32);
        // The last argument makes the popup focusable, so it takes key input and the back key
        // closes it.
        PopupWindow window = new PopupWindow(open, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        open.setOnClickListener(v -> {
            window.dismiss();
            Uri uri = Uri.parse(url);
            anchor.getContext().startActivity(new Intent(Intent.ACTION_VIEW, uri));
        });
        // Gravity.CENTER with zero offsets places the popup in the middle of the anchor's window,
        // not next to the anchor.
        window.showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }
}
