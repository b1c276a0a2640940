/*
 * Lists the user's manuscripts for the status argument and opens the matching editor screen for a
 * tapped one. The view is a RecyclerView built in code, and load fetches the list and feeds it to
 * the adapter. The fragment stays registered on EventBus while its view exists, so an
 * EventManusRefresh runs load again. Subclasses change what load fetches or what a tap does.
 */
package com.ixnevex.matrixnum.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnevex.fc.android.sdk.core.base.BaseFragment;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.InformationResp;
import com.ixnevex.matrixnum.binder.adapter.ManusAdapter;
import com.ixnevex.matrixnum.config.ServerConfig;
import com.ixnevex.matrixnum.event.EventManusRefresh;
import com.ixnevex.matrixnum.network.Api;
import com.ixnevex.matrixnum.ui.activity.EditMediaActivity;
import com.ixnevex.matrixnum.utils.Disposables;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/** The user's manuscripts of one status ("status"); a tap opens the manuscript's editor. */
public class ManusListFragment extends BaseFragment {
    protected ManusAdapter adapter;
    private final Disposables disposables = new Disposables();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RecyclerView recycler = new RecyclerView(inflater.getContext());
        // A view id lets the RecyclerView save and restore its scroll state.
        recycler.setId(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        adapter = new ManusAdapter(this::onItemClick);
        recycler.setAdapter(adapter);
        return recycler;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered here and unregistered in onDestroyView, so events arrive only while the view
        // and adapter exist.
        EventBus.getDefault().register(this);
        load();
    }

    protected void load() {
        // 0 when no arguments were set.
        int status = getArguments() != null ? getArguments().getInt("status") : 0;
        disposables.add(Api.getInstance().service.getManuscripts(ServerConfig.getUserId(getContext()), status)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(tResult -> {
                    if (tResult.data != null) {
                        adapter.addList(tResult.data);
                    }
                }, Throwable::printStackTrace));
    }

    protected void onItemClick(int position) {
        InformationResp.Information info = adapter.getList().get(position);
        // Maps the manuscript type to an editor: 2 is atlas, 4 video, 13 link-out, and anything
        // else article; for example, type 1 opens the article editor.
        String classType = info.type == 2 ? EditMediaActivity.ATLAS_TYPE : info.type == 4 ? EditMediaActivity.VIDEO_TYPE
                : info.type == 13 ? EditMediaActivity.LINK_OUT_TYPE : EditMediaActivity.ARTICLE_TYPE;
        Intent intent = new Intent(getContext(), EditMediaActivity.class);
        intent.putExtra("class_type", classType);
        // informationId goes out under content_id, the same key name the editor fragments read
        // from their arguments.
        intent.putExtra("content_id", info.informationId);
        startActivity(intent);
    }

    /**
     * MAIN delivers on the main thread, where load's subscription and the adapter calls are set
     * up.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onManusRefresh(EventManusRefresh event) {
        load();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        disposables.clear();
        super.onDestroyView();
    }
}
