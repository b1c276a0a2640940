/*
 * Adds the converted gap to the right of each item in a horizontal list, or below each item
 * otherwise. The last item gets no offset, and neither does an item without an adapter position.
 */
package com.pelnelix.ventures.tm_qing_news.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A gap of the given dp between the items of a linear list, none after the last.
 */
public class LinearSpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int orientation;
    private final int space;

    public LinearSpaceItemDecoration(Context context, int orientation, int space) {
        this.orientation = orientation;
        // Converts dp to pixels, rounded to the nearest: 5 dp at density 1.5 is 7.5, plus 0.5,
        // truncated to 8.
        this.space = (int) (space * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION || position == state.getItemCount() - 1) {
            return;
        }
        // Any orientation other than HORIZONTAL is treated as vertical.
        if (orientation == LinearLayoutManager.HORIZONTAL) {
            outRect.right = space;
        } else {
            outRect.bottom = space;
        }
    }
}
