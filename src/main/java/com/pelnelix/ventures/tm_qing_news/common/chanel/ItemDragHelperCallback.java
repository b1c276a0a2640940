/*
 * An ItemTouchHelper callback that lets the user drag "my" channels in all four directions and
 * never swipe. movable is checked for both the dragged row and the row under it. A channel
 * therefore can neither be picked up from nor dropped onto the first fixCount places, or another
 * section. Accepted moves go to the adapter's onItemMove.
 */
package com.pelnelix.ventures.tm_qing_news.common.chanel;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnelix.ventures.tm_qing_news.adapter.TMNewsChannelAdapter;

/**
 * Drags "my" channels to reorder them; the first fixCount stay where they are.
 */
public class ItemDragHelperCallback extends ItemTouchHelper.Callback {
    /**
     * Number of leading "my" channels pinned in place.
     */
    private final int fixCount;

    public ItemDragHelperCallback(int fixCount) {
        this.fixCount = fixCount;
    }

    private boolean movable(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
        TMNewsChannelAdapter adapter = (TMNewsChannelAdapter) recyclerView.getAdapter();
        // A holder that is being removed or not yet laid out has NO_POSITION and counts as
        // immovable.
        int position = holder.getAdapterPosition();
        return adapter != null && position != RecyclerView.NO_POSITION
                && adapter.getItemViewType(position) == TMNewsChannelAdapter.TYPE_MY
                && adapter.myIndex(position) >= fixCount;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        int drag = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        // No swipe flags, so swiping never happens; immovable rows also get no drag flags.
        return makeMovementFlags(movable(recyclerView, viewHolder) ? drag : 0, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        // Returning false leaves the item where it is.
        if (!movable(recyclerView, target)) {
            return false;
        }
        ((TMNewsChannelAdapter) recyclerView.getAdapter()).onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    /**
     * Never called, since getMovementFlags gives no swipe directions.
     */
    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // the adapter starts a drag on a long press, entering edit mode
        return false;
    }
}
