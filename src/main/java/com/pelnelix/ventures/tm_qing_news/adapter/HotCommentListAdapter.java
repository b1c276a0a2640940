/*
 * Shows a list of hot comments, each row with the commenter's round avatar, the source article
 * title, the comment text, a like count and a nested list of sub-comments. Rows enter through
 * setData, which appends, and leave through clear, and neither notifies RecyclerView, so callers
 * must notify after changing data. Each ViewHolder keeps the item it last bound. Its click
 * handlers open the source page, or pass comment, share and like taps to the one
 * OnHotCommentListener set on the adapter. Every nested sub-comment list takes its row views from
 * one shared pool.
 */
package com.pelnelix.ventures.tm_qing_news.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.CropCircleTransformation;
import com.pelnelix.ventures.tm_qing_news.common.NavigateUtils;
import com.pelnelix.ventures.tm_qing_news.pojo.HotComment;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description :热讨论列表
 */


public class HotCommentListAdapter extends RecyclerView.Adapter<HotCommentListAdapter.ViewHolder> {
    private final List<HotComment> mDatas = new ArrayList<>();
    private OnHotCommentListener onHotCommentListener;
    /**
     * Shared by every row's nested RecyclerView, so sub-comment views that scroll out of one row
     * can be reused in another.
     */
    private final RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tm_qing_news_item_list_hot_comment, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(mDatas.get(position));
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Empties the rows without notifying RecyclerView, so a caller must call a notify method
     * before the next layout.
     */
    public void clear() {
        mDatas.clear();
    }

    /**
     * Appends rather than replaces: two calls with three comments each leave six rows. A null or
     * empty list is ignored.
     */
    public void setData(List<HotComment> hotComments) {
        if (hotComments == null || hotComments.isEmpty()) {
            return;
        }
        mDatas.addAll(hotComments);
    }

    /**
     * Returns the first position whose item matches by HotComment's equals, or -1 when none does.
     */
    public int indexOf(HotComment hotComment) {
        return mDatas.indexOf(hotComment);
    }

    /**
     * Non-static so its listeners and constructor can read the adapter's current listener and
     * shared pool.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvOriginal, tvName, tvContent, tvLikeNum;
        private final ImageView imvHead;
        /**
         * Created once per holder and refilled on each bind, so a recycled row keeps its nested
         * adapter.
         */
        private final HotSubCommentAdapter adapter;
        /**
         * The listeners read this when a tap happens, so they act on the row's latest comment and
         * not on whatever it showed when the holder was built.
         */
        private HotComment mItem;

        ViewHolder(View itemView) {
            super(itemView);
            Context context = itemView.getContext();
            tvOriginal = itemView.findViewById(R.id.original);
            imvHead = itemView.findViewById(R.id.imv_head);
            tvName = itemView.findViewById(R.id.tv_name);
            tvContent = itemView.findViewById(R.id.tv_content);
            ImageView ivShare = itemView.findViewById(R.id.iv_share);
            ImageView ivComment = itemView.findViewById(R.id.iv_comment);
            tvLikeNum = itemView.findViewById(R.id.tv_like_num);
            RecyclerView rvSub = itemView.findViewById(R.id.sub_rv);

            // Type 1 opens the H5 page and type 2 opens the picture page; any other type, or a row
            // bound with no item, does nothing on click.
            itemView.setOnClickListener(v -> {
                if (mItem == null) {
                    return;
                }
                if (mItem.type == 1) {
                    NavigateUtils.navigate2H5(context, mItem.informationTitle, null, mItem.h5Url, mItem.thumbnail, (int) mItem.informationId);
                } else if (mItem.type == 2) {
                    NavigateUtils.navigate2Pic(context, (int) mItem.informationId, 1, mItem.informationTitle);
                }
            });
            ivComment.setOnClickListener(v -> {
                if (onHotCommentListener != null && mItem != null) {
                    onHotCommentListener.onClickComment(mItem);
                }
            });
            ivShare.setOnClickListener(v -> {
                if (onHotCommentListener != null && mItem != null) {
                    onHotCommentListener.onClickShare(mItem);
                }
            });
            tvLikeNum.setOnClickListener(v -> {
                if (onHotCommentListener != null && mItem != null) {
                    onHotCommentListener.onClickLike(mItem);
                }
            });

            this.adapter = new HotSubCommentAdapter();
            rvSub.setLayoutManager(new LinearLayoutManager(context));
            // Set before setAdapter, so the nested list uses the shared pool from its first
            // layout.
            rvSub.setRecycledViewPool(recycledViewPool);
            rvSub.setAdapter(adapter);
        }

        private void bind(HotComment item) {
            // Stored before the null check, so a null bind clears the previous item and the click
            // handlers then do nothing.
            this.mItem = item;

            if (item == null) {
                return;
            }

            // Shows the default head while the avatar loads, and cuts the image to a circle.
            Glide.with(imvHead).load(item.headPic).apply(new RequestOptions()
                    .placeholder(R.mipmap.tm_qing_news_default_head)
                    .transform(new CropCircleTransformation())).into(imvHead);
            tvOriginal.setText(String.format(itemView.getResources().getString(R.string.tm_qing_news_yuanwen_txt), item.informationTitle));
            tvName.setText(item.memberNickname);
            tvContent.setText(item.commentContent);
            tvLikeNum.setText(String.valueOf(item.likeCount));

            Drawable drawable;
            // A positive likeId gives red text with the liked icon. Zero or a negative value gives
            // grey text with the outline icon.
            if (item.likeId > 0) {
                tvLikeNum.setTextColor(Color.parseColor("#d81e06"));
                drawable = tvLikeNum.getContext().getDrawable(R.drawable.tm_qing_news_hot_liked);
            } else {
                tvLikeNum.setTextColor(Color.parseColor("#999999"));
                drawable = tvLikeNum.getContext().getDrawable(R.drawable.tm_qing_news_hot_like);
            }
            // Puts the icon to the left of the count at its intrinsic size.
            tvLikeNum.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

            // The nested list is refilled and fully redrawn only when needUpdate returns true for
            // the new children. Otherwise it keeps what it already shows.
            if (adapter.needUpdate(item.children)) {
                adapter.setDatas(item.children);
                adapter.notifyDataSetChanged();
            }
        }
    }

    public void setOnHotCommentListener(OnHotCommentListener onHotCommentListener) {
        this.onHotCommentListener = onHotCommentListener;
    }

    public interface OnHotCommentListener {
        void onClickComment(HotComment hotComment);

        void onClickShare(HotComment hotComment);

        void onClickLike(HotComment hotComment);
    }
}
