/*
 * Shows followed matrices as a grid of fixed-width cells, each with a round logo, a name, an
 * optional identity badge and a follow button. addList loads the data, and onBindViewHolder copies
 * each MatrixInfo into a recycled holder and records it there. The listeners are built once in the
 * holder's constructor, so they read whichever item the holder holds at tap time. Tapping the logo
 * opens either a configured activity or the matrix page via startToPerSonMatrix. Tapping the
 * button needs a logged-in user, shows a loading animation while FollowUtils runs the request, and
 * on success drops the item from the shared list.
 */
package com.ixnevex.matrixnum.binder.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class MediaAttentAdapter extends RecyclerView.Adapter<MediaAttentAdapter.AttentMediaViewHolder> {
    /**
     * Owned by the adapter: addList replaces its contents and a successful button tap removes
     * entries, so positions shift after either.
     */
    private List<MatrixInfo> matrixInfoList = new ArrayList<>();

    @NonNull
    @Override
    public AttentMediaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the cell itself; passing parent
        // still gives the inflated root its layout params.
        return new AttentMediaViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.media_item_attent_grad_new, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AttentMediaViewHolder holder, int position) {
        final MatrixInfo matrixInfo = matrixInfoList.get(position);
        // Recorded so the constructor's listeners act on the item this recycled holder now shows,
        // not the one it was built for.
        holder.matrixInfo = matrixInfo;
        holder.text_from.setText(matrixInfo.matrix_name);
        GlideUtils.loadCircleImage(holder.itemView.getContext(), matrixInfo.matrix_logo, holder.matrix_head);

        // mutate() gives this view its own drawable state, so the stroke colour set below does not
        // leak to other cells sharing the background resource; the cast requires the layout's
        // background to be a GradientDrawable.
        GradientDrawable drawable = (GradientDrawable) holder.text_attent.getBackground().mutate();
        // The badge appears only when identify is 1 and typeIcon is non-empty; otherwise it is
        // hidden so a recycled cell cannot keep the previous item's badge.
        if (matrixInfo.identify == 1 && !TextUtils.isEmpty(matrixInfo.typeIcon)) {
            GlideUtils.loadCircleImage(holder.itemView.getContext(), matrixInfo.typeIcon, holder.indentify_icon);
            holder.indentify_icon.setVisibility(View.VISIBLE);
        } else {
            holder.indentify_icon.setVisibility(View.GONE);
        }
        // is_follow 1 gives the grey followed label and outline; any other value gives the
        // theme-coloured add state. Both branches set text, colour and stroke, fully resetting
        // recycled cells.
        if (matrixInfo.is_follow == 1) {
            holder.text_attent.setText(holder.itemView.getContext().getResources().getString(R.string.matrix_like_media_attented));
            holder.text_attent.setTextColor(Color.parseColor("#D4D4D4"));
            drawable.setStroke(2, Color.parseColor("#D4D4D4"));
            holder.text_attent.setBackground(drawable);
        } else {
            holder.text_attent.setText(holder.itemView.getContext().getResources().getString(R.string.matrix_like_media_attent_add));
            holder.text_attent.setTextColor(holder.themeColor);
            drawable.setStroke(2, holder.themeColor);
            holder.text_attent.setBackground(drawable);
        }
    }

    @Override
    public int getItemCount() {
        return matrixInfoList.size();
    }

    /**
     * Replaces rather than appends: an empty list clears the grid, and the full refresh redraws
     * every cell.
     */
    public void addList(List<MatrixInfo> matrixInfo) {
        matrixInfoList.clear();
        matrixInfoList.addAll(matrixInfo);
        notifyDataSetChanged();
    }


    class AttentMediaViewHolder extends RecyclerView.ViewHolder {

        private FrameLayout mFrameLayout;
        private LinearLayout linear_grid_default;
        private MatrixInfo matrixInfo;
        private ImageView matrix_head, add_attentioned, indentify_icon;
        private TextView text_attent, text_from;
        /**
         * Read once per holder at construction and reused by every bind of this holder.
         */
        private int themeColor;
        private Animation animation;

        public AttentMediaViewHolder(@NonNull View itemView) {
            super(itemView);
            matrix_head = itemView.findViewById(R.id.matrix_head);
            text_from = itemView.findViewById(R.id.text_from);
            text_attent = itemView.findViewById(R.id.text_attent);
            add_attentioned = itemView.findViewById(R.id.add_attentioned);
            linear_grid_default = itemView.findViewById(R.id.linear_grid_default);
            indentify_icon = itemView.findViewById(R.id.indentify_icon);
            mFrameLayout = itemView.findViewById(R.id.linear_grid_main);

            // Four items per screen width
            int width = UITools.getWindowWidth(itemView.getContext());
            ViewGroup.LayoutParams layoutParams = linear_grid_default.getLayoutParams();
            // Example: a 1081 px window gives 1081 / 4.0 = 270.25, truncated by the cast to 270
            // px.
            layoutParams.width = (int) (width / 4.0);
            linear_grid_default.setLayoutParams(layoutParams);

            themeColor = ServerConfig.getThemeColor(itemView.getContext());

            matrix_head.setOnClickListener(v -> {
                // Jump to a configured activity by class name, otherwise open the matrix home page
                if (matrixInfo.isJump == 1) {
                    // A class name that cannot be loaded, or an activity that cannot be started,
                    // is caught and printed, so the tap does nothing visible.
                    try {
                        Intent intent = new Intent(itemView.getContext(), Class.forName(matrixInfo.androidAddress));
                        // androidParams is passed through unchanged under the "json_parameter"
                        // extra.
                        intent.putExtra("json_parameter", matrixInfo.androidParams);
                        itemView.getContext().startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    startToPerSonMatrix(itemView.getContext(), matrixInfo.matrix_id);
                }
            });

            // One animation instance per holder, reused on every tap of this cell; the linear
            // interpolator keeps its rate constant.
            animation = AnimationUtils.loadAnimation(itemView.getContext(), R.anim.matrix_loading_animation);
            animation.setInterpolator(new LinearInterpolator());
            text_attent.setOnClickListener(v -> {

                User user = UITools.toLogin(itemView.getContext());
                // A null user stops the tap before any view changes, so the button stays as it
                // was.
                if (null == user) {
                    return;
                }
                // The loading view replaces the button until one of the two callbacks restores it.
                add_attentioned.setVisibility(View.VISIBLE);
                text_attent.setVisibility(View.GONE);
                add_attentioned.startAnimation(animation);
                // The tapped item is kept: the holder may be rebound to another item before the
                // reply arrives.
                final MatrixInfo tapped = matrixInfo;
                // The current is_follow value travels with the request; nothing is changed locally
                // before the reply.
                FollowUtils.followOrCancel(itemView.getContext(), tapped.matrix_id, user.getId(), tapped.is_follow, new FollowUtils.FollowCallBack() {
                    @Override
                    public void onSucc(Matrixlist matrixlist, String message) {
                        // After the button is restored, the tapped item is removed from the list
                        // whatever its follow state was, so the cell disappears. A full refresh is
                        // used because every later position moves down by one.
                        UITools.toastShowLong(itemView.getContext(), message);
                        add_attentioned.clearAnimation();
                        add_attentioned.setVisibility(View.GONE);
                        text_attent.setVisibility(View.VISIBLE);
                        matrixInfoList.remove(tapped);
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onFail(String message) {
                        // Failure restores the button and shows the message, leaving the list and
                        // is_follow untouched.
                        add_attentioned.clearAnimation();
                        add_attentioned.setVisibility(View.GONE);
                        text_attent.setVisibility(View.VISIBLE);
                        UITools.toastShowLong(itemView.getContext(), message);
                    }
                });

            });

        }
    }

    /**
     * Picks the newer or older matrix page by ServerConfig.isNewHeadStyle(); both receive the id
     * under the "matrix_id" extra.
     */
    private void startToPerSonMatrix(Context context, int id) {
        Intent intent;
        if (ServerConfig.isNewHeadStyle()) {
            intent = new Intent(context, PersonalMatrixNewActivity.class);
        } else {
            intent = new Intent(context, PersonalMatrixActivity.class);
        }
        intent.putExtra("matrix_id", id);
        context.startActivity(intent);
    }
}
