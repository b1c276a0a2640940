/*
 * A text label showing a goods item's name and price; a tap opens its external URL in whatever app
 * handles the link.
 */
package com.pelnelix.ventures.devkit.view.goods;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A goods label floating over a video; a tap opens the goods' page.
 */
public class FloatingGoods extends AppCompatTextView {
    private String externalUrl;

    public FloatingGoods(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            // Before setGoods gives a URL, or when it gives null, a tap does nothing.
            if (externalUrl != null) {
                getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(externalUrl)));
            }
        });
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void setGoods(String name, String price, String img, String externalUrl) {
        this.externalUrl = externalUrl;
        // Name and price are joined by a space; for example "Tea" and "9.9" show as "Tea 9.9".
        setText(name + " " + price);
        setVisibility(VISIBLE);
    }
}
