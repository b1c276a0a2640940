/*
 * Lets the user rearrange news channels for an optional plate in a four-column grid and reports
 * changes back to the opener. The channel lists are built off the main thread from the config's
 * fixed count, then handed to TMNewsChannelAdapter with a drag helper. An edit-complete callback
 * saves "my" channels in the background and sets mEditedChannel. Either back navigation or a
 * channel tap returns that flag as an activity result, and an EventBus EditChannelEvent is also
 * posted when ServerConfig.checkUniapp is on. Each RxJava subscription is collected in
 * disposables.
 */
package com.pelnelix.ventures.tm_qing_news.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnevex.fc.android.sdk.core.base.BaseActivity;
import com.pelnelix.ventures.devkit.pojo.AppConfig;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.adapter.TMNewsChannelAdapter;
import com.pelnelix.ventures.tm_qing_news.callback.EditChannelEvent;
import com.pelnelix.ventures.tm_qing_news.common.AppConfiger;
import com.pelnelix.ventures.tm_qing_news.common.ChannelUtils;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.common.Disposables;
import com.pelnelix.ventures.tm_qing_news.common.chanel.ItemDragHelperCallback;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.pojo.ChannelWarp;
import com.pelnelix.ventures.tm_qing_news.pojo.PCategory;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TMNewsManage2Activity extends BaseActivity implements View.OnClickListener {

    /**
     * Result extra holding the tapped position in the "my" channel list. It is set only when the
     * user picks a channel.
     */
    public final static String CLICK_POSITION = "click_position";
    /**
     * Result extra telling the opener whether the saved channel order changed.
     */
    public final static String IS_EDITED = "is_edited";

    /**
     * 默认全部频道前1个频道不需要编辑
     */
    private int mFixCount = 1;


    private RecyclerView mRecycler;
    private final Disposables disposables = new Disposables();
    private List<PCategory.Category> myChannel;
    private List<PCategory.Category> recommendChannel;
    private TMNewsChannelAdapter adapter;
    /**
     * Becomes true only after saveMyChannel succeeds. It is never reset, so once it is set every
     * later result reports an edit.
     */
    private boolean mEditedChannel;
    /**
     * Null means no plate was given. The -666 marker used in the intent is turned back into null
     * here.
     */
    private Integer mPlateId;

    /**
     * An intent extra cannot hold null, so a null plateId travels as -666, which onCreate decodes
     * back to null. The result arrives in the fragment's onActivityResult under the given request
     * code.
     */
    public static void start(Fragment fragment, @Nullable Integer plateId, int code) {
        Intent intent = new Intent(fragment.getContext(), TMNewsManage2Activity.class);
        if (plateId != null) {
            intent.putExtra("plate_id", plateId.intValue());
        } else {
            intent.putExtra("plate_id", -666);
        }
        fragment.startActivityForResult(intent, code);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tm_qing_news_activity_manage2);
        FrameLayout titleContainer = findViewById(R.id.title_container);
        CommonUtils.initSecondTitleBar(this, titleContainer);
        ImageView back = findViewById(R.id.back);
        TextView titleTv = findViewById(R.id.title);
        CommonUtils.setTitleColor(titleTv);
        CommonUtils.setImageColor(back);
        findViewById(R.id.back).setOnClickListener(this);
        mRecycler = findViewById(R.id.recycler);
        if (getIntent() != null) {
            int plateId = getIntent().getIntExtra("plate_id", -666);
            if (plateId != -666) {
                mPlateId = plateId;
            }
        }
        // Reads the config and builds the lists on the io scheduler. A non-null config replaces
        // the default fixed count of 1 before getChannelWarp uses it. The grid is built on the
        // main thread only after this emission, so initRv always sees the final mFixCount and both
        // lists. Errors are only logged, which leaves the grid empty.
        Disposable disposable = Observable.create((ObservableEmitter<ChannelWarp> emitter) -> {
            AppConfig.Config config = AppConfiger.getInstance().getConfig(this);
            if (config != null) {
                mFixCount = config.fixedCount;
            }
            ChannelWarp warp = ChannelUtils.getChannelWarp(TMNewsManage2Activity.this, mPlateId, mFixCount);
            emitter.onNext(warp);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(warp -> {
            myChannel = warp.myChannel;
            recommendChannel = warp.recommendChannel;
            initRv();
        }, e -> e.printStackTrace());
        disposables.add(disposable);
    }

    @Override
    public void onBackPressed() {
        // With no successful save, back returns no result data. When a save has succeeded,
        // RESULT_OK carries IS_EDITED, and the event is posted with -1 in place of a channel
        // position.
        if (mEditedChannel) {
            Intent intent = new Intent();
            intent.putExtra(IS_EDITED, mEditedChannel);
            setResult(Activity.RESULT_OK, intent);
            if (ServerConfig.checkUniapp) {
                EditChannelEvent event = new EditChannelEvent(-1, mEditedChannel);
                EventBus.getDefault().post(event);
            }
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.back) {
            onBackPressed();
        }
    }

    /**
     * The drag callback and the adapter get the same mFixCount and the same list instances. The
     * adapter works on the lists that save() later writes.
     */
    private void initRv() {
        final GridLayoutManager manager = new GridLayoutManager(this, 4);
        mRecycler.setLayoutManager(manager);
        final ItemTouchHelper.Callback callback = new ItemDragHelperCallback(mFixCount);
        final ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(mRecycler);
        adapter = new TMNewsChannelAdapter(this, helper, myChannel, recommendChannel, mFixCount);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int type = adapter.getItemViewType(position);
                // 频道条目占一格，其余类型占满整行
                return (type == TMNewsChannelAdapter.TYPE_MY || type == TMNewsChannelAdapter.TYPE_RECOMMEND) ? 1 : 4;
            }
        });
        mRecycler.setAdapter(adapter);
        adapter.setOnMyChannelItemClickListener(new TMNewsChannelAdapter.OnChannelListener() {

            @Override
            public void onComplete() {
                // Called when the adapter reports that editing is complete.
                save();
            }

            @Override
            public void onClickChannel(int position) {
                // A tap ends the screen. The result carries both the position and whether a save
                // has succeeded so far.
                Intent intent = new Intent();
                intent.putExtra(CLICK_POSITION, position);
                intent.putExtra(IS_EDITED, mEditedChannel);
                setResult(Activity.RESULT_OK, intent);
                if (ServerConfig.checkUniapp) {
                    EditChannelEvent event = new EditChannelEvent(position, mEditedChannel);
                    EventBus.getDefault().post(event);
                }
                finish();
            }
        });
    }

    private void save() {
        // Nothing is saved when the list has not loaded or holds no channels.
        if (myChannel == null || myChannel.isEmpty()) {
            return;
        }
        // Both the save and its callback run on io threads, so mEditedChannel is set off the main
        // thread. A failed save leaves the flag as it was.
        Disposable disposable = ChannelUtils.saveMyChannel(this, mPlateId, myChannel).subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                .subscribe(
                        b -> {
                            mEditedChannel = true;
                        }, e -> e.printStackTrace()
                );
        disposables.add(disposable);
    }
}
