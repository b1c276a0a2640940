/*
 * Lists matrices as rows with a round logo, name, follower count and follow button, bound from a
 * list of MatrixInfo that addList replaces. Each holder remembers the item it last bound in info,
 * and its row and button listeners, created once per holder, act on that item. Tapping the row
 * opens the matrix page. Tapping the button asks for a logged-in user, shows a loading animation
 * during the FollowUtils request, and on success flips is_follow in place and rebinds just that
 * row.
 */
package com.ixnevex.matrixnum.binder.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnevex.fc.android.sdk.core.user.User;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.MatrixInfo;
import com.ixnevex.matrixnum.bean.Matrixlist;
import com.ixnevex.matrixnum.config.ServerConfig;
import com.ixnevex.matrixnum.ui.activity.PersonalMatrixActivity;
import com.ixnevex.matrixnum.ui.activity.PersonalMatrixNewActivity;
import com.ixnevex.matrixnum.utils.FollowUtils;
import com.ixnevex.matrixnum.utils.GlideUtils;
import com.ixnevex.matrixnum.utils.UITools;

import java.util.ArrayList;
import java.util.List;

public class MediaClassAdapter extends RecyclerView.Adapter<MediaClassAdapter.ViewHolder> {

    /**
     * Owned by the adapter; replaced by addList, and its items are edited in place by successful
     * follow taps.
     */
    private List<MatrixInfo> matrixInfos = new ArrayList<>();

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Uses the same row layout as MediaNmAdapter, so the view ids looked up in the holder must
        // exist in it.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_media_nm_matrix_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // Stored so the listeners set up in the constructor read this item when tapped, even after
        // recycling.
        holder.info = matrixInfos.get(position);

        final MatrixInfo matrixInfo = matrixInfos.get(position);
        GlideUtils.loadCircleImage(holder.itemView.getContext(), matrixInfo.matrix_logo, holder.imageLogo);
        holder.mediaName.setText(matrixInfo.matrix_name);
        // followNum is substituted into the localized count string, so that resource must hold a
        // placeholder matching its type.
        holder.tvAttentionNum.setText(String.format(holder.itemView.getContext().getResources().getString(R.string.matrix_like_short_attent_num), matrixInfo.followNum));

        // mutate() keeps the stroke change on this row only; the cast requires the background to
        // be a GradientDrawable.
        GradientDrawable drawable = (GradientDrawable) holder.tvAttent.getBackground().mutate();
        // is_follow 1 shows the grey followed state; any other value shows the theme-coloured add
        // state, and both branches reset every property a recycled row may carry.
        if (matrixInfo.is_follow == 1) {
            holder.tvAttent.setText(holder.itemView.getContext().getResources().getString(R.string.matrix_like_media_attented));
            holder.tvAttent.setTextColor(Color.parseColor("#D4D4D4"));
            drawable.setStroke(2, Color.parseColor("#D4D4D4"));
            holder.tvAttent.setBackground(drawable);
        } else {
            holder.tvAttent.setText(holder.itemView.getContext().getResources().getString(R.string.matrix_like_media_attent_add));
            holder.tvAttent.setTextColor(holder.themeColor);
            drawable.setStroke(2, holder.themeColor);
            holder.tvAttent.setBackground(drawable);
        }

    }

    @Override
    public int getItemCount() {
        return matrixInfos.size();
    }

    /**
     * Clears before adding, so this replaces the whole list; a full refresh follows.
     */
    public void addList(List<MatrixInfo> list) {
        matrixInfos.clear();
        matrixInfos.addAll(list);
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageLogo,addAttentioned;
        private TextView mediaName, tvAttent, tvAttentionNum;
        /**
         * Fetched once per holder and used by each bind of this holder.
         */
        private int themeColor;
        private Animation animation;
        private MatrixInfo info;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageLogo = itemView.findViewById(R.id.image_logo);
            tvAttent = itemView.findViewById(R.id.tv_attent);
            mediaName = itemView.findViewById(R.id.media_name);
            tvAttentionNum = itemView.findViewById(R.id.tv_attention_num);
            addAttentioned = itemView.findViewById(R.id.add_attentioned);
            themeColor = ServerConfig.getThemeColor(itemView.getContext());

            animation = AnimationUtils.loadAnimation(itemView.getContext(), R.anim.matrix_loading_animation);
            animation.setInterpolator(new LinearInterpolator());
            // The row always opens the matrix page, with no isJump check, choosing the newer or
            // older activity by ServerConfig.isNewHeadStyle().
            itemView.setOnClickListener(v -> {

                Intent intent;
                if (ServerConfig.isNewHeadStyle()) {
                    intent = new Intent(itemView.getContext(), PersonalMatrixNewActivity.class);
                } else {
                    intent = new Intent(itemView.getContext(), PersonalMatrixActivity.class);
                }
                // info is the item bound most recently, so the id matches what the row currently
                // shows.
                intent.putExtra("matrix_id", info.matrix_id);
                itemView.getContext().startActivity(intent);
            });

            tvAttent.setOnClickListener(v -> {

                // A null user ends the tap with the button unchanged.
                User user = UITools.toLogin(itemView.getContext());
                if (null == user) {
                    return;
                }
                // The button is hidden behind the loading view until a callback restores it.
                addAttentioned.setVisibility(View.VISIBLE);
                tvAttent.setVisibility(View.GONE);
                addAttentioned.startAnimation(animation);
                // The tapped item is kept: the holder may be rebound to another item before the
                // reply arrives.
                final MatrixInfo tapped = info;
                FollowUtils.followOrCancel(itemView.getContext(), tapped.matrix_id, user.getId(), tapped.is_follow, new FollowUtils.FollowCallBack() {
                    @Override
                    public void onSucc(Matrixlist matrixlist, String message) {
                        // Toggle the follow state locally and refresh this item
                        if (tapped.is_follow == 1) {
                            tapped.is_follow = 0;
                        } else {
                            tapped.is_follow = 1;
                        }
                        // tapped was changed in place, so set() writes back the same object at the
                        // position it has when the callback runs (none if the list was replaced).
                        // The payload is ignored by the two-argument onBindViewHolder, so the row
                        // is fully rebound.
                        int position = matrixInfos.indexOf(tapped);
                        if (position >= 0) {
                            matrixInfos.set(position, tapped);
                            notifyItemChanged(position, tapped);
                        }
                        UITools.toastShowLong(itemView.getContext(), message);
                        addAttentioned.clearAnimation();
                        addAttentioned.setVisibility(View.GONE);
                        tvAttent.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFail(String message) {
                        // Failure leaves is_follow as it was, so the row still shows the state the
                        // server was asked to change.
                        addAttentioned.clearAnimation();
                        addAttentioned.setVisibility(View.GONE);
                        tvAttent.setVisibility(View.VISIBLE);
                        UITools.toastShowLong(itemView.getContext(), message);
                    }
                });
            });

        }
    }
}
