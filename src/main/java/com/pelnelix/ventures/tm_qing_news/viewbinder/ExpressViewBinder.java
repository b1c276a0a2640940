/*
 * Renders a Plates.Plate as a news-flash strip: a NoticeView rotates the plate's serviceLists
 * entries next to an icon whose width follows a configured aspect ratio. The holder stores the
 * bound plate so the "more" button and the icon can both open TMNewsListMoreActivity with the
 * plate's name, id and template style. Tapping a rotating notice navigates straight to that
 * Information entry. bind must run before either "more" listener fires, because both read the
 * stored plate.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.NavigateUtils;
import com.pelnelix.ventures.tm_qing_news.common.Track;
import com.pelnelix.ventures.tm_qing_news.common.UIUtils;
import com.pelnelix.ventures.tm_qing_news.pojo.Plates;
import com.pelnelix.ventures.tm_qing_news.ui.TMNewsListMoreActivity;
import com.pelnelix.ventures.tm_qing_news.widget.NoticeView;

import me.drakeet.multitype.ItemViewBinder;

public class ExpressViewBinder extends ItemViewBinder<Plates.Plate, ExpressViewBinder.ViewHolder> {

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.tm_qing_news_express_layout, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, Plates.Plate item) {
        // All work goes to the holder so it can keep the plate for its listeners.
        holder.bind(item);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private NoticeView newsTitle;
        private ImageView imageExpress;
        private Plates.Plate item;
        private LinearLayout linearLayout;

        ViewHolder(View itemView) {
            super(itemView);
            linearLayout = itemView.findViewById(R.id.linearLayout);
            newsTitle = itemView.findViewById(R.id.news_title);
            imageExpress = itemView.findViewById(R.id.image_express);
            newsTitle.setOnNoticeClickListener((position, info) -> NavigateUtils.navigate(itemView.getContext(), info));
            itemView.findViewById(R.id.news_more).setOnClickListener(view -> {
                Context context = itemView.getContext();
                // A missing templateConf sends a null plate_style extra instead of failing.
                String templateStyle = item.templateConf == null ? null : item.templateConf.style;
                Intent intent = new Intent(context, TMNewsListMoreActivity.class);
                intent.putExtra("title", item.plateName);
                intent.putExtra("plate_id", item.plateId);
                intent.putExtra("plate_style", templateStyle);
                context.startActivity(intent);
            });
            imageExpress.setOnClickListener(view -> {
                Context context = itemView.getContext();
                String templateStyle = item.templateConf == null ? null : item.templateConf.style;
                Intent intent = new Intent(context, TMNewsListMoreActivity.class);
                intent.putExtra("title", item.plateName);
                intent.putExtra("plate_id", item.plateId);
                intent.putExtra("plate_style", templateStyle);
                context.startActivity(intent);
            });

        }

        private void bind(Plates.Plate item) {
            this.item = item;
            // Every entry in the list is tracked as shown on each bind, not only the notice
            // currently visible.
            for (int x = 0; x < item.serviceLists.size(); x++) {
                Track.showItem(item.serviceLists.get(x).informationId);
            }
            // The default ratio of 2 stays when no proportion is configured or when it fails to
            // parse.
            float proportionView = 2;
            if (item.extendStyle != null) {
                // A kuaixunIsShadow value of 1 picks the margin drawable; any other value uses the
                // mipmap background.
                if (item.extendStyle.kuaixunIsShadow == 1) {
                    linearLayout.setBackgroundResource(R.drawable.tm_qing_news_express_margin);
                } else {
                    Drawable drawable = itemView.getResources().getDrawable(R.mipmap.tm_qing_news_expressview_bg);
                    linearLayout.setBackground(drawable);
                }
            }
            newsTitle.addNotice(item.serviceLists);
            try {
                if (item.extendStyle != null && !TextUtils.isEmpty(item.extendStyle.kuaixunProportion)) {
                    // kuaixunProportion is a pair such as "3:1", which gives 3 / 1 = 3. A parse
                    // failure, a missing second part or any other exception is caught and leaves
                    // the default ratio.
                    String[] numberStrings = item.extendStyle.kuaixunProportion.split(":");
                    float firstNumber = Float.parseFloat(numberStrings[0]);
                    float secondNumber = Float.parseFloat(numberStrings[1]);
                    proportionView = firstNumber / secondNumber;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            ViewGroup.LayoutParams params = imageExpress.getLayoutParams();
            // Height is fixed at 60dp and width is derived from it: if dip2px gives 180 px, the
            // default ratio 2 makes the icon 360 px wide.
            int height = UIUtils.dip2px(itemView.getContext(), 60);
            params.width = (int) (height * proportionView);
            params.height = height;
            imageExpress.setLayoutParams(params);
            Glide.with(itemView.getContext()).load(item.icon).into(imageExpress);
            // The strip flips only when there is more than one notice; a single entry or an empty
            // list is stopped so it stays still.
            if (item.serviceLists.size() > 1) {
                newsTitle.startFlipping();
            } else {
                newsTitle.stopFlipping();
            }
        }

    }

}
