package com.pelnelix.ventures.tm_qing_news.common;

import android.content.Context;

import com.pelnelix.ventures.tm_qing_news.network.Api;
import com.pelnelix.ventures.tm_qing_news.pojo.BaseResult;
import com.pelnelix.ventures.tm_qing_news.pojo.ChannelWarp;
import com.pelnelix.ventures.tm_qing_news.pojo.PCategory;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

/**
 * A plate's channels: "my" ones in the order the server keeps, and the recommended rest.
 */
public class ChannelUtils {

    /**
     * Loads the channels (call off the main thread). The first fixCount channels of the plate
     * can't be removed: they always lead "my" channels.
     */
    public static ChannelWarp getChannelWarp(Context context, Integer plateId, int fixCount) {
        PCategory category = Api.getInstance().service.getChannels(plateId).blockingFirst().data;
        ChannelWarp warp = new ChannelWarp();
        warp.myChannel = new ArrayList<>();
        warp.recommendChannel = new ArrayList<>();
        if (category == null || category.list == null) {
            return warp;
        }
        List<PCategory.Category> all = category.list;
        for (int i = 0; i < Math.min(fixCount, all.size()); i++) {
            warp.myChannel.add(all.get(i));
        }
        if (category.myIds == null) {
            // nothing kept yet: all channels are "my" channels
            for (int i = warp.myChannel.size(); i < all.size(); i++) {
                warp.myChannel.add(all.get(i));
            }
            return warp;
        }
        for (Integer id : category.myIds) {
            PCategory.Category c = find(all, id);
            if (c != null && !warp.myChannel.contains(c)) {
                warp.myChannel.add(c);
            }
        }
        for (PCategory.Category c : all) {
            if (!warp.myChannel.contains(c)) {
                warp.recommendChannel.add(c);
            }
        }
        return warp;
    }

    /** Keeps "my" channels of a plate, in their order. */
    public static Observable<BaseResult<Object>> saveMyChannel(Context context, Integer plateId, List<PCategory.Category> myChannel) {
        StringBuilder ids = new StringBuilder();
        for (PCategory.Category c : myChannel) {
            if (ids.length() > 0) {
                ids.append(',');
            }
            ids.append(c.id);
        }
        return Api.getInstance().service.saveMyChannel(plateId, ids.toString());
    }

    private static PCategory.Category find(List<PCategory.Category> all, int id) {
        for (PCategory.Category c : all) {
            if (c.id == id) {
                return c;
            }
        }
        return null;
    }
}
