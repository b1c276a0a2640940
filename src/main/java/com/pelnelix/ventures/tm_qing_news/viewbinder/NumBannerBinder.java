/*
 * Binds a Plates.Plate to a self-cycling ViewPager banner whose height follows the plate's
 * width:height proportion, with a "current/total" counter beneath it. Only the row at layout
 * position 0 reports colours to the BannerSelectListener: during drags it passes the theme colours
 * of the current and next pages plus the scroll offset, so the caller can blend between them. When
 * the row settles it passes a single colour. onBindViewHolder stores the list and position on the
 * holder before bindData runs, because both bindData and the page listener read those fields.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.adapter.NumBannerAdapter;
import com.pelnelix.ventures.tm_qing_news.callback.BannerSelectListener;
import com.pelnelix.ventures.tm_qing_news.common.UIUtils;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;
import com.pelnelix.ventures.tm_qing_news.pojo.Plates;
import com.pelnelix.ventures.tm_qing_news.widget.NoLimitBanner;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 数字轮播图
 */
public class NumBannerBinder extends ItemViewBinder<Plates.Plate, NumBannerBinder.NumViewHolder> {


    /**
     * Optional; every use below checks it for null first.
     */
    private BannerSelectListener selectListener;

    public NumBannerBinder(BannerSelectListener selectListener) {
        this.selectListener=selectListener;
    }

    @NonNull
    @Override
    protected NumViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new NumViewHolder(inflater.inflate(R.layout.item_tm_qing_news_num_banner, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull NumViewHolder holder, Plates.Plate item) {
        holder.informations = item.serviceLists;
        // The layout position at bind time decides whether this row drives the theme colour
        // callbacks; only index 0 does.
        holder.itemIndex = holder.getLayoutPosition();
        // The default ratio of 1.77 is used when bannerProportion is empty or does not split into
        // exactly two parts. For example, "16:9" gives 16 / 9 ≈ 1.778. A non-numeric part makes
        // Double.parseDouble throw NumberFormatException.
        double ratio = 1.77;
        if (!TextUtils.isEmpty(item.bannerProportion)) {
            String[] split = item.bannerProportion.split(":");
            if (split.length == 2) {
                ratio = Double.parseDouble(split[0]) / Double.parseDouble(split[1]);
            }
        }
        int windowWidth = UIUtils.getWindowWidth(holder.itemView.getContext());
        ViewGroup.LayoutParams layoutParams = holder.banner.getLayoutParams();
        // The banner height is the window width divided by the ratio. For example, a width of 1080
        // with "16:9" gives 1080 / 1.778 ≈ 607, and the 1.77 default gives 610 after the int cast
        // truncates.
        layoutParams.height = (int) (windowWidth / ratio);
        holder.banner.setLayoutParams(layoutParams);
        // Must run after informations and itemIndex are assigned above, since bindData and the
        // page listener read them.
        holder.bindData(item, holder.adapter, holder.banner);
    }

    /**
     * A non-static inner class, so the listener code can reach the binder's selectListener.
     */
    class NumViewHolder extends RecyclerView.ViewHolder {

        private NoLimitBanner banner;
        private NumBannerAdapter adapter;
        private TextView tvNum;
        private int allCount;
        private List<Information> informations;
        private int itemIndex = -1;

        public NumViewHolder(View itemView) {
            super(itemView);
            banner = itemView.findViewById(R.id.banner_vp);
            tvNum = itemView.findViewById(R.id.tv_num);
            // Cycling is on, pages advance every 5000 ms, and scroll animations run five times
            // their usual duration.
            banner.setCyclicEnable(true);
            banner.setAutoInterval(5*1000);
            banner.setScrollDurationFactor(5);
            adapter = new NumBannerAdapter(itemView.getContext());
            banner.setAdapter(adapter);
            // lastValue holds the previous callback's pixel offset. Its start value of -1 makes
            // the first drag with offset 0 or more count as rightward.
            banner.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                //记录上一次偏移量
                int lastValue = -1;

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    if (selectListener != null && itemIndex == 0) {
                        if (positionOffset != 0) { //正在拖动中
                            //当数据源没有赋值或者赋值过程，不予处理
                            if (!informations.isEmpty() && informations.size() > position) {
                                // A pixel offset that grew since the last callback means the drag
                                // is toward the next page.
                                if (lastValue < positionOffsetPixels) { //往右侧滑动（显示下一页）
                                    int newPosition = position + 1;
                                    // The next index wraps to the start. For example, with 3
                                    // pages, position 2 gives newPosition 3, which becomes 0.
                                    if (newPosition >= informations.size()) { //当前是最后一个位置了
                                        newPosition = 0;
                                    }
                                    if (position < 0) { //当前是第一个位置了
                                        position = informations.size() - 1;
                                    }

                                    selectListener.onSelected(informations.get(position).themeColor, informations.get(newPosition).themeColor, positionOffset);
                                } else { //往左侧滑动（显示上一页)
                                    // A leftward drag still blends position into position + 1.
                                    // With 3 pages, position 2 gives 3, which equals the size and
                                    // becomes 0; a value above the size falls back to position
                                    // itself.
                                    int newPosition = position + 1;
                                    if (newPosition > informations.size()) { //当前是最后一个位置了
                                        newPosition = position;
                                    } else if (newPosition == informations.size()) { //还原到初始位置
                                        newPosition = 0;
                                    }

                                    if (position < 0) { //当前是第一个位置了
                                        position = informations.size() - 1;
                                    }


                                    selectListener.onSelected(informations.get(position).themeColor, informations.get(newPosition).themeColor, positionOffset);
                                }
                            }
                        } else if (informations.size() > position) {
                            // An offset of exactly 0 means the page has settled, so only the
                            // current page's colour is reported, with null as the second colour.
                            // Nothing is reported for a position the list does not hold.
                            selectListener.onSelected(informations.get(position).themeColor, null, positionOffset);
                        }
                    }
                    // Updated on every callback, even for rows other than index 0, so direction
                    // tracking stays current.
                    lastValue = positionOffsetPixels;
                }

                @Override
                public void onPageSelected(int position) {
                    // The counter shows position + 1 over allCount; for example, position 0 with 4
                    // items reads "1/4".
                    tvNum.setText((position + 1) + "/" + allCount);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }

        private void bindData(Plates.Plate item, NumBannerAdapter adapter, NoLimitBanner banner) {
            // Work happens only when the adapter reports new data, so a rebind with the same list
            // does not restart auto-play or repeat the initial colour callback.
            if (adapter.needUpdate(item.serviceLists)) {
                allCount = item.serviceLists.size();
                tvNum.setText(allCount > 0 ? "1/" + allCount : "");
                adapter.setData(item.serviceLists);
                adapter.notifyDataSetChanged();
                banner.autoPlay();
                if (selectListener != null) {
                    if (itemIndex == 0) {
                        if (!informations.isEmpty()) {
                            // Sends the first page's colour right away, so the listener has a
                            // colour before any scroll happens.
                            selectListener.onSelected(informations.get(0).themeColor, null, 0);
                        }
                    }
                }
            }
        }
    }
}
