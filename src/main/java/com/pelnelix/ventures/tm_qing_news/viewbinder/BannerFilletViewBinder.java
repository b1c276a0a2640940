/*
 * Shows a plate as a looping carousel whose aspect ratio, top spacing, bottom line and
 * title/indicator display all come from the plate's fields on each bind. It can also report page
 * theme colours to a BannerSelectListener. onBindViewHolder stores the item list and the list
 * position on the holder, lays out the views and then calls bindData. bindData refreshes the
 * BannerLiveAdapter and indicator only when needUpdate allows. The page listener reads the stored
 * list and position while the user drags, and sends the current and next page's themeColor with
 * the drag fraction, so the caller can blend colours.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.adapter.BannerLiveAdapter;
import com.pelnelix.ventures.tm_qing_news.callback.BannerSelectListener;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.common.UIUtils;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.navigator.DotNavigator;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;
import com.pelnelix.ventures.tm_qing_news.pojo.Plates;
import com.pelnelix.ventures.tm_qing_news.widget.NoLimitBanner;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * 支持动态宽高比的banner
 * banner_style  5
 */
public class BannerFilletViewBinder extends ItemViewBinder<Plates.Plate, BannerFilletViewBinder.FilletBannerViewHolder> {

    /**
     * May be null. Every use checks for null first, so the banner works without colour callbacks.
     */
    private BannerSelectListener selectListener;

    public BannerFilletViewBinder(BannerSelectListener listener) {
        selectListener = listener;
    }

    @Override
    protected FilletBannerViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new FilletBannerViewHolder(inflater.inflate(R.layout.tm_qing_news_banner_fillet_layout, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull FilletBannerViewHolder holder, @NonNull Plates.Plate item) {
        // These are refreshed on every bind, even when bindData later skips its update, because
        // the scroll listener and the initial-colour callback read them from the holder.
        holder.informations = item.serviceLists;
        holder.itemIndex = holder.getLayoutPosition();//用以处理banner切换颜色

        //隐藏下方横线
        if (item.hideBottonLine == 1) {
            holder.viewBottomLine.setVisibility(View.GONE);
        } else {
            holder.viewBottomLine.setVisibility(View.VISIBLE);
        }

        //处理上方的空白区
        ViewGroup.LayoutParams marginLayout = holder.viewMargin.getLayoutParams();
        // styleMargin is taken as dp. Zero or a negative value falls back to 14 dp.
        if (item.styleMargin > 0) {
            marginLayout.height = UIUtils.dip2px(holder.itemView.getContext(), item.styleMargin);
        } else {
            marginLayout.height = UIUtils.dip2px(holder.itemView.getContext(), 14);
        }
        holder.viewMargin.setLayoutParams(marginLayout);

        //设置宽高比及标题显示
        double dynamicRate = 1.77; //默认是16：9
        // If extendStyle is null the ratio stays at 1.77, titles are shown and the indicator (hidden
        // for bannerStyle 3) takes the place of the dividing line.
        if (item.extendStyle != null){
            if(!TextUtils.isEmpty(item.extendStyle.dynamicRate)){
                //dynamicRate 形如 16:9
                String[] array = item.extendStyle.dynamicRate.split(":");
                if (array.length == 2){
                    dynamicRate = Double.valueOf(array[0]) / Double.valueOf(array[1]);
                }
            }
            // Note the inversion: isTitleShown 0 makes the adapter show titles. Only 1 swaps the
            // indicator for the dividing line; every other value shows the indicator, unless
            // bannerStyle 3 hides it.
            holder.adapter.setShowTitle(item.extendStyle.isTitleShown == 0);

            if(item.extendStyle.isTitleShown == 1) {
                holder.magicIndicator.setVisibility(View.GONE);
                holder.frameDividingLine.setVisibility(View.VISIBLE);
            }else {
                holder.magicIndicator.setVisibility(item.bannerStyle == 3 ? View.GONE : View.VISIBLE);
                holder.frameDividingLine.setVisibility(View.GONE);
            }
        } else {
            holder.adapter.setShowTitle(true);
            holder.magicIndicator.setVisibility(item.bannerStyle == 3 ? View.GONE : View.VISIBLE);
            holder.frameDividingLine.setVisibility(View.GONE);
        }

        // The size is applied on every bind, not once in the holder, because each plate can carry
        // its own ratio.
        int w = UIUtils.getWindowWidth(holder.itemView.getContext());
        ViewGroup.LayoutParams params = holder.banner.getLayoutParams();
        params.height = (int) (w / dynamicRate);
        holder.banner.setLayoutParams(params);

        holder.bindData(item,holder.adapter,holder.banner,holder.navigator);
    }

    class FilletBannerViewHolder extends RecyclerView.ViewHolder {
        private List<Information> informations;
        /**
         * Starts at -1 until the first bind stores the layout position.
         */
        private int itemIndex = -1;
        /**
         * Holds the previous positionOffsetPixels so the next callback can tell which way the drag
         * is going.
         */
        private int lastValue = -1;  //判断banner滑动方向

        private NoLimitBanner banner;
        private MagicIndicator magicIndicator;
        private LinearLayout frameDividingLine;  //分割线
        private View viewMargin;   //上方的空白区
        private View viewBottomLine;    //下方横线
        private BannerLiveAdapter adapter;
        private DotNavigator navigator;

        public FilletBannerViewHolder(View itemView) {
            super(itemView);
            banner = itemView.findViewById(R.id.banner_vp);
            magicIndicator = itemView.findViewById(R.id.banner_indicator);
            frameDividingLine = itemView.findViewById(R.id.frame_dividing_line);
            viewMargin =  itemView.findViewById(R.id.view_margin);
            viewBottomLine = itemView.findViewById(R.id.view_bottom_line);

            // Pages advance every 3 seconds, faster than the 5 seconds used by the other banners
            // here.
            banner.setCyclicEnable(true);
            banner.setAutoInterval(3000);
            banner.setScrollDurationFactor(5.0);
            banner.setOffscreenPageLimit(10);
            banner.setClipToPadding(false);
            banner.setPageMargin(CommonUtils.dip2px(itemView.getContext(), 16));
            adapter = new BannerLiveAdapter(itemView.getContext(), 5);
            banner.setAdapter(adapter);
            navigator = new DotNavigator(itemView.getContext());
            navigator.setDotGravity(Gravity.LEFT);
            navigator.setCircleColor(ServerConfig.getThemeColor(itemView.getContext()));
            navigator.setCircleSpacing(UIUtils.dip2px(itemView.getContext(), 9));
            magicIndicator.setNavigator(navigator);
            banner.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    if (selectListener != null) {
                        // Colours are only reported while this banner sits at list position 1; the
                        // first-item case is handled once in bindData instead.
                        if (itemIndex == 1) {       //仅列表第2项时联动颜色
                            if(positionOffset != 0){
                                // The size check keeps position a valid index, so position + 1 can
                                // at most equal the size.
                                if(!informations.isEmpty() && informations.size() > position){
                                    //currentPos 假如滑动到了第一个，往左边滑动就是最后一个
                                    int currentPos,nextPos;
                                    // Growing pixel offsets mean the drag is moving towards the
                                    // next page. Example: with 3 items, position 2 and offset 0.4,
                                    // nextPos wraps to 0, and the callback gets colours of items 2
                                    // and 0 with fraction 0.4.
                                    if(lastValue < positionOffsetPixels){
                                        //往左侧滑动
                                        nextPos = position + 1 < informations.size() ? position + 1 : 0;
                                        currentPos = (position < 0) ? informations.size()-1 : position;

                                        selectListener.onSelected(informations.get(currentPos).themeColor, informations.get(nextPos).themeColor, positionOffset);
                                    }else{
                                        //往右侧滑动
                                        nextPos = position + 1 > informations.size() ? position :
                                                (position + 1 == informations.size()) ? 0 : position + 1;
                                        currentPos = (position < 0) ? informations.size()-1 : position;

                                        selectListener.onSelected(informations.get(currentPos).themeColor, informations.get(nextPos).themeColor, positionOffset);
                                    }
                                }
                            }else if (informations.size() > position){
                                //关键点,滑动结束前调用这里把颜色设置成currentColor
                                selectListener.onSelected(informations.get(position).themeColor, null, positionOffset);
                            }
                        }
                    }
                    // Updated on every callback, even when no colour is reported, so direction
                    // detection stays correct whichever position the banner has.
                    lastValue = positionOffsetPixels;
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


        void bindData(Plates.Plate item, BannerLiveAdapter adapter, NoLimitBanner banner, DotNavigator navigator) {
            // The adapter refresh, autoPlay, initial colour and indicator setup all run only when
            // needUpdate returns true for the new list.
            if (adapter.needUpdate(item.serviceLists)) {
                adapter.setData(item.serviceLists);
                adapter.setIcon(item.icon);
                adapter.setPlateName(item.plateName);
                adapter.setIsShowHead(item.isShowHeader);
                adapter.notifyDataSetChanged();
                banner.autoPlay();

                //列表首项时通知初始颜色
                if(selectListener != null && itemIndex == 0 && !informations.isEmpty()){
                    selectListener.onSelected(informations.get(0).themeColor,null ,0);
                }

                // bannerStyle 3 hides the whole indicator. Other styles show it unless the
                // dividing line takes its place, and style 2 also gets a rounded-rectangle
                // selected dot.
                if(item.bannerStyle == 3) {
                    magicIndicator.setVisibility(View.GONE);
                }else {
                    magicIndicator.setVisibility(item.extendStyle != null && item.extendStyle.isTitleShown == 1 ? View.GONE : View.VISIBLE);
                    int bannerSize = item.serviceLists != null ? item.serviceLists.size() : 0;
                    if (bannerSize > 1) {
                        navigator.setVisibility(View.VISIBLE);
                    } else {
                        navigator.setVisibility(View.INVISIBLE);
                    }
                    navigator.setSelectRoundRect(item.bannerStyle == 2);
                    navigator.setCircleCount(bannerSize);
                    navigator.notifyDataSetChanged();
                }
            }
        }
    }

}
