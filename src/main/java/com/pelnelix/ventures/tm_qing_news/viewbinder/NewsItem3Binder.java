/*
 * Binds an Information item into a list row with three images. Unlike the single-image row, all
 * per-item work lives in ViewHolder.bind, and onBindViewHolder only reports the item and delegates
 * to it. The holder reads the app config once from AppConfiger when it is created, builds
 * center-cropped rounded image options, and sets up click listeners that use the item field that
 * bind stores. The images come from the item's comma-separated thumbnail string, one URL for each
 * image view.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.pelnelix.ventures.devkit.pojo.AppConfig;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.AppConfiger;
import com.pelnelix.ventures.tm_qing_news.common.AudioPlayer;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.common.HostDrawable;
import com.pelnelix.ventures.tm_qing_news.common.LabelHelper;
import com.pelnelix.ventures.tm_qing_news.common.NavigateUtils;
import com.pelnelix.ventures.tm_qing_news.common.Track;
import com.pelnelix.ventures.tm_qing_news.common.UIUtils;
import com.pelnelix.ventures.tm_qing_news.db.HistoryHelper;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;
import com.pelnelix.ventures.tm_qing_news.ui.TagListActivity;

import me.drakeet.multitype.ItemViewBinder;

public class NewsItem3Binder extends ItemViewBinder<Information, NewsItem3Binder.ViewHolder> {

    /**
     * Decides whether tapping the class tag opens TagListActivity. It is handed to each holder at
     * creation, so changing it later leaves existing holders as they were.
     */
    protected boolean showTag=true;

    public NewsItem3Binder() {
    }

    public NewsItem3Binder(boolean showTag) {
        this.showTag = showTag;
    }

    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.tm_qing_news_news_item3_layout, parent, false);
        return new ViewHolder(view,showTag);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull Information item) {
        // Reported on every bind, before the holder fills its views.
        Track.showItem(item.informationId);
        holder.bind(item);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView title, newsDate, newsSource, tvType, tvTag,audioState;
        private ImageView leftImage, middleImage, rightImage;
        private RequestOptions options;
        private Information item;
        private View viewMagin;
        private ImageView imageAudio,imvScan,imvLike;
        private LinearLayout linearLabel;
        private TextView tvScan,tvLike;
        /**
         * Read once in the constructor from the AppConfiger singleton. It drives the picType,
         * class tag and exposure choices on every bind, so a holder never sees a config change
         * made after it was created.
         */
        private AppConfig.Config config;

        ViewHolder(View view,boolean showTag) {
            super(view);
            title = view.findViewById(R.id.news_title);
            newsDate = view.findViewById(R.id.news_date);
            newsSource = view.findViewById(R.id.news_source);
            leftImage = view.findViewById(R.id.frame1_iv);
            middleImage = view.findViewById(R.id.frame2_iv);
            rightImage = view.findViewById(R.id.frame3_iv);
            tvType = view.findViewById(R.id.type);
            linearLabel = view.findViewById(R.id.linear_label);
            tvTag = view.findViewById(R.id.tag);
            viewMagin = view.findViewById(R.id.view_magin);
            imageAudio = view.findViewById(R.id.image_audio);
            audioState = view.findViewById(R.id.audio_state);
            tvScan = view.findViewById(R.id.tv_scan);
            tvLike = view.findViewById(R.id.tv_like);
            imvScan = view.findViewById(R.id.imv_scan);
            imvLike = view.findViewById(R.id.imv_like);
            CommonUtils.setTextSpance(title);
            // MultiTransformation runs CenterCrop before RoundedCorners, so the 6dp corners are
            // cut on the already cropped image. The fallback drawable covers a null URL, which
            // happens for the third image.
            options = new RequestOptions().fallback(HostDrawable.getItemRoundDefaultImg()).error(HostDrawable.getItemRoundDefaultImg())
                    .placeholder(HostDrawable.getItemRoundDefaultImg())
                    .transform(new MultiTransformation(new CenterCrop(), new RoundedCorners(CommonUtils.dip2px(view.getContext(), 6)))
                    );
            config = AppConfiger.getInstance().getConfig(itemView.getContext());
            // Unlike the single-image row, this navigates first and records the click in history
            // afterwards.
            itemView.setOnClickListener(v -> {
                NavigateUtils.navigate(itemView.getContext(), item);
                HistoryHelper.clickInformation(item, title);
            });
            tvTag.setOnClickListener(v -> {
                if (showTag)TagListActivity.start(v.getContext(), tvTag.getText().toString());
            });
            // Both audio views play the item currently stored in the holder, through the shared
            // AudioPlayer instance.
            imageAudio.setOnClickListener(v-> AudioPlayer.getInstance(itemView.getContext()).playItemAudio(item, itemView.getContext()));
            audioState.setOnClickListener(v->AudioPlayer.getInstance(itemView.getContext()).playItemAudio(item, itemView.getContext()));
        }

        void bind(Information item) {
            // Stored first so the click and audio listeners set up in the constructor act on this
            // item.
            this.item = item;
            if (TextUtils.isEmpty(item.resource)) {
                newsSource.setVisibility(View.GONE);
            } else {
                newsSource.setVisibility(View.VISIBLE);
                newsSource.setText(item.resource);
            }
            // When time is empty the date is made INVISIBLE with the placeholder text "1", so it
            // still takes its layout space, unlike GONE.
            if (!TextUtils.isEmpty(item.time)) {
                newsDate.setText(item.time);
                newsDate.setVisibility(View.VISIBLE);
            } else {
                newsDate.setText("1");
                newsDate.setVisibility(View.INVISIBLE);
            }
            HistoryHelper.bind(item, title);
            LabelHelper.showTopTitle(title, item, 3);

            // Only a string of three parts or more gives rightImage a URL. For "a,b,c" and
            // "a,b,c,d", rightImage loads "c". leftImage and middleImage always take the first two
            // entries.
            String[] thumbnails = item.thumbnail.split(",");
            String imgUrl3 = null;
            if (thumbnails.length >= 3) {
                imgUrl3 = thumbnails[2];
            }

            // "yj" selects the shared rounded options. Other values build plain options for each
            // image. For a null imgUrl3, Glide shows the fallback drawable with the rounded
            // options, and the error drawable with the plain ones, since those set no fallback.
            if (config != null && "yj".equals(config.picType)){
                Glide.with(leftImage).load(thumbnails[0]).apply(options).into(leftImage);
                Glide.with(middleImage).load(thumbnails[1]).apply(options).into(middleImage);
                Glide.with(rightImage).load(imgUrl3).apply(options).into(rightImage);
            }else {
                Glide.with(leftImage).load(thumbnails[0]).apply(new RequestOptions().placeholder(HostDrawable.getItemDefaultImg()) .error(HostDrawable.getItemDefaultImg())).into(leftImage);
                Glide.with(middleImage).load(thumbnails[1]).apply(new RequestOptions().placeholder(HostDrawable.getItemDefaultImg()) .error(HostDrawable.getItemDefaultImg())).into(middleImage);
                Glide.with(rightImage).load(imgUrl3).apply(new RequestOptions().placeholder(HostDrawable.getItemDefaultImg()) .error(HostDrawable.getItemDefaultImg())).into(rightImage);
            }


            NavigateUtils.Type navigateType = NavigateUtils.getNavigateType(itemView.getContext(),item);
            if (navigateType == null) {
                tvType.setVisibility(View.INVISIBLE);
            } else {
                tvType.setVisibility(View.VISIBLE);
                Drawable drawable = tvType.getContext().getDrawable(navigateType.resId);
                // Only the left drawable is swapped. The top, right and bottom drawables, at
                // indexes 1 to 3, are passed back unchanged.
                tvType.setCompoundDrawablesWithIntrinsicBounds(drawable, tvType.getCompoundDrawables()[1], tvType.getCompoundDrawables()[2], tvType.getCompoundDrawables()[3]);
                tvType.setText(navigateType.name);
            }
            // The class tag and the viewMagin spacer are shown in turn, so exactly one of them
            // fills the slot.
            if (config != null && config.isShowClassTag && !TextUtils.isEmpty(item.className)) {
                tvTag.setVisibility(View.VISIBLE);
                viewMagin.setVisibility(View.GONE);
                tvTag.setText(item.className);
            } else {
                tvTag.setVisibility(View.GONE);
                viewMagin.setVisibility(View.VISIBLE);
            }
            // The counts show only when scanNumFront reaches config.exposureThreshold and the
            // style is left_img_show or right_img_show. With a threshold of 50, a count of 49
            // hides all four views.
            if (config == null || item.scanNumFront < config.exposureThreshold || !("left_img_show".equals(item.style) ||"right_img_show".equals(item.style)) ){
                tvScan.setVisibility(View.GONE);
                tvLike.setVisibility(View.GONE);
                imvScan.setVisibility(View.GONE);
                imvLike.setVisibility(View.GONE);
            }else{
                tvScan.setText(UIUtils.int2String(item.scanNumFront));
                tvLike.setText(UIUtils.int2String(item.thumbsUpNumFront));
                tvScan.setVisibility(View.VISIBLE);
                tvLike.setVisibility(View.VISIBLE);
                imvScan.setVisibility(View.VISIBLE);
                imvLike.setVisibility(View.VISIBLE);
            }
            NavigateUtils.setAudioListState(audioState,imageAudio,linearLabel,item);
        }
    }
}
