/*
 * A plain dialog whose whole content is a ListView of quality names, filled by initList.
 */
package com.pelbelio.news.mobile.live_xm.player;

import android.app.Dialog;
import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.pelbelio.news.mobile.live_xm.player.model.SwitchVideoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists a video's qualities; picking one closes the dialog and reports its position.
 */
public class SwitchVideoTypeDialog extends Dialog {

    public interface OnListItemClickListener {
        void onItemClick(int position);
    }

    private final ListView listView;

    public SwitchVideoTypeDialog(Context context) {
        super(context);
        listView = new ListView(context);
        setContentView(listView);
    }

    public void initList(List<SwitchVideoModel> data, OnListItemClickListener listener) {
        // Names keep the order of data, so the reported position indexes data directly.
        List<String> names = new ArrayList<>();
        for (SwitchVideoModel model : data) {
            names.add(model.getName());
        }
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Dismissed before the listener runs, so anything the listener opens or switches
            // happens with this dialog already gone.
            dismiss();
            listener.onItemClick(position);
        });
    }
}
