package com.pelnelix.ventures.tm_qing_news.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnelix.ventures.devkit.pojo.AppConfig;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.AppConfiger;
import com.pelnelix.ventures.tm_qing_news.pojo.LiveModuleInfo;

/**
 * The holder of the news rows: the app config, and the live badge (live_state) with the strip
 * under the picture (live_down) that the rows' layouts hold.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    public AppConfig.Config config;
    public View liveState;
    public View liveDown;
    public LiveModuleInfo moduleInfo;

    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
        config = AppConfiger.getInstance().getConfig(itemView.getContext());
        liveState = itemView.findViewById(R.id.live_state);
        liveDown = itemView.findViewById(R.id.live_down);
    }

    /** Shows the live badge of moduleInfo: live now, ended or coming. */
    public void setLive() {
        liveState.setVisibility(View.VISIBLE);
        int status = moduleInfo == null ? 0 : moduleInfo.status;
        int text = status == 2 ? R.string.tm_qing_news_live_state_now
                : status == 1 ? R.string.tm_qing_news_live_state_after : R.string.tm_qing_news_live_state_before;
        if (liveState instanceof TextView) {
            ((TextView) liveState).setText(text);
        }
        setLiveDownViewState(status == 2);
    }

    public void setLiveDownViewState(boolean show) {
        if (liveDown != null) {
            liveDown.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
}
