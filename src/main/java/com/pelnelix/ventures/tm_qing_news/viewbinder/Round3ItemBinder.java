/*
 * Binds an Information item to a news row that shows up to three thumbnails, a title, source,
 * date, an optional type badge, an optional class tag and audio controls. Each ViewHolder builds
 * its listeners and reads the app config once when created. bind() then refills every view from
 * the item and stores it in the holder's item field, which the click listeners read. Thumbnails
 * are taken from the comma-separated thumbnail string. They load with rounded corners only when
 * the config's picType is "yj".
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
import com.bumptech.glide.request.RequestOptions;
import com.pelnelix.ventures.devkit.pojo.AppConfig;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.AppConfiger;
import com.pelnelix.ventures.tm_qing_news.common.AudioPlayer;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.common.HostDrawable;
import com.pelnelix.ventures.tm_qing_news.common.LabelHelper;
import com.pelnelix.ventures.tm_qing_news.common.NavigateUtils;
import com.pelnelix.ventures.tm_qing_news.common.RoundTransformation;
import com.pelnelix.ventures.tm_qing_news.common.Track;
import com.pelnelix.ventures.tm_qing_news.db.HistoryHelper;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;
import com.pelnelix.ventures.tm_qing_news.ui.TagListActivity;

import me.drakeet.multitype.ItemViewBinder;

public class Round3ItemBinder extends ItemViewBinder<Information, Round3ItemBinder.ViewHolder> {

    /**
     * Defaults to true; when false, rows still show the class tag, but tapping it does nothing.
     */
    private boolean showTag = true;

    public Round3ItemBinder() {

    }

    public Round3ItemBinder(boolean showTag) {
        this.showTag = showTag;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.tm_qing_news_round_item3_layout, parent, false);
        return new ViewHolder(view, showTag);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull Information item) {
        // The impression is recorded on every bind, so a row scrolled back into view is tracked
        // again.
        Track.showItem(item.informationId);
        holder.bind(item);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView title;
        private TextView newsDate;
        private TextView newsSource;
        private TextView tvType;
        private LinearLayout linearLabel;
        private ImageView leftImage;
        private ImageView middleImage;
        private ImageView rightImage;

        private Information item;
        /**
         * Read once per holder; it can be null, and every use in bind() checks for that.
         */
        private AppConfig.Config config;
        private RequestOptions options;
        private TextView tvTag;
        private View viewMagin;
        private ImageView imageAudio;
        private TextView audioState;

        private TextView tvScan;
        private TextView tvLike;
        private ImageView imvScan;
        private ImageView imvLike;

        public ViewHolder(View itemView, boolean showTag) {
            super(itemView);
            title = itemView.findViewById(R.id.news_title);
            newsDate = itemView.findViewById(R.id.news_date);
            newsSource = itemView.findViewById(R.id.news_source);
            leftImage = itemView.findViewById(R.id.frame1_iv);
            middleImage = itemView.findViewById(R.id.frame2_iv);
            rightImage = itemView.findViewById(R.id.frame3_iv);
            tvType = itemView.findViewById(R.id.type);
            linearLabel = itemView.findViewById(R.id.linear_label);
            tvTag = itemView.findViewById(R.id.tag);
            viewMagin = itemView.findViewById(R.id.view_magin);
            imageAudio = itemView.findViewById(R.id.image_audio);
            audioState = itemView.findViewById(R.id.audio_state);

            tvScan = itemView.findViewById(R.id.tv_scan);
            tvLike = itemView.findViewById(R.id.tv_like);
            imvScan = itemView.findViewById(R.id.imv_scan);
            imvLike = itemView.findViewById(R.id.imv_like);

            CommonUtils.setTextSpance(title);
            config = AppConfiger.getInstance().getConfig(itemView.getContext());

            // Rounded options with a 6dp corner radius, built once and reused for every bind of
            // this holder. The round default image serves as placeholder, error and null-model
            // fallback.
            options = new RequestOptions()
                    .fallback(HostDrawable.getItemRoundDefaultImg())
                    .error(HostDrawable.getItemRoundDefaultImg())
                    .placeholder(HostDrawable.getItemRoundDefaultImg())
                    .transform(new RoundTransformation(CommonUtils.dip2px(itemView.getContext(), 6)));


            // Reads the item field at click time, so navigation and the read-history update always
            // use the latest bound item.
            itemView.setOnClickListener(view -> {
                NavigateUtils.navigate(itemView.getContext(), item);
                HistoryHelper.clickInformation(item, title);
            });

            // Opens the tag list using the tag's current text, which bind() sets from className.
            tvTag.setOnClickListener(view -> {
                if (showTag) {
                    TagListActivity.start(view.getContext(), tvTag.getText().toString());
                }
            });

            // Both audio views start playback of the currently bound item.
            imageAudio.setOnClickListener(view -> AudioPlayer.getInstance(itemView.getContext()).playItemAudio(item, itemView.getContext()));
            audioState.setOnClickListener(view -> AudioPlayer.getInstance(itemView.getContext()).playItemAudio(item, itemView.getContext()));
        }

        void bind(Information item) {
            this.item = item;

            // INVISIBLE rather than GONE keeps the source's space, so the date and tag positions
            // do not move between rows.
            if (TextUtils.isEmpty(item.resource)) {
                newsSource.setVisibility(View.INVISIBLE);
            } else {
                newsSource.setVisibility(View.VISIBLE);
                newsSource.setText(item.resource);
            }

            if (!TextUtils.isEmpty(item.time)) {
                newsDate.setText(item.time);
                newsDate.setVisibility(View.VISIBLE);
            } else {
                newsDate.setText("1");
                newsDate.setVisibility(View.INVISIBLE);
            }

            HistoryHelper.bind(item, title);
            LabelHelper.showTopTitle(title, item, 3);
            // The thumbnail string is split on commas. For example, "a.jpg,b.jpg,c.jpg" fills all
            // three slots. "a.jpg,b.jpg" leaves imgUrl3 null, because a third URL is taken only
            // when there are three parts or more.
            String[] split = item.thumbnail.split(",");
            String imgUrl2 = split.length > 1 ? split[1] : null;
            String imgUrl3 = null;
            if (split.length >= 3) {
                imgUrl3 = split[2];
            }


            // Only the "yj" picType uses the rounded options; any other value, or a null config,
            // gets square placeholders.
            if (config != null && "yj".equals(config.picType)) {
                Glide.with(leftImage).load(split[0]).apply(options).into(leftImage);
                Glide.with(middleImage).load(imgUrl2).apply(options).into(middleImage);
                // A null imgUrl3 loads no image. Glide then shows the fallback drawable, which
                // here is the round default image.
                Glide.with(rightImage).load(imgUrl3).apply(options).into(rightImage);
            } else {
                // These options have no fallback set, so a null third URL shows the error drawable
                // instead.
                Glide.with(leftImage).load(split[0]).apply(new RequestOptions().placeholder(HostDrawable.getItemDefaultImg())
                        .error(HostDrawable.getItemDefaultImg())).into(leftImage);
                Glide.with(middleImage).load(imgUrl2).apply(new RequestOptions().placeholder(HostDrawable.getItemDefaultImg())
                        .error(HostDrawable.getItemDefaultImg())).into(middleImage);
                Glide.with(rightImage).load(imgUrl3).apply(new RequestOptions().placeholder(HostDrawable.getItemDefaultImg())
                        .error(HostDrawable.getItemDefaultImg())).into(rightImage);
            }


            // A null type hides the badge with INVISIBLE; otherwise the badge gets the type's icon
            // and name.
            NavigateUtils.Type navigateType = NavigateUtils.getNavigateType(itemView.getContext(), item);
            if (navigateType == null) {
                tvType.setVisibility(View.INVISIBLE);
            } else {
                tvType.setVisibility(View.VISIBLE);
                Drawable drawable = tvType.getContext().getDrawable(navigateType.resId);
                // Only the left compound drawable is replaced; the top, right and bottom drawables
                // (indices 1 to 3) are passed back unchanged.
                tvType.setCompoundDrawablesWithIntrinsicBounds(drawable, tvType.getCompoundDrawables()[1],
                        tvType.getCompoundDrawables()[2], tvType.getCompoundDrawables()[3]);
                tvType.setText(navigateType.name);
            }

            // The tag needs both the config flag and a non-empty className. When it is hidden,
            // viewMagin is shown in its place, so exactly one of the two is visible.
            if (config != null && config.isShowClassTag && !TextUtils.isEmpty(item.className)) {
                tvTag.setVisibility(View.VISIBLE);
                viewMagin.setVisibility(View.GONE);
                tvTag.setText(item.className);
            } else {
                tvTag.setVisibility(View.GONE);
                viewMagin.setVisibility(View.VISIBLE);
            }

            // Runs last, after the title and badges are set, and passes the label container along
            // with both audio views.
            NavigateUtils.setAudioListState(audioState, imageAudio, linearLabel, item);
        }
    }
}
