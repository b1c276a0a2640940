/*
 * Shows a plate's service list as a cycling, auto-advancing banner with a rectangle-dot indicator.
 * The ServiceViewHolder constructor sizes the banner, creates its BannerAdapter and
 * RectangleNavigator, and relays the banner's page changes to the MagicIndicator. onBindViewHolder
 * passes the plate and those three holder objects to bindData. bindData refreshes them only when
 * the adapter reports that the list has changed.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.adapter.BannerAdapter;
import com.pelnelix.ventures.tm_qing_news.common.UIUtils;
import com.pelnelix.ventures.tm_qing_news.navigator.RectangleNavigator;
import com.pelnelix.ventures.tm_qing_news.pojo.Plates;
import com.pelnelix.ventures.tm_qing_news.widget.NoLimitBanner;

import me.drakeet.multitype.ItemViewBinder;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class ServiceBannerBinder extends ItemViewBinder<Plates.Plate, ServiceBannerBinder.ServiceViewHolder> {

    @NonNull
    @Override
    protected ServiceViewHolder onCreateViewHolder(
            @NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.tm_qing_news_service_banner_layout, parent,
                false);
        return new ServiceViewHolder(root);
    }



    @Override
    protected void onBindViewHolder(@NonNull ServiceViewHolder holder, @NonNull Plates.Plate item) {
        holder.bindData(item,holder.adapter, holder.banner,holder.navigator);
    }

    class ServiceViewHolder extends RecyclerView.ViewHolder  {
        private NoLimitBanner banner;
        private BannerAdapter adapter;
        private RectangleNavigator navigator;
        public ServiceViewHolder(
                @NonNull View itemView) {
            super(itemView);
            banner = itemView.findViewById(R.id.banner_vp);
            final MagicIndicator magicIndicator = itemView.findViewById(R.id.banner_indicator);

            // Banner width is the window width less 20dp, and its height is a quarter of that. On
            // a 1080px-wide screen at density 3, 1080 − 60 = 1020, which gives a 255px-high
            // banner.
            int width = UIUtils.getWindowWidth(itemView.getContext())
                    - UIUtils.dip2px(itemView.getContext(), 20);
            //给 Banner 容器设置高宽比
            ViewGroup.LayoutParams params = banner.getLayoutParams();
            params.height = width / 4;
            banner.setLayoutParams(params);
            banner.setCyclicEnable(true);
            banner.setAutoInterval(5000);
            banner.setScrollDurationFactor(5.0);
            adapter = new BannerAdapter(itemView.getContext(), 4);
            banner.setAdapter(adapter);
            navigator = new RectangleNavigator(itemView.getContext());
            navigator.setDotGravity(Gravity.LEFT);
            navigator.setSelectColor(Color.WHITE);
            navigator.setSpacing(UIUtils.dip2px(itemView.getContext(), 20));

            magicIndicator.setNavigator(navigator);
            // The indicator is not attached to the ViewPager directly, so page selection and
            // scroll state are relayed by hand; scroll offsets are not forwarded.
            banner.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(
                        int position,
                        float positionOffset,
                        int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    magicIndicator.onPageSelected(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    magicIndicator.onPageScrollStateChanged(state);
                }
            });
        }
        /**
         * needUpdate guards the whole refresh, so binding the same list again does not reset the
         * adapter, restart autoplay or rebuild the dots. The dot count is the list size, or 0 for
         * a null list. The dots are visible only from two entries up; with one entry they are
         * INVISIBLE, which keeps the indicator's height.
         */
        void bindData(Plates.Plate plate, BannerAdapter adapter, NoLimitBanner banner, RectangleNavigator navigator) {
            if (adapter.needUpdate(plate.serviceLists)) {
                adapter.setData(plate.serviceLists);
                adapter.notifyDataSetChanged();
                banner.autoPlay();
                int count = plate.serviceLists == null ? 0 : plate.serviceLists.size();
                if(count>1){
                    navigator.setVisibility(View.VISIBLE);
                }else {
                    navigator.setVisibility(View.INVISIBLE);
                }
                navigator.setCircleCount(count);
                navigator.notifyDataSetChanged();
            }
        }
    }



}
