/*
 * Lists area matrices as rows with a round logo, name, follower count and follow button, bound
 * from a list of AreaMatrix that addList replaces. Each holder keeps the item it last bound, and
 * the listeners built once in its constructor act on that item at tap time. A row tap opens either
 * an activity named by the item or the matrix page. A button tap needs a logged-in user and shows
 * a loading animation while FollowUtils runs. On success the tapped item's isFollow flips in place
 * and only that row is rebound.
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
import com.ixnevex.matrixnum.bean.AreaMatrix;
import com.ixnevex.matrixnum.bean.Matrixlist;
import com.ixnevex.matrixnum.config.ServerConfig;
import com.ixnevex.matrixnum.ui.activity.PersonalMatrixActivity;
import com.ixnevex.matrixnum.ui.activity.PersonalMatrixNewActivity;
import com.ixnevex.matrixnum.utils.FollowUtils;
import com.ixnevex.matrixnum.utils.GlideUtils;
import com.ixnevex.matrixnum.utils.UITools;

import java.util.ArrayList;
import java.util.List;

public class MediaNmAdapter extends RecyclerView.Adapter<MediaNmAdapter.ViewHolder> {

    /**
     * Owned by the adapter; addList replaces it and successful follow taps edit its items in
     * place.
     */
    private List<AreaMatrix> areaMatrixList = new ArrayList<>();

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Shares the row layout with MediaClassAdapter, so both holders look up the same view ids.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_media_nm_matrix_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final AreaMatrix areaMatrix = areaMatrixList.get(position);
        // Kept on the holder so the click listeners read the item currently shown rather than the
        // one at creation.
        holder.areaMatrix = areaMatrix;
        GlideUtils.loadCircleImage(holder.itemView.getContext(), areaMatrix.matrixLogo, holder.imageLogo);
        holder.mediaName.setText(areaMatrix.matrixName);
        // followNum is formatted into the count string resource, which must have a placeholder
        // that accepts it.
        holder.tvAttentionNum.setText(String.format(holder.itemView.getContext().getResources().getString(R.string.matrix_like_short_attent_num), areaMatrix.followNum));
        // mutate() isolates this row's background so the stroke colour does not spread to rows
        // sharing the resource; the background must be a GradientDrawable for the cast.
        GradientDrawable drawable = (GradientDrawable) holder.tvAttent.getBackground().mutate();
        // isFollow 1 selects the grey followed look; any other value selects the theme-coloured
        // add look, and both set text, colour and stroke.
        if (areaMatrix.isFollow == 1) {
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
        return areaMatrixList.size();
    }

    /**
     * Clears first, so it replaces rather than appends, then redraws every row.
     */
    public void addList(List<AreaMatrix> areaMatrix) {
        areaMatrixList.clear();
        areaMatrixList.addAll(areaMatrix);
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageLogo, addAttentioned;
        private TextView mediaName, tvAttent, tvAttentionNum;
        /**
         * Read once when the holder is built and reused for each bind.
         */
        private int themeColor;
        private Animation animation;
        private AreaMatrix areaMatrix;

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

            itemView.setOnClickListener(v -> {

                // Jump to a configured activity by class name, otherwise open the matrix home page
                if (areaMatrix.isJump == 1) {
                    // A class that cannot be loaded or started is caught and printed, and the tap
                    // then does nothing visible.
                    try {
                        Intent intent = new Intent(itemView.getContext(), Class.forName(areaMatrix.androidAddress));
                        intent.putExtra("json_parameter", areaMatrix.androidParams);
                        itemView.getContext().startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {

                    Intent intent;
                    // The newer or older matrix page is chosen by ServerConfig.isNewHeadStyle();
                    // either receives matrixId as "matrix_id".
                    if (ServerConfig.isNewHeadStyle()) {
                        intent = new Intent(itemView.getContext(), PersonalMatrixNewActivity.class);
                    } else {
                        intent = new Intent(itemView.getContext(), PersonalMatrixActivity.class);
                    }
                    intent.putExtra("matrix_id", areaMatrix.matrixId);
                    itemView.getContext().startActivity(intent);
                }
            });

            tvAttent.setOnClickListener(v -> {
                User user = UITools.toLogin(itemView.getContext());
                // A null user stops the tap before the button is touched.
                if (null == user) {
                    return;
                }
                // The loading view stands in for the button until a callback restores it.
                addAttentioned.setVisibility(View.VISIBLE);
                tvAttent.setVisibility(View.GONE);
                addAttentioned.startAnimation(animation);
                // The current isFollow value goes with the request. It is flipped locally only
                // after success, on the item tapped: the holder may be rebound meanwhile.
                final AreaMatrix tapped = areaMatrix;
                FollowUtils.followOrCancel(itemView.getContext(), tapped.matrixId, user.getId(), tapped.isFollow, new FollowUtils.FollowCallBack() {
                    @Override
                    public void onSucc(Matrixlist matrixlist, String message) {

                        // Toggle the follow state locally and refresh this item
                        if (tapped.isFollow == 1) {
                            tapped.isFollow = 0;
                        } else {
                            tapped.isFollow = 1;
                        }
                        // tapped was changed in place, so set() stores the same object at its
                        // position when the callback runs (none if the list was replaced). The
                        // payload is ignored by the two-argument bind, so the row is fully redrawn.
                        int position = areaMatrixList.indexOf(tapped);
                        if (position >= 0) {
                            areaMatrixList.set(position, tapped);
                            notifyItemChanged(position, tapped);
                        }
                        UITools.toastShowLong(itemView.getContext(), message);
                        addAttentioned.clearAnimation();
                        addAttentioned.setVisibility(View.GONE);
                        tvAttent.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFail(String message) {
                        // On failure isFollow is not changed, so the restored button still shows
                        // the state sent with the request.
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
