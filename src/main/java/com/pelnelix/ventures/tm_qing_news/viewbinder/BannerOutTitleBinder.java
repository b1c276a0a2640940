/*
 * Shows a plate's serviceLists as a cyclic, auto-scrolling banner, with the current entry's title
 * in a TextView outside the pager. The holder sets up the banner once: a height taken from the
 * window width, side padding so that neighbouring pages peek in, and a vertical-scale page
 * transformer. onBindViewHolder stores the plate in the holder and gives its list to the
 * BannerAdapter. The page listener then reads that stored plate to retitle each selected page, so
 * it relies on a bind having set item first.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.adapter.BannerAdapter;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.common.UIUtils;
import com.pelnelix.ventures.tm_qing_news.pojo.AdvertisResp;
import com.pelnelix.ventures.tm_qing_news.pojo.Plates;
import com.pelnelix.ventures.tm_qing_news.widget.NoLimitBanner;

import me.drakeet.multitype.ItemViewBinder;

public class BannerOutTitleBinder extends ItemViewBinder<Plates.Plate, BannerOutTitleBinder.OutTitleBannerViewHoder> {
    @Override
    protected OutTitleBannerViewHoder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.tm_qing_news_banner_out_title, parent, false);
        return new OutTitleBannerViewHoder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull OutTitleBannerViewHoder holder, @NonNull Plates.Plate item) {
        // The pages, title and auto-scroll are refreshed only when needUpdate reports true;
        // otherwise setData, notifyDataSetChanged and autoPlay are skipped and the banner keeps its
        // current pages and title.
        if (holder.adapter.needUpdate(item.serviceLists)) {
            // Kept so that the page listener indexes the same list the adapter was just given.
            holder.item = item;
            holder.adapter.setData(item.serviceLists);
            holder.adapter.notifyDataSetChanged();
            holder.banner.autoPlay();
            // The title is set here for the first entry. An empty or null list leaves the title
            // text as it was.
            if (item.serviceLists != null && item.serviceLists.size() > 0) {
                // An ad entry shows its first ad's name behind its tag through getAdTitle, as
                // onPageSelected does.
                if (item.serviceLists.get(0).isAdv == 1 && null != item.serviceLists.get(0).advertisResps) {
                    // Only the first AdvertisResp of the entry feeds the title.
                    AdvertisResp advertisResp = item.serviceLists.get(0).advertisResps.get(0);
                    holder.tvTitle.setText(holder.adapter.getAdTitle(holder.tvTitle.getContext(), advertisResp.getName(), advertisResp.getTag()));
                } else {
                    holder.tvTitle.setText(item.serviceLists.get(0).informationTitle);
                }
            }
        }
    }


    /**
     * Inner holder that owns one banner, its adapter and the plate last bound with new data.
     */
    class OutTitleBannerViewHoder extends RecyclerView.ViewHolder {
        private NoLimitBanner banner;
        private BannerAdapter adapter;
        TextView tvTitle;
        /**
         * Set only inside the needUpdate branch, so it always matches the list the adapter shows.
         */
        Plates.Plate item;

        public OutTitleBannerViewHoder(@NonNull View itemView) {
            super(itemView);
            banner = itemView.findViewById(R.id.banner_out_title);
            tvTitle = itemView.findViewById(R.id.banner_title);
            int width = UIUtils.getWindowWidth(itemView.getContext());
            ViewGroup.LayoutParams params = banner.getLayoutParams();
            // The height follows a fixed width-to-height ratio; for example, a 1080 px window
            // gives 1080 / 1.77 = 610.17, which truncates to 610 px.
            params.height = (int) (width / 1.77);
            banner.setLayoutParams(params);
            banner.setCyclicEnable(true);
            banner.setAutoInterval(5000L);
            banner.setScrollDurationFactor(8);
            // A large limit keeps the pages on both sides of the current one attached, so the
            // scaled neighbours stay drawn in the padding.
            banner.setOffscreenPageLimit(10);
            // With clipping off, the 16 dp side padding shows slices of the previous and next
            // pages, and the 8 dp margin separates them.
            banner.setClipToPadding(false);
            banner.setPadding(CommonUtils.dip2px(itemView.getContext(), 16), 0, CommonUtils.dip2px(itemView.getContext(), 16), 0);
            banner.setPageMargin(CommonUtils.dip2px(itemView.getContext(), 8));
            banner.setPageTransformer(true, new ScalePageTransformer());
            adapter = new BannerAdapter(itemView.getContext(), 2, false);
            banner.setAdapter(adapter);

            banner.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // The position is used directly as an index into item.serviceLists.
                    if (item.serviceLists.get(position).isAdv == 1 && null != item.serviceLists.get(position).advertisResps) {
                        AdvertisResp advertisResp = item.serviceLists.get(position).advertisResps.get(0);
                        tvTitle.setText(adapter.getAdTitle(tvTitle.getContext(), advertisResp.getName(), advertisResp.getTag()));
                    } else {
                        tvTitle.setText(item.serviceLists.get(position).informationTitle);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    /**
     * Shrinks pages vertically by their offset from the centre, down to a floor of MIN_SCALE.
     */
    private static class ScalePageTransformer implements ViewPager.PageTransformer {

        private float MIN_SCALE = 0.9f;

        @Override
        public void transformPage(View view, float position) {
            // Pages more than one and a half widths away keep whatever scale they last had.
            if (position < -1.5 || position > 1.5) {
                return;
            }
            // For example, position 0 gives 1.0, position 0.05 gives 0.95, and position 0.5 gives
            // max(0.9, 0.5) = 0.9; any offset past 0.1 sits at the floor.
            float scale = Math.max(MIN_SCALE, 1 - Math.abs(position));
            // A NaN scale is never applied, so the view keeps its last scale.
            if (!Float.isNaN(scale)) {
                view.setScaleY(scale);
            }
        }
    }
}
