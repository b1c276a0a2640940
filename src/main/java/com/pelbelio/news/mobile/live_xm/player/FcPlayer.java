/*
 * Extends the standard GSY video player with login-gated playback, list-to-detail navigation,
 * sensor-driven full-screen rotation, switching between quality sources, pause and watermark ads,
 * and watch tracking. The layout and the ad, loading and title widgets come from a delegate chosen
 * by whether this instance is the full-screen copy, and each changeUiTo override forwards its
 * state to that delegate. Entering full screen builds a second player that receives this player's
 * item, listeners, ads and source state through cloneMyParam. Returning from full screen copies
 * the source state back in resolveNormalVideoShow. A quality switch prepares a temporary
 * GSYVideoManager, seeks it to the current position, then swaps it in as the global manager.
 * Playback progress callbacks feed a counter that is turned into watched seconds on pause and on
 * completion.
 */
package com.pelbelio.news.mobile.live_xm.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.SensorManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.audio.ui.AudioDetailsActivity;
import com.pelbelio.news.mobile.live_xm.audio.ui.AudioPlayActivity;
import com.pelbelio.news.mobile.live_xm.player.model.SwitchVideoModel;
import com.pelbelio.news.mobile.live_xm.pojo.VideoItem;
import com.pelbelio.news.mobile.live_xm.util.ServerConfig;
import com.pelbelio.news.mobile.live_xm.video.ui.VideoPlayActivity;
import com.pelbelio.news.mobile.live_xm.video.utils.HostDrawable;
import com.pelbelio.news.mobile.live_xm.video.utils.VideoUtils;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.ixnevex.fc.android.sdk.core.user.User;
import com.ixnevex.fc.android.sdk.core.user.UserManager;
import com.ixnevex.fc.musicplayer.MusicPlayer;
import com.ixnevex.fc.musicplayer.util.UIUtils;
import com.ixnevex.tmkit.dev.track2.TrackUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FcPlayer extends StandardGSYVideoPlayer {

    /**
     * The item being played. Its type, login flag and video id drive navigation, the login gate
     * and the tracking calls.
     */
    private VideoItem mParam;
    private OnClicksListener mOnClicksListener;

    private Context mContext;

    /**
     * Pause-ad image path and its external id. setPauseAd only stores them, and
     * changeUiToPauseShow shows them through the delegate after the video has played.
     */
    protected String pausePath;
    protected String pauseExternal;

    /**
     * Watermark path and id. Unlike the pause ad, setWaterPath shows these at once when a delegate
     * exists.
     */
    protected String waterPath;
    protected String waterExternal;

    private String mUUID;//视频act的起始进入uuid
    private String mFULLUUID;//视频全屏进入uuid

    /**
     * Created once by setOrientation and enabled when playback reaches the playing state. It is
     * disabled on pause, so rotation changes the screen mode only while a video plays.
     */
    public OrientationEventListener mOrientationEventListener;
    private TextView mSwitchSize;
    /**
     * Temporary manager that prepares the newly chosen quality. It is non-null only from
     * resolveStartChange until the switch succeeds or fails.
     */
    private GSYVideoManager mTmpManager;

    /**
     * Available quality sources. mSourcePosition indexes into this list and is carried between the
     * normal and full-screen instances.
     */
    private List<SwitchVideoModel> mUrlList = new ArrayList<>();
    private int mType = 0;

    private int mSourcePosition = 0; //清晰度
    private int mPreSourcePosition = 0; //切换前的清晰度
    private String mTypeText = null;

    /**
     * Blocks the quality dialog from opening again until resolveChangedResult clears it.
     */
    private boolean isChanging; //是否正在切换数据
    /**
     * Gates the rotation listener. It is set back to true whenever full screen is left.
     */
    private boolean openScreenListener = true;
    private OnPlayListener onPlayListener;
    private LinearLayout linearBottomView;
    private BasePlayerDelegate mPlayerDelegate;

    //旋转切换vp是否手动切换的传值页面 true：同种模式 (横竖屏) false：转屏模式
    private boolean isList = true;
    /**
     * Seconds per one percent of the video length, recomputed on every progress update.
     */
    private float timingUnit;
    private int totalSeconds = 0;
    /**
     * Counts progress callbacks that did not come from the user dragging. Multiplied by
     * timingUnit, it estimates watched seconds.
     */
    private int timingCount = 0;

    public void setOnPlayListener(OnPlayListener onPlayListener) {
        this.onPlayListener = onPlayListener;
    }

    public void setListMode(boolean list) {
        isList = list;
    }

    public void setOpenScreenListener(boolean openScreenListener) {
        this.openScreenListener = openScreenListener;
    }


    public FcPlayer(Context context) {
        super(context);
        initViews(context);
    }

    public FcPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public FcPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
        initViews(context);
    }

    /**
     * Runs after the superclass constructor in each of the three constructors. The back listener
     * clears the full-screen layout and turns rotation handling back on.
     */
    private void initViews(Context context) {
        mContext = context;
        setShrinkImageRes(R.mipmap.ic_live_play_screen);
        setEnlargeImageRes(R.drawable.fc_enlarge);
        setBackFromFullScreenListener(view -> {
            clearFullscreenLayout();
            openScreenListener = true;
        });
    }

    @Override
    protected void clickStartIcon() {
        // Playback is blocked only when the item requires login (flag 1) and there is no user or
        // the user id is empty. The caller's listener handles the prompt if one is set; otherwise
        // a toast is shown.
        User user = UserManager.getInstance().getUser();
        if (mParam.getIs_login()==1 && (user == null || TextUtils.isEmpty(user.getId()))) {
            if (onPlayListener!=null) {
                onPlayListener.showLoginTips();
            } else {
                Toast.makeText(mContext, mContext.getResources().getString(R.string.biz_lieve_xm_live_login_first),
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            super.clickStartIcon();
        }

    }

    @Override
    protected void updateStartImage() {
        // The start button is cast to ImageView, so each layout must use an ImageView for it. Only
        // the playing state shows the pause icon.
        if (mStartButton != null) {
            ImageView imageView = (ImageView) mStartButton;
            if (mCurrentState == GSYVideoPlayer.CURRENT_STATE_PLAYING) {
                imageView.setImageResource(HostDrawable.getPauseIcon());
            } else if (mCurrentState == GSYVideoPlayer.CURRENT_STATE_ERROR) {
                imageView.setImageResource(HostDrawable.getPlayIcon());
            } else {
                imageView.setImageResource(HostDrawable.getPlayIcon());
            }
        }

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The division by 100 treats progress as a percent of the duration. Callbacks with
        // fromUser false come from playback itself and count toward watch time, while drags do
        // not. Example: progress 50 with duration 200000 ms gives 50*200000/100/1000 = 100, and
        // the listener receives 101 after the pre-increment.
        super.onProgressChanged(seekBar, progress, fromUser);
        if (!fromUser) {//fromUser：progress变化是否来源用户拖动，true：是，false：不是
            timingCount++;
        }
         progress = (int) (progress * getDuration() / 100 / 1000);
         if(onPlayListener!=null){
             onPlayListener.onPlayProgress(++progress);
         }
    }
    @Override
    protected void setProgressAndTime(long progress, long secProgress, long currentTime, long totalTime, boolean forceChange) {
        super.setProgressAndTime(progress, secProgress, currentTime, totalTime, forceChange);
        // Example: totalTime 200000 ms gives timingUnit 2.0 and totalSeconds 200.
        timingUnit = (totalTime / 100000f);
        totalSeconds = (int) (totalTime / 1000);
    }

    /**
     * Only builds the listener; it starts reporting once changeUiToPlayingShow enables it. The
     * listener keeps the activity and callback from the first call, so later calls update only
     * isList. When ServerConfig.openFullScreenPlayer is false, nothing is created and isList is
     * left unchanged.
     */
    public void setOrientation(final Activity activity, boolean isList, OnOrientationState onOrientationState) {

        if (!ServerConfig.openFullScreenPlayer) {
            return;
        }
        this.isList = isList;
        if (mOrientationEventListener == null) {
            mOrientationEventListener = new OrientationEventListener(activity, SensorManager.SENSOR_DELAY_NORMAL) {
                @Override
                public void onOrientationChanged(int rotation) {
                    // 控制旋转全屏开关
                    if (!openScreenListener) {
                        return;
                    }

                    // Each branch compares against the orientation the activity already requested,
                    // so repeated sensor events within the same band do nothing.
                    int activityRequestedOrientation = activity.getRequestedOrientation();
                    // Rotation is only acted on once the activity has fixed an orientation.
                    if (activityRequestedOrientation == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
                        return;
                    }
                    // 非播放状态禁止旋转屏幕
                    if (mCurrentState != CURRENT_STATE_PLAYING) {
                        return;
                    }
                    // Bands: 0–44 and 316–359 are portrait, 226–314 landscape, 46–134 reverse
                    // landscape, and 136–224 reverse portrait. Exactly 45, 135, 225 and 315, and
                    // the unknown value -1, match no branch and are ignored.
                    if (((rotation >= 0) && (rotation < 45)) || (rotation > 315)) {//设置竖屏
                        // Nothing happens only when the activity is already portrait and the
                        // player is embedded. In full screen it still exits, even though the
                        // activity is portrait.
                        if (activityRequestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                                && !mIfCurrentIsFullscreen) {
                            return;
                        }
                        onBackFullscreen();
                        onOrientationState.getState(false);
                        // 切换竖屏后重新获得焦点
                        if (!isList) {
                            // Playback is restarted after leaving full screen only when isList is
                            // false.
                            startByScreen();
                        }
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    } else if (((rotation > 225) && (rotation < 315))) { //设置横屏
                        if (activityRequestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                            return;
                        }
                        // Entering landscape hides the status bar but not the action bar, then
                        // tells the caller true before the activity orientation is changed.
                        startWindowFullscreen(activity, false, true);
                        onOrientationState.getState(true);
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    } else if (((rotation > 45) && (rotation < 135))) { //设置反横屏
                        if (activityRequestedOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                            return;
                        }
                        startWindowFullscreen(activity, false, true);
                        onOrientationState.getState(true);
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                    } else if (((rotation > 135) && (rotation < 225))) {
                        if (activityRequestedOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
                            return;
                        }
                        onBackFullscreen();
                        onOrientationState.getState(false);
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                    }
                }
            };

        }
    }

    /**
     * 竖屏时重新获得焦点
     */
    public void startByScreen() {
        // Runs 500 ms later. It seeks the global manager to its own current position, restarts it,
        // and forces the playing UI without waiting for a player callback.
        postDelayed(() -> {
            seekTo(getGSYVideoManager().getCurrentPosition());
            getGSYVideoManager().start();
            setStateAndUi(CURRENT_STATE_PLAYING);
        }, 500);
    }








    @Override
    protected void init(Context context) {
        // The delegate follows the same full-screen flag that getLayoutId uses, so each delegate
        // is paired with its own layout.
        super.init( context);
        if (mIfCurrentIsFullscreen) {
            mPlayerDelegate = new FullPlayerDelegate(context);

        } else {
            mPlayerDelegate = new NormalPlayerDelegate(context);
        }
        mPlayerDelegate.init(context,this);

        // 初始化视频质量切换控件
        mSwitchSize = findViewById(R.id.switchSize);
        linearBottomView=findViewById(R.id.linear_bottom_view);
        // The quality control may be missing from a layout, so it is set up only when found.
        // Without a label it stays hidden until setUp or a switch supplies one.
        if(mSwitchSize !=null){
        	mSwitchSize.setOnClickListener(v -> {
                // Taps are ignored before the first playback and while a switch is in progress.
                if (mHadPlay && !isChanging) {
                    showSwitchDialog();
                }
            }
        );
        mSwitchSize.setText(this.mTypeText);
        
        		
        // 初始化之前设置，无mTypeText时隐藏回显文字
        if (this.mTypeText == null) {
            mSwitchSize.setVisibility(View.GONE);
        }}

    }

    @Override
    public void onClick(View v) {
        // In list mode a thumbnail tap opens the detail screen instead of playing, unless
        // thumbnail play is enabled.
        if (v.getId() == R.id.thumb) {
            if (!mThumbPlay&&isList) {
                gotoDetails();
                return;
            }
        }
        super.onClick(v);
    }

    private void gotoDetails() {
        Intent intent=new Intent();
        // Type 2 opens audio details and type 3 opens the audio player with only the theme id. Any
        // other type opens the video page; in both of those cases the item is passed as "detail"
        // together with its video id.
        if (mParam.getType()==2) {
            intent.setClass(mContext, AudioDetailsActivity.class);
            intent.putExtra("detail", mParam);
            intent.putExtra("moduleName", "音频");
            intent.putExtra("video_id", mParam.getVideo_id());
            mContext.startActivity(intent);
        } else if (mParam.getType()==3) {
            intent.setClass(mContext, AudioPlayActivity.class);
            intent.putExtra("theme_id",mParam.getThemeId());
            mContext.startActivity(intent);
        } else {
            intent.setClass(mContext, VideoPlayActivity.class);
            intent.putExtra("detail",mParam);
            intent.putExtra("moduleName", "视频");
            intent.putExtra("video_id",mParam.getVideo_id());
            mContext.startActivity(intent);
        }
    }

    public boolean getScreenState() {
        return mIfCurrentIsFullscreen;
    }

    public void enableListMode() {
        // This and enableTitle do nothing until init has created the delegate.
        if(mPlayerDelegate!=null){
            mPlayerDelegate.enableListMode();
        }
    }

    public void enableTitle(boolean isShow) {
        if(mPlayerDelegate!=null){
            mPlayerDelegate.enableTitle(isShow);
        }
    }


    /**
     * 设置播放URL
     *
     * @param url         播放url
     * @param cacheWithPlay 是否边播边缓存
     * @param title       标题
     */
    public boolean setUp(List<SwitchVideoModel> url, boolean cacheWithPlay, String title) {
        this.mUrlList = url;
        // The quality control is shown only when there are two or more sources.
        if(this.mUrlList != null && this.mUrlList.size() > 1){
        	mSwitchSize.setVisibility(View.VISIBLE);
        }else{
        	mSwitchSize.setVisibility(View.GONE);
        }
        
        
        
        // An empty list falls back to mOriginUrl. Otherwise the label and URL come from
        // mSourcePosition, which a previous switch or the full-screen player may have set; it must
        // be below the list size.
        if (url.isEmpty()) {
            return setUp(mOriginUrl, cacheWithPlay, null, PlayerHeaderUtil.getHeader(),title);
        }
        setSwitchSizeText(this.mUrlList.get(this.mSourcePosition).getName());
        return setUp(this.mUrlList.get(this.mSourcePosition).getUrl(), cacheWithPlay, null,PlayerHeaderUtil.getHeader(), title);
    }
    
    /**
     * 设置清晰度回显文字
     */
    private void setSwitchSizeText(String sizeText){
    	this.mTypeText = sizeText;
    	// The label is stored even when it is not displayed, so cloneMyParam can carry it to the
    	// full-screen player.
    	if(this.mSwitchSize != null && this.mUrlList.size() > 1){
    		mSwitchSize.setVisibility(View.VISIBLE);
    		mSwitchSize.setText(this.mTypeText);
    	}
    }

    /**
     * 设置播放URL
     *
     * @param url
     * @param cacheWithPlay cacheWithPlay 是否边播边缓存
     * @param cachePath     缓存目录，null的情况下为默认
     * @param title         标题
     */
    public boolean setUp(List<SwitchVideoModel> url, boolean cacheWithPlay, File cachePath, String title) {
        // Unlike the three-argument overload, this one leaves the quality control's visibility and
        // label untouched. resolveNormalVideoShow sets those itself before calling it.
        mUrlList = url;
        if (url.isEmpty()) {
            return setUp(mOriginUrl, cacheWithPlay, cachePath, PlayerHeaderUtil.getHeader(),title);
        }
        return setUp(mUrlList.get(mSourcePosition).getUrl(), cacheWithPlay, cachePath, PlayerHeaderUtil.getHeader(),title);
    }

    @Override
    protected void resolveNormalVideoShow(View oldF, ViewGroup vp, GSYVideoPlayer gsyVideoPlayer) {
        super.resolveNormalVideoShow(oldF, vp, gsyVideoPlayer);
        // gsyVideoPlayer is the full-screen instance being closed. Its source index, type and
        // label replace this player's, so a switch made in full screen persists, and the source is
        // then set up again from that index.
        if (gsyVideoPlayer != null) {
            setParam(mParam);
            FcPlayer fullPlayer = (FcPlayer) gsyVideoPlayer;
            mSourcePosition = fullPlayer.mSourcePosition;
            mType = fullPlayer.mType;
            mTypeText = fullPlayer.mTypeText;
            mSwitchSize.setText(mTypeText);
            if (mTypeText == null) {
                mSwitchSize.setVisibility(View.GONE);
            }
            setUp(mUrlList, mCache, mCachePath, mTitle);
        }
    }

    @Override
    public void onAutoCompletion() {
        // Any unfinished quality switch is released first, so its temporary player does not
        // outlive the video.
        releaseTmpManager();

        // Unlike onCompletion, this enters the auto-complete state and clears only the last
        // listener. It also notifies the all-callback, but only when this player owns the current
        // media listener.
        setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);

        mSaveChangeViewTIme = 0;
        mCurrentPosition = 0;
        if (mTextureViewContainer.getChildCount() > 0) {
            mTextureViewContainer.removeAllViews();
        }

        if (!mIfCurrentIsFullscreen) {
            getGSYVideoManager().setLastListener(null);
        }
        mAudioManager.abandonAudioFocus(onAudioFocusChangeListener);
        releaseNetWorkState();

        if (mVideoAllCallBack != null && isCurrentMediaListener()) {
            Debuger.printfLog("onAutoComplete");
            mVideoAllCallBack.onAutoComplete(mOriginUrl, mTitle, this);
        }
    }

    @Override
    public void onCompletion() {
        releaseTmpManager();
        // Resets to the normal state and clears both listeners of the global manager and its
        // stored video size when the player is embedded.
        setStateAndUi(CURRENT_STATE_NORMAL);
        mSaveChangeViewTIme = 0;
        mCurrentPosition = 0;
        if (mTextureViewContainer.getChildCount() > 0) {
            mTextureViewContainer.removeAllViews();
        }
        if (!mIfCurrentIsFullscreen) {
            getGSYVideoManager().setListener(null);
            getGSYVideoManager().setLastListener(null);
        }
        getGSYVideoManager().setCurrentVideoHeight(0);
        getGSYVideoManager().setCurrentVideoWidth(0);
        mAudioManager.abandonAudioFocus(onAudioFocusChangeListener);
        releaseNetWorkState();
    }

    private void releaseTmpManager() {
        if (mTmpManager != null) {
            mTmpManager.releaseMediaPlayer();
            mTmpManager = null;
        }
    }

    @Override
    public void release() {
        // The delegate is released before the superclass tears the player down.
        if(mPlayerDelegate!=null){
            mPlayerDelegate.release();
        }
        super.release();
    }

    @Override
    public int getLayoutId() {
        if (mIfCurrentIsFullscreen) {
            return R.layout.fc_layout_full_player;
        } else {
            return R.layout.fc_layout_player;
        }
    }

    /**
     * Each changeUiTo override below runs the base behaviour first, then shows or hides the
     * delegate's loading indicator to match the new state.
     */
    @Override
    protected void changeUiToClear() {
        super.changeUiToClear();
        mPlayerDelegate.hideCustomLoading();
    }

    
    @Override
    protected void changeUiToNormal() {
        super.changeUiToNormal();
        mPlayerDelegate.hideCustomLoading();
        mPlayerDelegate.changeUiToNormal();
    }

    @Override
    protected void changeUiToPreparingShow() {
        super.changeUiToPreparingShow();
        mPlayerDelegate.showCustomLoading();
        mPlayerDelegate.changeUiToPreparingShow();
        // 播放视频时暂停云听音乐播放
        if(MusicPlayer.isInitialize()) {
            if (MusicPlayer.getInstance().isPlaying()){
                MusicPlayer.getInstance().pause();
            }
        }
    }
    @Override
    protected void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();
        mPlayerDelegate.hideCustomLoading();
        if(onPlayListener!=null){
            onPlayListener.onPlaying();
        }
        // Rotation is enabled only if the sensor can report orientation. In list mode the listener
        // is also registered with PlayerOrientationManager under the video id.
        if (mOrientationEventListener != null && mOrientationEventListener.canDetectOrientation()) {
            mOrientationEventListener.enable();//开启重力感应
            if (isList){
                PlayerOrientationManager.getInstance().putOrientation(mParam.getVideo_id(), mOrientationEventListener);
            }
        }

        if(mParam != null){
            // A new UUID is made each time the playing state is entered, including a resume after
            // a pause. Completion reports with the latest one.
            mUUID = TrackUtils.createUUID();
            VideoUtils.playVideo(mParam.getVideo_id(),"视频",mUUID);
        }
        //暂停云听音乐
        if(MusicPlayer.isInitialize())
        {
            if (MusicPlayer.getInstance().isPlaying())
            {
                MusicPlayer.getInstance().pause();
            }
        }
    }

    @Override
    protected void changeUiToCompleteShow() {
        super.changeUiToCompleteShow() ;
        mPlayerDelegate.hideCustomLoading();
        if (mParam != null) {
            // Closes the play record opened in changeUiToPlayingShow under the same UUID, then
            // saves the watch point.
            VideoUtils.stopVideo(mParam.getVideo_id(),"视频",mUUID );
            // Example: timingCount 150 with timingUnit 2.0 gives 300, which is capped to
            // totalSeconds 200. The cap keeps the reported value within the video length.
            int watchedSeconds = (int) (timingCount * timingUnit);
            watchedSeconds = watchedSeconds > totalSeconds ? totalSeconds : watchedSeconds;
            VideoUtils.editPoint(getContext(),String.valueOf(mParam.getVideo_id()),watchedSeconds);
    }
        // The listener is told of completion even when no item is set.
        if(onPlayListener!=null){
            onPlayListener.onComplete();
        }
}

    @Override
    protected void changeUiToPrepareingClear() {
        super.changeUiToPrepareingClear();
        mPlayerDelegate.hideCustomLoading();
    }

    @Override
    protected void changeUiToPauseShow() {
        super.changeUiToPauseShow();
        mPlayerDelegate.hideCustomLoading();
        // Rotation is off while paused; changeUiToPlayingShow turns it back on.
        if (mOrientationEventListener != null && mOrientationEventListener.canDetectOrientation()) {
            mOrientationEventListener.disable();
        }
        if (mPlayerDelegate!=null) {

            // The pause ad needs a path and at least one earlier playback, so a pause before the
            // first start shows nothing.
            if(!TextUtils.isEmpty(pausePath)&&mHadPlay) {
                mPlayerDelegate.showPauseAd(pausePath,pauseExternal);
            }
        }
        if(mParam != null){
            // Same estimate and cap as on completion. Because timingCount is not reset here, each
            // pause saves the running total.
            int watchedSeconds = (int) (timingCount * timingUnit);
            watchedSeconds = watchedSeconds > totalSeconds ? totalSeconds : watchedSeconds;
            VideoUtils.editPoint(getContext(),String.valueOf(mParam.getVideo_id()),watchedSeconds);
        }
    }

    @Override
    protected void changeUiToPlayingBufferingShow() {
        super.changeUiToPlayingBufferingShow();
        mPlayerDelegate.showCustomLoading();
    }

    @Override
    protected void changeUiToPlayingBufferingClear() {
        super.changeUiToPlayingBufferingClear();
        // Buffering keeps the delegate's loading indicator visible whether the controls are shown
        // or cleared.
        mPlayerDelegate.showCustomLoading();
    }

    @Override
    protected void changeUiToError() {
        super.changeUiToError();
        mPlayerDelegate.hideCustomLoading();
    }

    @Override
    protected void changeUiToCompleteClear() {
        super.changeUiToCompleteClear();
        mPlayerDelegate.hideCustomLoading();
    }

    public void setTimeAndCount(String time, String count) {
        // Relies on init having created the delegate.
        mPlayerDelegate.setTimeAndCount(time,count);
    }

    protected void onStar(CheckBox star){
        // Star and DLNA actions go to the caller's listener and are ignored when none is set.
        if(mOnClicksListener!=null){
            mOnClicksListener.onStar(star);
        }
    }

    protected void onDlna(){
        if(mOnClicksListener!=null){
            mOnClicksListener.onDlna();
        }
    }

    protected void onShare() {
        VideoUtils.hookShare(mContext, mParam,"视频");
    }

    protected void share() {
        VideoUtils.hookShare(getContext(), mParam,"视频");
    }

    /**
     *
     *播放转全屏
     * @param actionBar 是否有actionBar，有的话需要隐藏
     * @param statusBar 是否有statusBar，有的话需要隐藏
     * @return 返回播全屏的播放器
     */
    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // Music is closed before the full-screen player is built. The returned player is a
        // separate instance, so this player's state is copied into it. Full-screen tracking uses
        // its own UUID, kept apart from the play UUID.
        closeMusicPlayer();
        GSYBaseVideoPlayer gsyBaseVideoPlayer = super.startWindowFullscreen(context, actionBar, statusBar);
        if (gsyBaseVideoPlayer instanceof FcPlayer) {
            FcPlayer fullPlayer = (FcPlayer) gsyBaseVideoPlayer;
            cloneMyParam(fullPlayer);
        }
        if(mParam != null){
            mFULLUUID = TrackUtils.createUUID();
            VideoUtils.videoInFull(mParam.getVideo_id(),"视频",mFULLUUID);
        }
        return gsyBaseVideoPlayer;
    }

    /**
     *  全屏返回
     */
    @Override
    public void onBackFullscreen() {
        super.onBackFullscreen();
        openScreenListener = true;
        // Exit is reported once per entry, because the UUID is cleared after reporting and later
        // calls then report nothing.
        if(mParam != null && mFULLUUID != null){

            VideoUtils.videoOutFull(mParam.getVideo_id(),"视频",mFULLUUID);
            mFULLUUID = null;
        }
        closeMusicPlayer();
    }

    private void cloneMyParam(FcPlayer fullPlayer) {
        // The full player gets the same list object, not a copy, so the copied index points into
        // the same sources. Its quality control is shown only with a label and at least two
        // sources.
        fullPlayer.setParam(mParam);
        fullPlayer.setOnClicksListener(mOnClicksListener);
        fullPlayer.setPauseAd(pausePath,pauseExternal);
        fullPlayer.setWaterPath(waterPath,waterExternal);
        fullPlayer.mSourcePosition = mSourcePosition;
        fullPlayer.mListItemRect = mListItemRect;
        fullPlayer.mListItemSize = mListItemSize;
        fullPlayer.mType = mType;
        fullPlayer.mUrlList = mUrlList;
        fullPlayer.mTypeText = mTypeText;
        if(fullPlayer.mSwitchSize !=null){
            fullPlayer.mSwitchSize.setText(this.mTypeText);
            // cloneMyParam 时恢复 mTypeText 和sourceList
            if (this.mTypeText != null && this.mUrlList.size() > 1) {
            	fullPlayer.mSwitchSize.setVisibility(View.VISIBLE);
            } else {
            	fullPlayer.mSwitchSize.setVisibility(View.GONE);
            }}
    }


    public void setOnClicksListener(OnClicksListener listener) {
        this.mOnClicksListener=listener;
    }

    public void setParam(VideoItem param) {
        this.mParam=param;
        // Forwarded only when a delegate exists; cloneMyParam relies on this to hand the item to
        // the full-screen delegate.
        if(mPlayerDelegate!=null){
            mPlayerDelegate.setParam(mParam);
        }
    }

    /**
     * 设置暂停广告地址
     * @param path
     */
    public void setPauseAd(String path,String externalId){
        pausePath=path;
        pauseExternal=externalId;
    }

    public void setWaterPath(String path,String externalId) {
        waterPath=path;
        waterExternal=externalId;
        if(mPlayerDelegate!=null&&!TextUtils.isEmpty(path)){
            mPlayerDelegate.showWaterAd(waterPath,waterExternal);
        }
    }
    
    private void showSwitchDialog() {
        if (!mHadPlay) {
            return;
        }
        SwitchVideoTypeDialog switchVideoTypeDialog = new SwitchVideoTypeDialog(getContext());
        // The dialog calls resolveStartChange with the chosen index.
        switchVideoTypeDialog.initList(mUrlList, this::resolveStartChange);
        switchVideoTypeDialog.show();
    }

    /**
     * 切换清晰度
     */
    private void resolveStartChange(int position){
    	
    	// Choosing the current index only shows a toast. A different index is acted on only while
    	// playing or paused; in any other state the choice is dropped.
    	String name = mUrlList.get(position).getName();
    	
        if (mSourcePosition != position) {
            if ((mCurrentState == GSYVideoPlayer.CURRENT_STATE_PLAYING
                    || mCurrentState == GSYVideoPlayer.CURRENT_STATE_PAUSE)) {
                mPlayerDelegate.showCustomLoading();
                String url = mUrlList.get(position).getUrl();
                cancelProgressTimer();
                hideAllWidget();

                // The previous index is saved so onError can roll back to it.
                mPreSourcePosition = mSourcePosition;
                isChanging = true;
                
                mTypeText = name;
                mSwitchSize.setText(name);
                if (mTypeText == null) {
                    mSwitchSize.setVisibility(View.GONE);
                }
                mSourcePosition = position;
                // The temporary manager must exist before resolveChangeUrl, which rewrites mUrl
                // and the cache fields only while mTmpManager is non-null. prepare then reads the
                // new mUrl and reuses the current headers, looping and speed.
                mTmpManager = GSYVideoManager.tmpInstance(gsyMediaPlayerListener);
                mTmpManager.initContext(getContext().getApplicationContext());
                resolveChangeUrl(mCache, mCachePath, url);
                mTmpManager.prepare(mUrl, mMapHeadData, mLooping, mSpeed, mCache, mCachePath, null);
                // Buffering UI stays up until the swap or the rollback finishes.
                changeUiToPlayingBufferingShow();
            }

        } else {
            Toast.makeText(getContext(), "已经是 " + name, Toast.LENGTH_LONG).show();
        }
    }

    private void resolveChangeUrl(boolean cache, File cachePath, String url) {
        // Does nothing while mTmpManager is null, so the URL fields change only during a switch.
        if (mTmpManager != null) {
            mCache = cache;
            mCachePath = cachePath;
            mOriginUrl = url;
            mUrl = url;
        }
    }

    private GSYMediaPlayerListener gsyMediaPlayerListener = new GSYMediaPlayerListener() {
        @Override
        public void onPrepared() {
            // This listener receives events only from the temporary manager. On prepare it starts
            // playback and seeks to the old player's current position, so the new quality
            // continues from the same point.
            if (mTmpManager != null) {
                mTmpManager.start();
                mTmpManager.seekTo(getCurrentPositionWhenPlaying());
            }
        }

        @Override
        public void onAutoCompletion() {

        }

        @Override
        public void onCompletion() {

        }

        @Override
        public void onBufferingUpdate(int percent) {

        }

        @Override
        public void onSeekComplete() {
            // After that seek, the temporary manager becomes the global manager and takes over the
            // old manager's listeners and this view's surface. The old display is detached first,
            // and the old player is released last, after the switch state is resolved.
            if (mTmpManager != null) {
                GSYVideoManager last = GSYVideoManager.instance();
                GSYVideoManager.changeManager(mTmpManager);
                mTmpManager.setLastListener(last.lastListener());
                mTmpManager.setListener(last.listener());
                last.setDisplay(null);
                Debuger.printfError("**** showDisplay onSeekComplete ***** " + mSurface);
                Debuger.printfError("**** showDisplay onSeekComplete isValid***** " + mSurface.isValid());
                mTmpManager.setDisplay(mSurface);
                changeUiToPlayingClear();
                resolveChangedResult();
                last.releaseMediaPlayer();
            }
        }

        @Override
        public void onError(int what, int extra) {
            // On failure the index is restored before resolveChangedResult runs, so it re-reads
            // the previous source's name and URL. It is posted to this view's queue so the label
            // and toast are updated on the UI thread.
            mSourcePosition = mPreSourcePosition;
            if (mTmpManager != null) {
                mTmpManager.releaseMediaPlayer();
            }
            post(() -> {
                resolveChangedResult();
                Toast.makeText(mContext, "change Fail", Toast.LENGTH_LONG).show();
            });
        }

        @Override
        public void onInfo(int what, int extra) {

        }

        @Override
        public void onVideoSizeChanged() {

        }

        @Override
        public void onBackFullscreen() {

        }

        @Override
        public void onVideoPause() {

        }

        @Override
        public void onVideoResume() {

        }

        @Override
        public void onVideoResume(boolean seek) {

        }
    };


    /**
     * Receives true when rotation enters full screen and false when it leaves.
     */
    public interface OnOrientationState {
        void getState(boolean state);
    }

    /**
     * 完成切换清晰度
     */
    private void resolveChangedResult() {
        // Serves both outcomes: mSourcePosition holds the new index after a successful seek, or
        // the restored one after onError.
        isChanging = false;
        
        String name = mUrlList.get(mSourcePosition).getName();
        String url = mUrlList.get(mSourcePosition).getUrl();
        
        mTypeText = name;
        mSwitchSize.setText(name);
        if (mTypeText == null) {
        	mSwitchSize.setVisibility(View.GONE);
        }
        
        resolveChangeUrl(mCache, mCachePath, url);
        // After a successful swap the temporary manager has become the active global manager, so
        // this reference must be cleared; otherwise releaseTmpManager on completion would release
        // the player that is now playing. It is cleared after resolveChangeUrl, which sets the url
        // only while it is non-null.
        mTmpManager = null;
        mPlayerDelegate.hideCustomLoading();
    }

    @Override
    public boolean onSurfaceDestroyed(Surface surface) {
        // The player's display is detached as soon as the surface goes away.
        setDisplay(null);
        return true;
    }
    /**
     * Static, so it is shared by every instance in the process. The Wi-Fi warning appears at most
     * once, and later calls start playback directly.
     */
    private static boolean sShowWifi = true;
    @Override
    protected void showWifiDialog() {
        if (sShowWifi) {
            super.showWifiDialog();
        } else {
            startPlayLogic();
        }
        sShowWifi = false;
    }

    @Override
    public void onSurfaceUpdated(Surface surface) {
        super.onSurfaceUpdated(surface);
        // The thumbnail is hidden once the surface reports an update.
        if (mThumbImageViewLayout != null && mThumbImageViewLayout.getVisibility() == View.VISIBLE) {
            mThumbImageViewLayout.setVisibility(INVISIBLE);
        }
    }

    @Override
    protected void setViewShowState(View view, int visibility) {
        // Requests from the base class to hide the thumbnail are ignored. Only the surface
        // callbacks here hide it, by setting visibility directly.
        if (view == mThumbImageViewLayout && visibility != VISIBLE) {
            return;
        }
        super.setViewShowState(view, visibility);
    }

    @Override
    public void onSurfaceAvailable(Surface surface) {
        super.onSurfaceAvailable(surface);
        // For render types other than TEXTURE, the thumbnail is hidden as soon as the surface
        // exists.
        if (GSYVideoType.getRenderType() != GSYVideoType.TEXTURE) {
            if (mThumbImageViewLayout != null && mThumbImageViewLayout.getVisibility() == VISIBLE) {
                mThumbImageViewLayout.setVisibility(INVISIBLE);
            }
        }
    }

    /**
     * 隐藏暂停广告
     */
public void hidePauseAD(){
    mPlayerDelegate.hidePauseAD();
}

    public void closeMusicPlayer() {
        // Unlike the pause in changeUiToPreparingShow, this closes the music service. It also
        // hides the music floating view, found through the activity behind this view's context.
        if (MusicPlayer.isInitialize()) {
            // 关闭云听音乐播放
            MusicPlayer.getInstance().closePlayService();
            MusicPlayer.getInstance().hideFloatingView(UIUtils.scanForActivity(getContext()));
        }
    }
}
