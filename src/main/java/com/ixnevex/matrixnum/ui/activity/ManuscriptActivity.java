/*
 * Lists the user's manuscripts in five tabs by status: all, waiting for check, passed, not passed
 * and draft. A MagicIndicator tab strip is bound to a ViewPager. onCreate builds the tab list and
 * one fragment per tab, then asks the server for privileges. The pager and the indicator are built
 * only when that request ends, whether it succeeds or fails, so ManuscriptPrivileges is updated
 * before initIndicatorAndPager runs. pagesList and fragmentList share their index order, so tab i
 * shows fragment i.
 */
package com.ixnevex.matrixnum.ui.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ixnevex.fc.android.sdk.core.base.BaseActivity;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.ManusPages;
import com.ixnevex.matrixnum.binder.adapter.ViewPagerAdapter;
import com.ixnevex.matrixnum.config.ManuscriptPrivileges;
import com.ixnevex.matrixnum.config.ServerConfig;
import com.ixnevex.matrixnum.network.Api;
import com.ixnevex.matrixnum.ui.ManuscriptOtherFragment;
import com.ixnevex.matrixnum.ui.ManuscriptPassFragment;
import com.ixnevex.matrixnum.utils.Disposables;
import com.ixnevex.matrixnum.utils.UITools;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * 我的-稿件列表页
 */
public class ManuscriptActivity extends BaseActivity {
    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    /**
     * Each entry pairs a status code with a tab title, and the list order is the tab order.
     */
    private List<ManusPages> pagesList = new ArrayList<>();
    /**
     * Filled in the same order as pagesList, so the two lists must stay the same length and in
     * step.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private Disposables disposables = new Disposables();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manuscript);

        UITools.initSecondTitleBar(this, findViewById(R.id.frame_head_media));

        ImageView imgBack = findViewById(R.id.image_media_back);
        TextView tvTitle = findViewById(R.id.image_media_title);
        tvTitle.setText(getResources().getString(R.string.matrix_like_mine_push_gaojian));

        UITools.setImageColor(imgBack);
        UITools.setTitleColor(tvTitle);

        imgBack.setOnClickListener(view -> finish());

        magicIndicator = findViewById(R.id.magic_manuscript);
        viewPager = findViewById(R.id.viewPager_manuscript);
        // The status codes are 0, 1, 2, 3 and 10, and the loop below passes them on to the
        // fragments.
        pagesList.add(new ManusPages(0,getResources().getString(R.string.matrix_like_mine_all_gaojian)));
        pagesList.add(new ManusPages(1,getResources().getString(R.string.matrix_like_wait_check)));
        pagesList.add(new ManusPages(2,getResources().getString(R.string.matrix_like_mine_passed)));
        pagesList.add(new ManusPages(3,getResources().getString(R.string.matrix_like_not_pass)));
        pagesList.add(new ManusPages(10,getResources().getString(R.string.matrix_like_manuscript_draft)));

        // Status 2 gets its own fragment class. Every other status shares ManuscriptOtherFragment
        // with the status as its argument; the draft tab, for example, becomes newInstance(10).
        for(ManusPages manusPages: pagesList){
            if(manusPages.status == 2){
                fragmentList.add(new ManuscriptPassFragment());
            }else {
                fragmentList.add(ManuscriptOtherFragment.newInstance(manusPages.status));
            }
        }

        // The pager is not set up here; initIndicatorAndPager waits for the privilege request to
        // end.
        getManuscriptPermission();
    }

    /**
     * Builds the tab strip from pagesList and attaches fragmentList to the pager, then shows the
     * first tab.
     */
    private void initIndicatorAndPager(){

        final CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setSkimOver(true);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new ManuscriptNavigator(pagesList,this));

        // If the pager already holds a ViewPagerAdapter, it is reused through resetData and sent
        // back to tab 0. Otherwise a new adapter is created.
        if (viewPager.getAdapter() instanceof ViewPagerAdapter) {
            ((ViewPagerAdapter) viewPager.getAdapter()).resetData(fragmentList);
            viewPager.setCurrentItem(0);

        } else {
            ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(),this,fragmentList);
            // A limit of 8 pages on each side is more than the 4 neighbours that any of the 5 tabs
            // has, so every fragment stays alive after it is first created.
            viewPager.setOffscreenPageLimit(8);
            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(0);
        }

        magicIndicator.setNavigator(commonNavigator);
        // bind sends the pager's scroll and page changes to the indicator. The title click handler
        // in ManuscriptNavigator moves the pager the other way, so each follows the other.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    private void getManuscriptPermission(){
        disposables.add(Api.getInstance().service.getPrivileges().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(tResult -> {
                    List<String> privilegesList = tResult.data;
                    // A null or empty list leaves the privileges stored earlier as they are.
                    if(privilegesList != null && !privilegesList.isEmpty()){
                        ManuscriptPrivileges.getInstance().updatePrivilege(privilegesList);
                    }

                    initIndicatorAndPager();

                }, throwable -> {
                    // On failure the tabs still appear, relying on whatever privileges were
                    // already stored.
                    initIndicatorAndPager();
                    throwable.printStackTrace();
                }));
    }

    @Override
    protected void onDestroy() {
        disposables.clear();
        super.onDestroy();
    }


    /**
     * Supplies one title view per ManusPages entry and a single line indicator, both in the theme
     * color read once in the constructor.
     */
    private class ManuscriptNavigator extends CommonNavigatorAdapter {
        private List<ManusPages> categoryList;
        private Context context;
        private int themeColor;

        public ManuscriptNavigator(List<ManusPages> categoryList,Context context) {
            this.categoryList = categoryList;
            this.context = context;
            themeColor = ServerConfig.getThemeColor(context);
        }

        @Override
        public int getCount() {
            // A null list yields zero tabs.
            return categoryList == null ? 0 : categoryList.size();
        }

        @Override
        public IPagerTitleView getTitleView(Context context, int index) {
            ColorTransitionPagerTitleView categoryTitleView = new ColorTransitionPagerTitleView(context);

                // Unselected titles are grey and the selected title uses the theme color;
                // ColorTransitionPagerTitleView blends between the two while the pager is swiped.
                categoryTitleView.setNormalColor(Color.parseColor( "#909090"));
                categoryTitleView.setTextSize(15);
                categoryTitleView.setSelectedColor(themeColor);
                categoryTitleView.setText(categoryList.get(index).name);

            // index is captured for each title, so tapping the fourth title calls
            // setCurrentItem(3).
            categoryTitleView.setOnClickListener(view -> viewPager.setCurrentItem(index));
            return categoryTitleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {

                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the fixed 20dp width set below instead of the
                // title's width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(UITools.dip2px(context,20));
                indicator.setLineHeight(UITools.dip2px(context,2));
                indicator.setRoundRadius(UITools.dip2px(context,4));
                indicator.setColors(themeColor);
                return indicator;
        }
    }
}
