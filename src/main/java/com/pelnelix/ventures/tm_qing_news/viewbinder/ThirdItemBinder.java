/*
 * Binds an Information item into a row with a rounded cover, a title, a type label and a VIP icon.
 * The holder sizes the cover and sets its image options once, and its click listener opens the
 * item that was bound last. A live-module item sets the holder's module info before calling
 * setLive. Every other item hides the live state, so a recycled row does not keep an old live
 * badge.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.adapter.BaseViewHolder;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.common.GlideRoundTransform;
import com.pelnelix.ventures.tm_qing_news.common.HostDrawable;
import com.pelnelix.ventures.tm_qing_news.common.NavigateUtils;
import com.pelnelix.ventures.tm_qing_news.common.UIUtils;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;

import me.drakeet.multitype.ItemViewBinder;

public class ThirdItemBinder extends ItemViewBinder<Information, ThirdItemBinder.ThirdViewHolder> {


    @Override
    protected ThirdViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_tm_qing_news_third_layout, parent, false);
        return new ThirdViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ThirdViewHolder holder, @NonNull Information item) {
        // Stored so the listener made in the constructor navigates with the item currently shown.
        holder.information = item;

        // The options use one placeholder for loading, error and a null URL, so a missing image
        // still shows the default cover with 8-unit rounding.
        Glide.with(holder.itemView.getContext()).load(item.informationImg).apply(holder.options).into(holder.imageCover);
        holder.tvTitle.setText(item.informationTitle);

        if ("fslive".equals(item.moduleName)) { //是直播
            holder.moduleInfo = item.moduleInfo;
            holder.setLive();
        } else {
            // Cleared explicitly because a reused holder may have been bound to a live item
            // before.
            holder.liveState.setVisibility(View.GONE);
        }

        NavigateUtils.Type type = NavigateUtils.getNavigateType(holder.itemView.getContext(), item);
        // No navigation type means no label; INVISIBLE keeps the label's space so titles stay
        // aligned.
        if (type == null) {
            holder.tvType.setVisibility(View.INVISIBLE);
        } else {
            holder.tvType.setVisibility(View.VISIBLE);
            Drawable drawable = holder.tvType.getContext().getDrawable(type.resId);
            // Only the left drawable changes to the type's icon; the other three drawables are
            // kept as they are.
            holder.tvType.setCompoundDrawablesWithIntrinsicBounds(drawable,
                    holder.tvType.getCompoundDrawables()[1], holder.tvType.getCompoundDrawables()[2],
                    holder.tvType.getCompoundDrawables()[3]);
            holder.tvType.setText(type.name);
        }

        CommonUtils.setItemTextColor(holder.tvTitle);

        CommonUtils.setVipIcon(holder.imvVip, item.payType);
    }

    class ThirdViewHolder extends BaseViewHolder {

        private Information information;
        private ImageView imageCover;
        private TextView tvTitle;
        private TextView tvType;
        private ImageView imvVip;
        private RequestOptions options;

        public ThirdViewHolder(@NonNull View itemView) {
            super(itemView);

            imageCover = itemView.findViewById(R.id.image_cover);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvType = itemView.findViewById(R.id.type);
            imvVip = itemView.findViewById(R.id.imv_vip);

            CommonUtils.setTextSpance(tvTitle);

            int placeholderId = HostDrawable.getHorizantalDefaultImg();
            options = new RequestOptions()
                    .placeholder(placeholderId)
                    .error(placeholderId)
                    .fallback(placeholderId)
                    .transform(new GlideRoundTransform(itemView.getContext(), 8));

            // 封面宽度为可用宽度的三分之一
            int width = UIUtils.getWindowWidth(itemView.getContext()) - CommonUtils.dip2px(itemView.getContext(), 42);
            // Worked example: a 1080px window with 42dp at density 3 (126px) gives 954px, and 954
            // / 3 sets the cover to 318px; integer division drops any remainder.
            ViewGroup.LayoutParams params = imageCover.getLayoutParams();
            params.width = width / 3;
            imageCover.setLayoutParams(params);

            itemView.setOnClickListener(v -> {
                NavigateUtils.navigate(itemView.getContext(), information);
            });
        }
    }

}
