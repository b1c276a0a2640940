/*
 * Shows an audio column fetched by the "paramStr" argument as one grid list of banner, albums and
 * tracks. Albums and tracks are both VideoItem, so the albums set records which ones are album
 * cards. Both the linker that picks a binder and the span lookup read that set, and show refills
 * the set and items together before notifying. Requests are cleared in onDestroyView.
 */
package com.pelbelio.news.mobile.live_xm.audio.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelio.news.mobile.base.util.ToastUtil;
import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.audio.viewbinder.AudioAlbumBinder;
import com.pelbelio.news.mobile.live_xm.audio.viewbinder.AudioBannerBinder;
import com.pelbelio.news.mobile.live_xm.audio.viewbinder.AudioListBinder;
import com.pelbelio.news.mobile.live_xm.network.Api;
import com.pelbelio.news.mobile.live_xm.network.Disposables;
import com.pelbelio.news.mobile.live_xm.pojo.AudioPage;
import com.pelbelio.news.mobile.live_xm.pojo.VideoItem;

import java.util.HashSet;
import java.util.Set;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * An audio column (its id in "paramStr", as pushes and the app config name pages): the banner,
 * album cards three to a row, then the track list.
 */
public class AudioListFragment extends Fragment {

    private final Disposables disposables = new Disposables();
    private final Items items = new Items();
    /**
     * Membership uses VideoItem's equals and hashCode, and it decides both the binder and the
     * column span of a VideoItem row.
     */
    private final Set<VideoItem> albums = new HashSet<>();
    private MultiTypeAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout's root is the RecyclerView itself, so it is returned as the fragment's view.
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.live_xm_recycler, container, false);
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        adapter = new MultiTypeAdapter(items);
        adapter.register(AudioBannerBinder.Banner.class, new AudioBannerBinder());
        // The linker returns an index into the binders passed to to(): 0 draws an album card, 1 a
        // track row.
        adapter.register(VideoItem.class).to(new AudioAlbumBinder(), new AudioListBinder())
                .withLinker((position, item) -> albums.contains(item) ? 0 : 1);
        // Three spans per row; the lookup below gives an album 1 span and every other row all 3.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Example: a banner, 4 albums and 2 tracks lay out as the banner, 3 albums, 1
                // album, then one track per row.
                return albums.contains(items.get(position)) ? 1 : 3;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        load();
        return recyclerView;
    }

    private void load() {
        // With no arguments, id is null and the request is sent without it.
        String id = getArguments() == null ? null : getArguments().getString("paramStr");
        disposables.add(Api.getInstance().service.getAudioPage(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                    // A response without data shows the server's msg and leaves the list as it
                    // was.
                    if (resp.data == null) {
                        ToastUtil.showToast(resp.msg);
                        return;
                    }
                    show(resp.data);
                }, throwable -> ToastUtil.showToast(getString(R.string.live_xm_request_failed))));
    }

    private void show(AudioPage page) {
        items.clear();
        // The set is cleared with the items, so no album from an earlier response can still mark a
        // row as an album.
        albums.clear();
        // The banner row is added only when it has content.
        if (page.banner != null && !page.banner.isEmpty()) {
            items.add(new AudioBannerBinder.Banner(page.banner));
        }
        if (page.album != null) {
            // Filled before notifyDataSetChanged, because binding asks the set for each row.
            albums.addAll(page.album);
            items.addAll(page.album);
        }
        if (page.list != null) {
            items.addAll(page.list);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        // Drops pending requests so no response calls show after the view is gone.
        disposables.clear();
        super.onDestroyView();
    }
}
