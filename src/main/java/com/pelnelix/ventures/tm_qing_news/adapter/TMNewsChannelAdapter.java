/*
 * Lays one flat adapter list over two channel lists. Position 0 is the "my" header, then come the
 * my channels, then the recommended header, then the recommended channels. Taps and drags change
 * the caller's lists in place, so when onComplete fires those lists already hold the edited
 * result. Edit mode is toggled by the header button or turned on by a long press on a movable
 * channel, and each change redraws the whole grid. onItemMove is the hook a drag callback uses to
 * swap two my channels.
 */
package com.pelnelix.ventures.tm_qing_news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.pojo.PCategory;

import java.util.Collections;
import java.util.List;

/**
 * The channel grid: "my" channels under their header (with the edit/done button), then the
 * recommended ones. Out of edit mode a tap picks a channel; in edit mode a tap moves a channel
 * between the two lists and a drag reorders "my" channels. The first fixCount stay put.
 */
public class TMNewsChannelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View types; both headers share one layout and both channel kinds another.
     */
    public static final int TYPE_MY_HEADER = 0;
    public static final int TYPE_MY = 1;
    public static final int TYPE_RECOMMEND_HEADER = 2;
    public static final int TYPE_RECOMMEND = 3;

    public interface OnChannelListener {
        /** Editing done: "my" channels are to be kept. */
        void onComplete();

        /** A channel of "my" channels was picked. */
        void onClickChannel(int position);
    }

    private final Context context;
    private final ItemTouchHelper helper;
    /**
     * The caller's lists are held by reference and changed in place by taps and drags.
     */
    private final List<PCategory.Category> myChannel;
    private final List<PCategory.Category> recommendChannel;
    /**
     * How many leading my channels can't be removed or dragged; a value above myChannel.size()
     * fixes all of them.
     */
    private final int fixCount;
    private boolean editMode;
    private OnChannelListener listener;

    public TMNewsChannelAdapter(Context context, ItemTouchHelper helper, List<PCategory.Category> myChannel,
                                List<PCategory.Category> recommendChannel, int fixCount) {
        this.context = context;
        this.helper = helper;
        this.myChannel = myChannel;
        this.recommendChannel = recommendChannel;
        this.fixCount = fixCount;
    }

    public void setOnMyChannelItemClickListener(OnChannelListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Example with 3 my and 2 recommended channels: 0 is the my header, 1-3 my channels, 4 the
        // recommended header, 5-6 recommended channels.
        if (position == 0) {
            return TYPE_MY_HEADER;
        } else if (position <= myChannel.size()) {
            return TYPE_MY;
        } else if (position == myChannel.size() + 1) {
            return TYPE_RECOMMEND_HEADER;
        }
        return TYPE_RECOMMEND;
    }

    @Override
    public int getItemCount() {
        // Two extra items for the headers, so even with both lists empty the grid holds 2 items.
        return myChannel.size() + recommendChannel.size() + 2;
    }

    /** The index in "my" channels of an adapter position. */
    public int myIndex(int position) {
        // Subtracts the header at position 0; only meaningful for TYPE_MY positions.
        return position - 1;
    }

    /**
     * Swaps the two my channels and animates the move; both positions must be my-channel
     * positions, or myIndex yields a wrong or negative index.
     */
    public void onItemMove(int from, int to) {
        Collections.swap(myChannel, myIndex(from), myIndex(to));
        notifyItemMoved(from, to);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        boolean header = viewType == TYPE_MY_HEADER || viewType == TYPE_RECOMMEND_HEADER;
        View view = inflater.inflate(header ? R.layout.tm_qing_news_item_channel_header : R.layout.tm_qing_news_item_channel, parent, false);
        // Anonymous subclass because ViewHolder is abstract; views are looked up again on every
        // bind.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        View view = holder.itemView;
        if (type == TYPE_MY_HEADER || type == TYPE_RECOMMEND_HEADER) {
            TextView title = view.findViewById(R.id.tv_title);
            TextView edit = view.findViewById(R.id.tv_edit);
            title.setText(type == TYPE_MY_HEADER ? R.string.tm_qing_news_my_channel : R.string.tm_qing_news_recommend_channel);
            edit.setVisibility(type == TYPE_MY_HEADER ? View.VISIBLE : View.GONE);
            edit.setText(editMode ? R.string.tm_qing_news_channel_done : R.string.tm_qing_news_channel_edit);
            edit.setOnClickListener(v -> {
                // onComplete fires only when leaving edit mode, before the flag flips.
                if (editMode && listener != null) {
                    listener.onComplete();
                }
                setEditMode(!editMode);
            });
            return;
        }
        TextView name = view.findViewById(R.id.tv_channel);
        // Recommended index is the position minus the my channels and both headers, e.g. position
        // 5 with 3 my channels gives 0.
        PCategory.Category category = type == TYPE_MY ? myChannel.get(myIndex(position))
                : recommendChannel.get(position - myChannel.size() - 2);
        name.setText(category.name);
        // Fixed channels are drawn disabled; their taps still reach onClick, which moves nothing
        // in edit mode.
        boolean fixed = type == TYPE_MY && myIndex(position) < fixCount;
        name.setEnabled(!fixed);
        view.setOnClickListener(v -> onClick(holder));
        view.setOnLongClickListener(v -> {
            // Reads the position at press time, since the grid may have changed since binding;
            // fixed and recommended channels start no drag.
            if (getItemViewType(holder.getAdapterPosition()) == TYPE_MY && myIndex(holder.getAdapterPosition()) >= fixCount) {
                setEditMode(true);
                helper.startDrag(holder);
                return true;
            }
            return false;
        });
    }

    private void onClick(RecyclerView.ViewHolder holder) {
        int position = holder.getAdapterPosition();
        // The row is being removed or isn't laid out yet.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int type = getItemViewType(position);
        if (!editMode) {
            // Out of edit mode only my-channel taps are reported, as their index in myChannel.
            if (type == TYPE_MY && listener != null) {
                listener.onClickChannel(myIndex(position));
            }
            return;
        }
        if (type == TYPE_MY && myIndex(position) >= fixCount) {
            // A removed my channel goes to the front of the recommended list; an added one goes to
            // the end of my channels.
            recommendChannel.add(0, myChannel.remove(myIndex(position)));
        } else if (type == TYPE_RECOMMEND) {
            myChannel.add(recommendChannel.remove(position - myChannel.size() - 2));
        }
        // Full refresh, because moving a channel shifts the recommended header and every later
        // position.
        notifyDataSetChanged();
    }

    private void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }
}
