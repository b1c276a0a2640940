/*
 * Shows three account lists for the current user: followed accounts in a four-column grid,
 * recommended accounts, and the accounts of the class from the "class_id" extra. onCreate binds
 * each RecyclerView to its adapter, registers for follow events and then calls loadData. loadData
 * sends three independent requests on the IO scheduler and applies each result on the main thread,
 * keeping every subscription in disposables. Each follow or unfollow event runs loadData again,
 * and onDestroy unregisters from EventBus and disposes whatever requests are still running.
 */
package com.ixnevex.matrixnum.ui.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnevex.fc.android.sdk.core.base.BaseActivity;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.MatrixInfo;
import com.ixnevex.matrixnum.binder.adapter.GridConcerAdapter;
import com.ixnevex.matrixnum.binder.adapter.MaxtrixRecommBinder;
import com.ixnevex.matrixnum.binder.adapter.MediaClassAdapter;
import com.ixnevex.matrixnum.config.ServerConfig;
import com.ixnevex.matrixnum.event.EventAddAttention;
import com.ixnevex.matrixnum.event.EventCancelAttention;
import com.ixnevex.matrixnum.network.Api;
import com.ixnevex.matrixnum.utils.Disposables;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 关注更多: the followed accounts, the recommended accounts and the accounts of a class
 * ("class_id"). With "viewType" 1 a recommended row is picked and returned (result 10001).
 */
public class ConcerMoreActivity extends BaseActivity {
    /**
     * Read once from the "viewType" extra, 0 when absent; this class never branches on it itself.
     */
    public int viewType;
    /**
     * From the "class_id" extra, 0 when absent, and sent to getClassMatrix on every load.
     */
    private int classId;
    /**
     * The same list instance is handed to concerAdapter, so loadData changes it in place and then
     * notifies, rather than replacing it.
     */
    private final List<MatrixInfo> follows = new ArrayList<>();
    private GridConcerAdapter concerAdapter;
    private final MaxtrixRecommBinder recommBinder = new MaxtrixRecommBinder();
    private final MediaClassAdapter classAdapter = new MediaClassAdapter();
    /**
     * Collects the subscriptions of every load so that onDestroy can dispose any that are still
     * pending and no callback reaches the views afterwards.
     */
    private final Disposables disposables = new Disposables();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.matrix_activity_concer_more);
        viewType = getIntent().getIntExtra("viewType", 0);
        classId = getIntent().getIntExtra("class_id", 0);
        findViewById(R.id.image_media_back).setOnClickListener(v -> finish());

        concerAdapter = new GridConcerAdapter(follows);
        RecyclerView recyclerFollow = findViewById(R.id.recycler_follow);
        recyclerFollow.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerFollow.setAdapter(concerAdapter);
        RecyclerView recyclerRecommend = findViewById(R.id.recycler_recommend);
        recyclerRecommend.setLayoutManager(new LinearLayoutManager(this));
        recyclerRecommend.setAdapter(recommBinder);
        RecyclerView recyclerClass = findViewById(R.id.recycler_class);
        recyclerClass.setLayoutManager(new LinearLayoutManager(this));
        recyclerClass.setAdapter(classAdapter);

        // Registration is paired with the unregister call in onDestroy; while registered, a follow
        // toggled on an account page reloads these lists.
        EventBus.getDefault().register(this);
        loadData();
    }

    private void loadData() {
        // Read once per load and shared by all three requests.
        String userId = ServerConfig.getUserId(this);
        // The three requests are not chained, so they can finish in any order and each one fills
        // only its own list; an error is only printed, and that list stays as it was.
        disposables.add(Api.getInstance().service.getMyFollow(userId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(tResult -> {
                    // Clearing before adding makes a reload replace the follow grid instead of
                    // appending to it; a null data field leaves the grid empty.
                    follows.clear();
                    if (tResult.data != null) {
                        follows.addAll(tResult.data);
                    }
                    concerAdapter.notifyDataSetChanged();
                }, Throwable::printStackTrace));
        disposables.add(Api.getInstance().service.getRecommendMatrix(userId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(tResult -> {
                    if (tResult.data != null) {
                        recommBinder.addList(tResult.data, 1);
                    }
                }, Throwable::printStackTrace));
        disposables.add(Api.getInstance().service.getClassMatrix(classId, userId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(tResult -> {
                    if (tResult.data != null) {
                        classAdapter.addList(tResult.data);
                    }
                }, Throwable::printStackTrace));
    }

    /** A follow made on a row: the lists are loaded again with the new state. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddAttention(EventAddAttention event) {
        loadData();
    }

    /**
     * Cancellations reload the same way as follows; PersonalMatrixActivity.follow posts one of the
     * two events after a successful toggle.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCancelAttention(EventCancelAttention event) {
        loadData();
    }

    @Override
    protected void onDestroy() {
        // Unregistering first means no event can start another load while the pending requests are
        // being disposed.
        EventBus.getDefault().unregister(this);
        disposables.clear();
        super.onDestroy();
    }
}
