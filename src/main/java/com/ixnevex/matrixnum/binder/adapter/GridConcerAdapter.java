/*
 * Shows a list of MatrixInfo entries as cells with a round logo, a name and a follow button whose
 * text and outline reflect is_follow. Tapping a cell opens the personal matrix page for its
 * matrix_id, and ServerConfig.isNewHeadStyle() picks which of two activities is used. Tapping the
 * button runs a 2.5 second debounce and a login check, then hands the current follow state to
 * FollowUtils.followOrCancel. On success it shows the returned message and posts an add or cancel
 * attention event on the default EventBus.
 */
package com.ixnevex.matrixnum.binder.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.MatrixInfo;
import com.ixnevex.matrixnum.bean.Matrixlist;
import com.ixnevex.matrixnum.config.ServerConfig;
import com.ixnevex.matrixnum.event.EventAddAttention;
import com.ixnevex.matrixnum.event.EventCancelAttention;
import com.ixnevex.matrixnum.ui.activity.PersonalMatrixActivity;
import com.ixnevex.matrixnum.ui.activity.PersonalMatrixNewActivity;
import com.ixnevex.matrixnum.utils.FollowUtils;
import com.ixnevex.matrixnum.utils.GlideUtils;
import com.ixnevex.matrixnum.utils.UITools;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GridConcerAdapter extends RecyclerView.Adapter<GridConcerAdapter.GridConCerViewHolder> {
    private List<MatrixInfo> matrixInfoList = new ArrayList<>();

    /**
     * The field then refers to the caller's own list object, so later changes the caller makes to
     * it show only after the adapter is notified, and a null list fails in getItemCount.
     */
    public GridConcerAdapter(List<MatrixInfo> matrixInfos) {
        matrixInfoList = matrixInfos;
    }

    @NonNull
    @Override
    public GridConCerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_matrix_grid_concer_layout, parent, false);
        return new GridConCerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GridConCerViewHolder holder, int position) {
        // The item is stored on the holder because both click listeners read holder.info when
        // tapped, so a recycled holder acts on the item it last showed.
        MatrixInfo matrixInfo = matrixInfoList.get(position);
        holder.info = matrixInfo;

        GlideUtils.loadCircleImage(holder.itemView.getContext(), matrixInfo.matrix_logo, holder.imageMatrixLogo);

        holder.tvMatrixName.setText(matrixInfo.matrix_name);

        // mutate() gives this view its own copy of the background, so setting the stroke does not
        // recolour other buttons that share the drawable resource; the cast requires a
        // GradientDrawable background.
        GradientDrawable drawable = (GradientDrawable) holder.tvAttent.getBackground().mutate();
        // An is_follow of 1 shows the followed text and a 2 px outline in a fixed colour; any
        // other value shows the add text in the theme colour.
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
        return matrixInfoList.size();
    }

    class GridConCerViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageMatrixLogo;
        private TextView tvMatrixName;
        private TextView tvAttent;
        private int themeColor;
        private MatrixInfo info;

        public GridConCerViewHolder(@NonNull View itemView) {
            super(itemView);
            imageMatrixLogo = itemView.findViewById(R.id.image_matrix_logo);
            tvMatrixName = itemView.findViewById(R.id.tv_matrix_name);
            tvAttent = itemView.findViewById(R.id.tv_attent);
            themeColor = ServerConfig.getThemeColor(itemView.getContext());

            itemView.setOnClickListener(v -> {
                Intent intent = new Intent();
                intent.putExtra("matrix_id", info.matrix_id);
                if (ServerConfig.isNewHeadStyle()) {
                    intent.setClass(itemView.getContext(), PersonalMatrixNewActivity.class);
                } else {
                    intent.setClass(itemView.getContext(), PersonalMatrixActivity.class);
                }
                itemView.getContext().startActivity(intent);
            });
            tvAttent.setOnClickListener(v -> {
                // Taps within 2500 ms of the last accepted tap on this holder are ignored, and the
                // first tap passes because lastClick starts at 0. For example, taps at t, t+1000
                // and t+3000 run only the first and third.
                if (System.currentTimeMillis() - lastClick < 2500) {
                    //点击过快
                    return;
                }
                lastClick = System.currentTimeMillis();
                // lastClick is already updated, so a tap that stops here for login still blocks
                // the next 2.5 s. The returned user is not used, because the user id comes from
                // ServerConfig.
                if (UITools.toLogin(itemView.getContext()) == null) return;
                FollowUtils.followOrCancel(itemView.getContext(), info.matrix_id, ServerConfig.getUserId(itemView.getContext()), info.is_follow, new FollowUtils.FollowCallBack() {
                    @Override
                    public void onSucc(Matrixlist matrixlist, String message) {
                        UITools.toastShowLong(itemView.getContext(), message);
                        // This listener never changes is_follow, so a value of 1 means the item
                        // was followed when tapped, and a cancel event is posted.
                        if (info.is_follow == 1) {
                            EventBus.getDefault().post(new EventCancelAttention());
                        } else {
                            EventBus.getDefault().post(new EventAddAttention());
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        UITools.toastShowLong(itemView.getContext(), msg);
                    }
                });
            });
        }

        private long lastClick = 0L;
    }
}
