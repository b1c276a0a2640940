/*
 * Shows recommended MatrixInfo entries with a logo, an optional type badge, the name, the intro
 * and a follow button styled from is_follow. addList fills the list and sets listType, which a tap
 * on an item reads. Types 2 and 3 open the personal matrix page. Other types depend on the hosting
 * ConcerMoreActivity, which either opens that page or returns the matrix_id to its caller. The
 * follow button is debounced for 2.5 seconds, needs a logged-in user, and after FollowUtils
 * reports success it posts an add or cancel attention event on the default EventBus.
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnevex.fc.android.sdk.core.user.User;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.MatrixInfo;
import com.ixnevex.matrixnum.bean.Matrixlist;
import com.ixnevex.matrixnum.config.ServerConfig;
import com.ixnevex.matrixnum.event.EventAddAttention;
import com.ixnevex.matrixnum.event.EventCancelAttention;
import com.ixnevex.matrixnum.ui.activity.ConcerMoreActivity;
import com.ixnevex.matrixnum.ui.activity.PersonalMatrixActivity;
import com.ixnevex.matrixnum.ui.activity.PersonalMatrixNewActivity;
import com.ixnevex.matrixnum.utils.FollowUtils;
import com.ixnevex.matrixnum.utils.GlideUtils;
import com.ixnevex.matrixnum.utils.UITools;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * <pre>
 *     desc  : 推荐号binder
 * </pre>
 */
public class MaxtrixRecommBinder extends RecyclerView.Adapter<MaxtrixRecommBinder.RecommViewHolder> {
    /**
     * Filled only through addList, which also sets listType, the value that decides what a tap on an
     * item does.
     */
    private List<MatrixInfo> matrixInfos = new ArrayList<>();

    @NonNull
    @Override
    public RecommViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //加载布局文件
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.matrix_item_recommend, parent, false);
        return new RecommViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecommViewHolder holder,
                                 int position) {
        // Both click listeners read info, so it must be set on every bind for a recycled holder to
        // act on the item it now shows.
        holder.info = matrixInfos.get(position);
        MatrixInfo item = matrixInfos.get(position);

        // mutate() keeps the stroke change on this view's own copy of the background, and the cast
        // requires a GradientDrawable background.
        GradientDrawable drawable = (GradientDrawable) holder.add_attention.getBackground().mutate();

        // An is_follow of 1 shows the followed text in a fixed colour, and any other value shows
        // the add text in the theme colour; the outline is 2 px in both cases.
        if (item.is_follow == 1) {
            holder.add_attention.setText(holder.itemView.getContext().getResources().getString(R.string.matrix_like_media_attented));
            holder.add_attention.setTextColor(Color.parseColor("#D4D4D4"));
            drawable.setStroke(2, Color.parseColor("#D4D4D4"));
            holder.add_attention.setBackground(drawable);
        } else {
            holder.add_attention.setText(holder.itemView.getContext().getResources().getString(R.string.matrix_like_media_attent_add));
            holder.add_attention.setTextColor(holder.themeColor);
            drawable.setStroke(2, holder.themeColor);
            holder.add_attention.setBackground(drawable);
        }

        // The badge shows only when identify is 1 and typeIcon is neither null nor empty.
        // Otherwise it is set GONE, which also hides a badge left over from the holder's previous
        // item.
        if (item.identify == 1 && !TextUtils.isEmpty(item.typeIcon)) {
            holder.image_type.setVisibility(View.VISIBLE);

            GlideUtils.loadCircleImage(holder.itemView.getContext(), item.typeIcon, holder.image_type);

        } else {
            holder.image_type.setVisibility(View.GONE);
        }

        GlideUtils.loadCircleImage(holder.itemView.getContext(), item.matrix_logo, holder.image_icon);

        holder.text_from.setText(item.matrix_name);
        holder.text_message.setText(item.matrix_intro);
    }

    @Override
    public int getItemCount() {
        return matrixInfos.size();
    }

    /**
     * listType is set before notifyDataSetChanged, so every click after the refresh uses the new
     * list type.
     */
    public void addList(List<MatrixInfo> list, int itemType) {
        matrixInfos.clear();
        matrixInfos.addAll(list);
        listType = itemType;
        notifyDataSetChanged();
    }

    /**
     * ViewHolder 类
     */
    class RecommViewHolder extends RecyclerView.ViewHolder {
        private ImageView image_icon;
        private ImageView image_type;
        private TextView add_attention;
        private TextView text_from;
        private TextView text_message;
        private MatrixInfo info;
        private int themeColor;

        public RecommViewHolder(View itemView) {
            super(itemView);
            image_icon = itemView.findViewById(R.id.image_icon);
            image_type = itemView.findViewById(R.id.image_type);
            add_attention = itemView.findViewById(R.id.add_attention);
            text_from = itemView.findViewById(R.id.text_from);
            text_message = itemView.findViewById(R.id.text_message);

            // The theme colour is read once when the holder is created and then reused on every
            // bind.
            themeColor = ServerConfig.getThemeColor(itemView.getContext());

            //item点击
            itemView.setOnClickListener((View view) -> {
                Intent intent = new Intent();
                intent.putExtra("matrix_id", info.matrix_id);
                // listType is 0 until addList sets it, so taps before that take the
                // ConcerMoreActivity branch.
                if (listType == 2 || listType == 3) {
                    toPersonalMatrix(intent, itemView.getContext());
                } else {
                    // Outside types 2 and 3, the item's context must be a ConcerMoreActivity, or
                    // this cast throws ClassCastException.
                    ConcerMoreActivity concerMoreActivity = (ConcerMoreActivity) itemView.getContext();
                    if (concerMoreActivity.viewType == 0) {
                        toPersonalMatrix(intent, itemView.getContext());
                    } else {
                        // Result code 10001 carries the matrix_id extra back to whichever activity
                        // awaits ConcerMoreActivity's result, and ConcerMoreActivity then closes.
                        concerMoreActivity.setResult(10001, intent);
                        concerMoreActivity.finish();
                    }
                }
            });

            add_attention.setOnClickListener(v -> {
                // This uses a 2500 ms debounce per holder. The first tap passes because lastClick
                // starts at 0, and a tap 1000 ms after an accepted one is dropped.
                if (System.currentTimeMillis() - lastClick < 2500) {
                    //点击过快
                    return;
                }
                lastClick = System.currentTimeMillis();
                User user = UITools.toLogin(itemView.getContext());
                // A null user from toLogin ends the tap, but the debounce window has already
                // started.
                if (null == user) return;
                // Here the user id comes from the returned User, and the current is_follow value
                // is passed along unchanged.
                FollowUtils.followOrCancel(itemView.getContext(), info.matrix_id, user.getId(), info.is_follow, new FollowUtils.FollowCallBack() {
                    @Override
                    public void onSucc(Matrixlist matrixlist, String msg) {
                        UITools.toastShowLong(itemView.getContext(), msg);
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

        private long lastClick = 0l;
    }

    /**
     * 列表类型：2、3 时点击直接进入个人号页面，否则由 ConcerMoreActivity 的 viewType 决定
     */
    private int listType;

    /**
     * Both item-click branches use this method. The activity is chosen at call time, and the
     * intent already carries matrix_id.
     */
    private void toPersonalMatrix(Intent intent, Context context) {
        if (ServerConfig.isNewHeadStyle()) {
            intent.setClass(context, PersonalMatrixNewActivity.class);
        } else {
            intent.setClass(context, PersonalMatrixActivity.class);
        }
        context.startActivity(intent);
    }

}
