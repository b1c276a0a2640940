/*
 * A MultiType binder for InformationResp rows that shows a cover, the video title and the creation
 * time. A click branches on resp.type. Type 1 opens a video detail screen. Type 2 first loads a
 * one-track playlist into MusicPlayer and then opens an audio detail screen. Any other type is
 * ignored. Both screens are reached by looking up a class by name through reflection, and any
 * failure is shown as a long toast.
 */
package com.ixnevex.tvlive2.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixnevex.fc.musicplayer.MusicPlayer;
import com.ixnevex.fc.musicplayer.bean.Music;
import com.ixnevex.tvlive2.ServerConfig;
import com.ixnevex.tvlive2.data.InformationResp;
import com.ixnevex.tvlive2.utils.UITools;
import com.xw.tvlive2.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class ShowListBinder extends ItemViewBinder<InformationResp, ShowListBinder.ListViewHolder> {

    /**
     * Used as the context for the reflective calls, for starting the music player and for failure
     * toasts.
     */
    private Activity activity;

    public ShowListBinder(Activity activity) {
        this.activity = activity;
    }

    @NonNull
    @Override
    protected ListViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ListViewHolder(inflater.inflate(R.layout.tv_live2_item_show_list_layout, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ListViewHolder holder, @NonNull InformationResp resp) {
        // Stored so the click listener, set once in the holder, acts on the row currently bound
        // after recycling.
        holder.resp = resp;
        Glide.with(holder.itemView.getContext()).load(resp.thumbnail).into(holder.imageCover);
        holder.tvTitle.setText(resp.video_title);
        holder.tvTimes.setText(resp.create_time);
    }

    class ListViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageCover;
        private TextView tvTitle;
        private TextView tvTimes;
        private InformationResp resp;

        public ListViewHolder(View itemView) {
            super(itemView);
            imageCover = itemView.findViewById(R.id.image_cover);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvTimes = itemView.findViewById(R.id.tv_times);
            itemView.setOnClickListener(v -> {
                if (resp.type == 1) {
                    Class<?> clazz;
                    try {
                        // Everything from the class lookup through the call sits in one try. A
                        // missing class, a missing method or an exception thrown inside the call
                        // all end in the stack trace and the same toast.
                        clazz = Class.forName("com.pelbelio.news.mobile.live_xm.util.StartVideoDetailUtil");
                        Method method = clazz.getMethod("startVideoActivity", Context.class,int.class);
                        method.invoke(method, activity, resp.video_id);
                    } catch (Exception e) {
                        e.printStackTrace();
                        UITools.toastShowLong(activity, activity.getResources().getString(R.string.tv_radio_turn_faild));
                    }
                } else if (resp.type == 2) {
                    // An existing player has its list emptied. Otherwise the player is started
                    // with an empty string and ServerConfig.audioPlayerManager, so the single
                    // track below is the whole playlist either way.
                    if (MusicPlayer.isInitialize()) {
                        MusicPlayer.getInstance().getMusicList().clear();
                    } else {
                        MusicPlayer.initialize(activity, "", ServerConfig.audioPlayerManager);
                    }
                    // Builds exactly one Music from the row. video_title fills both title and
                    // summary, and video_id is turned into a string for the music id; for example,
                    // 42 becomes "42".
                    List<Music> list = new ArrayList<>();
                    Music music = new Music();
                    music.setUrl(resp.video_src);
                    music.setMusicId(String.valueOf(resp.video_id));
                    music.setTitle(resp.video_title);
                    music.setThumbnail(resp.thumbnail);
                    music.setSummary(resp.video_title);
                    music.setRadioPlay(true);
                    music.setQiniuUrl(false);
                    list.add(music);
                    // The playlist is replaced before the reflective launch, so it stays replaced
                    // even when the launch below fails.
                    MusicPlayer.getInstance().setMusicList(list);
                    Class<?> clazz;
                    try {
                        clazz = Class.forName("com.pelbelio.news.mobile.live_xm.util.StartVideoDetailUtil");
                        Method method = clazz.getMethod("startAudioDetailsActivity", Context.class,int.class);
                        method.invoke(method, activity, resp.video_id);
                    } catch (Exception e) {
                        e.printStackTrace();
                        UITools.toastShowLong(activity, activity.getResources().getString(R.string.tv_radio_turn_faild));
                    }
                }
            });
        }
    }
}
