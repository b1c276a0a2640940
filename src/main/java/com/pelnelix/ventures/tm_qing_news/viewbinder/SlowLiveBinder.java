/*
 * Shows a plate of live-stream items as one video player with a title and a horizontal strip of
 * entries for switching streams. onBindViewHolder normalises each item's isPlaying flag and hands
 * the list to both the holder and SlowLiveAdapter. It then prepares the player for the first item
 * with a cover and no autoplay. Choosing another entry in the strip flips the flags, stores that
 * entry's h5url and calls binderPlayer to start its first stream at once; tapping the title opens
 * the stored h5url. Each holder's own OrientationUtils drives its fullscreen rotation.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.adapter.SlowLiveAdapter;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.common.LabelHelper;
import com.pelnelix.ventures.tm_qing_news.common.UIUtils;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;
import com.pelnelix.ventures.tm_qing_news.pojo.LiveModuleInfo;
import com.pelnelix.ventures.tm_qing_news.pojo.LiveStream;
import com.pelnelix.ventures.tm_qing_news.pojo.Plates;
import com.pelnelix.ventures.tm_qing_news.widget.LinearSpaceItemDecoration;
import com.pelnelix.ventures.tm_qing_news.widget.SlowPlayer;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 慢直播
 */
public class SlowLiveBinder extends ItemViewBinder<Plates.Plate, SlowLiveBinder.SlowLiveViewHolder> {
    public static final String TAG = SlowLiveBinder.class.getCanonicalName();
    public boolean isHaveVoice = false;
    @NonNull
    @Override
    protected SlowLiveViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_tm_qing_news_slow_live, parent, false);
        return new SlowLiveViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull SlowLiveViewHolder holder, @NonNull Plates.Plate item) {
        if (null != item.serviceLists && !item.serviceLists.isEmpty()) {
            // The loop leaves each flag as it was and only records the last playing index. As the
            // player below always starts on item 0, a later playing item is cleared and the first
            // item is marked playing, provided it has module info. For flags false, false, false
            // and false, true, false alike, only the first ends true.
            int index = -1;
            for (int i = 0; i < item.serviceLists.size(); i++) {
                if(item.serviceLists.get(i).moduleInfo != null){
                    if (item.serviceLists.get(i).moduleInfo.isPlaying){
                        index = i;
                        item.serviceLists.get(i).moduleInfo.isPlaying=true;
                    }else{
                        item.serviceLists.get(i).moduleInfo.isPlaying=false;
                    }
                }
            }
            if (index > 0) {
                item.serviceLists.get(index).moduleInfo.isPlaying = false;
            }
            if(index != 0 && item.serviceLists.get(0).moduleInfo != null){
                item.serviceLists.get(0).moduleInfo.isPlaying=true;
            }

            // informationList must be set before binderPlayer, because the non-autoplay branch
            // reads informationList.get(0).h5url for the title link. The player always starts on
            // item 0, even when another item carries the playing flag.
            holder.informationList = item.serviceLists;
            holder.slowLiveAdapter.addList(item.serviceLists);
            if (null != item.serviceLists.get(0).moduleInfo) {
                holder.binderPlayer(item.serviceLists.get(0).moduleInfo, false);
            } else {
                // Without module info the player is left as it is, and only the first item's plain
                // title is shown.
                holder.mTvTitle.setText(item.serviceLists.get(0).informationTitle);
            }
            CommonUtils.setItemTextColor(holder.mTvTitle);
        }
    }

    class SlowLiveViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvTitle;
        private SlowPlayer mSlowPlayer;
        private RecyclerView mRecycler;
        private ImageView mPlayerCover;
        private SlowLiveAdapter slowLiveAdapter;
        /**
         * Replaced by the plate's list on each bind; the strip's select listener and binderPlayer
         * read it.
         */
        private List<Information> informationList = new ArrayList<>();
        private GSYVideoOptionBuilder gsyVideoOptionBuilder;
        /**
         * The h5url of the stream currently in the player, opened by a title tap. It stays null
         * until a bind or a selection sets it.
         */
        private String liveUrl;
        /**
         * This holder's own, tied to its SlowPlayer and activity.
         */
        private OrientationUtils mOrientationUtils;
        public SlowLiveViewHolder(@NonNull View itemView) {
            super(itemView);
            mTvTitle = itemView.findViewById(R.id.tv_title);
            mSlowPlayer = itemView.findViewById(R.id.slow_player);
            mRecycler = itemView.findViewById(R.id.recycler_live);
            // The cover image is created in code rather than inflated; binderPlayer hands it to
            // the player as its thumbnail.
            mPlayerCover = new ImageView(itemView.getContext());
            mPlayerCover.setScaleType(ImageView.ScaleType.FIT_XY);
            gsyVideoOptionBuilder = new GSYVideoOptionBuilder();
            CommonUtils.setTextSpance(mTvTitle);


            int width = UIUtils.getWindowWidth(itemView.getContext());
            ViewGroup.LayoutParams params = mSlowPlayer.getLayoutParams();
            // The player height is the window width divided by 1.77, roughly 16:9. A 1080px width
            // gives (int) 610.17 = 610.
            params.height = (int) (width / 1.77);
            mSlowPlayer.setLayoutParams(params);

            LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mRecycler.setLayoutManager(layoutManager);
            LinearSpaceItemDecoration lineSpaceItemDecoration = new LinearSpaceItemDecoration(itemView.getContext(), LinearLayoutManager.HORIZONTAL, 4);
            if (0 == mRecycler.getItemDecorationCount()) {
                mRecycler.addItemDecoration(lineSpaceItemDecoration);
            }

            slowLiveAdapter = new SlowLiveAdapter();
            mRecycler.setAdapter(slowLiveAdapter);
            // 初始化OrientationUtils
            if (null == mOrientationUtils) {
                // Rotation starts disabled and ignores the system rotation setting; it is enabled
                // only while the player is fullscreen.
                mOrientationUtils = new OrientationUtils(CommonUtil.scanForActivity(itemView.getContext()), mSlowPlayer);
                mOrientationUtils.setRotateWithSystem(false);
                mOrientationUtils.setEnable(false);
            }
            // Entering fullscreen enables rotation first. Quitting returns to portrait, disables
            // rotation again and then lets the base callback finish.
            mSlowPlayer.getFullscreenButton().setOnClickListener(v -> {
                mOrientationUtils.setEnable(true);
                mSlowPlayer.startWindowFullscreen(itemView.getContext(), false, true);
                mSlowPlayer.showBackIcon();
            });
            mSlowPlayer.setVideoAllCallBack(new GSYSampleCallBack() {
                @Override
                public void onQuitFullscreen(String url, Object... objects) {
                    mOrientationUtils.backToProtVideo();
                    mOrientationUtils.setEnable(false);
                    mSlowPlayer.showBackIcon();
                    super.onQuitFullscreen(url, objects);
                }
            });
            //切换直播
            slowLiveAdapter.setOnSelectLiveListener(position -> {
                // A selection is ignored when it is out of range, when the entry has no module
                // info, or when the entry is already playing. Otherwise only the chosen entry is
                // flagged playing, and entries without module info are left untouched.
                if (position >= informationList.size()) return;
                if (null == informationList.get(position).moduleInfo) return;
                if(!informationList.get(position).moduleInfo.isPlaying){ //点击直播流
                    for (int i = 0; i < informationList.size(); i++) {
                        if(informationList.get(i).moduleInfo != null) {
                            if (position == i) {//当前直播流，设置播放，刷新播放器
                                informationList.get(i).moduleInfo.isPlaying = true;
                                liveUrl=informationList.get(i).h5url;
                                binderPlayer(informationList.get(i).moduleInfo,true);
                            } else {//其他流，设置不播放
                                informationList.get(i).moduleInfo.isPlaying = false;
                            }
                        }
                    }
                    // The adapter is given the same list again so it redraws with the new playing
                    // flags.
                    slowLiveAdapter.addList(informationList);
                }
            });

            mTvTitle.setOnClickListener(view -> {
                Context context=itemView.getContext();

                Intent intent = new Intent();
                // Starting an activity from a context that is not an Activity requires
                // FLAG_ACTIVITY_NEW_TASK.
                if (!(context instanceof Activity)) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                Class<?> clazz = null;
                try {
                    // The target activity is looked up by name at run time. If that class is
                    // absent, the exception is printed and nothing opens.
                    clazz = Class.forName("com.pelbelio.news.mobile.live_xm.LiveH5Activity");
                    intent.putExtra("h5_url",liveUrl);
                    intent.setClass(context,clazz);
                    context.startActivity(intent);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }

            });
        }

        /**
         * Always updates the title and the player parameters from the module info. It then either
         * plays at once or only prepares the player with a cover. A null module info does nothing.
         */
        public void binderPlayer(LiveModuleInfo liveModuleInfo, boolean autoPlay) {
            if (null != liveModuleInfo) {
                LabelHelper.showLiveTitle(mTvTitle, liveModuleInfo);
                mSlowPlayer.setParams(liveModuleInfo);
                if (autoPlay) {//自动播放，不需要封面，并播放第0个流
                    // Autoplay uses the first stream's HLS pull URL. If that stream has no stream
                    // data, the player is set up with a null URL and still told to start. With no
                    // streams at all, nothing is started.
                    if(!(null==liveModuleInfo.liveStreams||liveModuleInfo.liveStreams.isEmpty())){
                        LiveStream stream = liveModuleInfo.liveStreams.get(0);
                        if(null!=stream.stream) {
                            mSlowPlayer.setUp(stream.stream.pull_hls, false, null);
                        }else{
                            mSlowPlayer.setUp(null, false, null);
                        }
                        mSlowPlayer.startPlayLogic();
                    }
                } else {//不自动播放，需要封面，配置播放器参数
                    // This branch takes the first list entry's h5url, matching onBindViewHolder,
                    // which always prepares item 0 here.
                    liveUrl=informationList.get(0).h5url;
                    // A view can have only one parent, so the shared cover is removed from its
                    // current parent before it is handed over again.
                    if (null != mPlayerCover.getParent()) {
                        ((ViewGroup) mPlayerCover.getParent()).removeView(mPlayerCover);
                    }
                    Glide.with(mPlayerCover).load(liveModuleInfo.liveCover).into(mPlayerCover);
                    if(!(null==liveModuleInfo.liveStreams||liveModuleInfo.liveStreams.isEmpty())){
                        LiveStream stream = liveModuleInfo.liveStreams.get(0);
                        if (null!=stream.stream) {
                            // The player is configured only when the first stream has data. Touch
                            // gestures are off, playback is cached, and the player is tagged with
                            // TAG and this holder's adapter position. The control dismiss time is
                            // 3000.
                            gsyVideoOptionBuilder
                                    .setThumbImageView(mPlayerCover)
                                    .setIsTouchWiget(false)
                                    .setIsTouchWigetFull(false)
                                    .setCacheWithPlay(true)
                                    .setPlayTag(TAG)
                                    .setShowFullAnimation(false)
                                    .setUrl(stream.stream.pull_hls)
                                    .setPlayPosition(getAdapterPosition())
                                    .setDismissControlTime(3000)
                                    .build(mSlowPlayer);
                        }
                    }
                }
            }
        }
    }
}
