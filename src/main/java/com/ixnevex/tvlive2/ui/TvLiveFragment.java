/*
 * The TV and radio page. onCreateView sets up three lists (channels, albums, shows) and load
 * requests the page by the "paramStr" argument. show copies the response into the lists the
 * adapters hold and notifies them. A tap on a channel goes through play, which marks it and starts
 * it in the VideoView at the top. Requests live in one CompositeDisposable, which is cleared in
 * onDestroyView.
 */
package com.ixnevex.tvlive2.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnevex.tvlive2.adapter.AlbumListAdapter;
import com.ixnevex.tvlive2.adapter.ShowListBinder;
import com.ixnevex.tvlive2.adapter.ShowTitleBinder;
import com.ixnevex.tvlive2.adapter.SuperAlbumAdapter;
import com.ixnevex.tvlive2.data.InformationResp;
import com.ixnevex.tvlive2.data.ShowTitle;
import com.ixnevex.tvlive2.data.TvHome;
import com.ixnevex.tvlive2.data.VideoItem;
import com.ixnevex.tvlive2.network.Api;
import com.ixnevex.tvlive2.utils.UITools;
import com.xw.tvlive2.R;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * The TV and radio page (its id in "paramStr", as pushes and the app config name pages): live
 * channels that play at the top, TV albums, and shows with their programmes.
 */
public class TvLiveFragment extends Fragment {

    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * The channel adapter holds this list, so it is only cleared and refilled in place, never
     * replaced.
     */
    private final List<VideoItem> channels = new ArrayList<>();
    /**
     * Backs the show adapter with a mix of ShowTitle and InformationResp rows, flattened by show.
     */
    private final Items shows = new Items();
    private AlbumListAdapter channelAdapter;
    private SuperAlbumAdapter albumAdapter;
    private MultiTypeAdapter showAdapter;
    private VideoView videoView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tv_live2_fragment_home, container, false);
        videoView = view.findViewById(R.id.video_view);
        RecyclerView channelList = view.findViewById(R.id.recycler_channels);
        channelList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Each channel tap is passed to play.
        channelAdapter = new AlbumListAdapter(channels, this::play);
        channelList.setAdapter(channelAdapter);
        RecyclerView albumList = view.findViewById(R.id.recycler_albums);
        albumList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        albumAdapter = new SuperAlbumAdapter();
        albumList.setAdapter(albumAdapter);
        RecyclerView showList = view.findViewById(R.id.recycler_shows);
        showList.setLayoutManager(new LinearLayoutManager(getContext()));
        showAdapter = new MultiTypeAdapter(shows);
        // The two registrations let the one adapter draw both row types held in shows: ShowTitle
        // as a header and InformationResp as a programme.
        showAdapter.register(ShowTitle.class, new ShowTitleBinder());
        showAdapter.register(InformationResp.class, new ShowListBinder(requireActivity()));
        showList.setAdapter(showAdapter);
        // The page is requested again each time the view is created, because every adapter here is
        // new.
        load();
        return view;
    }

    private void load() {
        // With no arguments, id is null and Retrofit sends the request without the "id" parameter.
        String id = getArguments() == null ? null : getArguments().getString("paramStr");
        disposables.add(Api.getInstance().service.getHome(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                    // A response without data shows the server's msg and leaves the lists as they
                    // were.
                    if (resp.data == null) {
                        UITools.toastShowLong(requireContext(), resp.msg);
                        return;
                    }
                    show(resp.data);
                }, throwable -> UITools.toastShowLong(requireContext(), getString(R.string.tv_live2_request_failed))));
    }

    private void show(TvHome home) {
        // Clearing first makes a new response replace the channels rather than add to them; a
        // missing list leaves the row empty.
        channels.clear();
        if (home.channels != null) {
            channels.addAll(home.channels);
        }
        channelAdapter.notifyDataSetChanged();
        if (home.albums != null) {
            // Albums go through the adapter's own addList, and only when the response has them.
            albumAdapter.addList(home.albums);
        }
        shows.clear();
        if (home.shows != null) {
            for (TvHome.Show show : home.shows) {
                // Each show becomes its title followed by its programmes. Two shows with 3 and 2
                // programmes give 7 rows: title, 3 programmes, title, 2 programmes.
                shows.add(show.title);
                if (show.list != null) {
                    shows.addAll(show.list);
                }
            }
        }
        showAdapter.notifyDataSetChanged();
    }

    /** A channel plays at the top, its title in red. */
    private void play(VideoItem item) {
        for (VideoItem channel : channels) {
            // Comparing by reference marks only the tapped channel and clears every other.
            channel.isChecked = channel == item;
        }
        channelAdapter.notifyDataSetChanged();
        videoView.setVideoPath(item.videoSrc);
        videoView.start();
    }

    @Override
    public void onDestroyView() {
        // Requests are dropped before the view goes, so no callback calls requireContext or the
        // adapters after onDestroyView.
        disposables.clear();
        videoView.stopPlayback();
        super.onDestroyView();
    }
}
