/*
 * Loads the tag list for the "type" extra (13 when absent) and shows it in a checkable list. Tags
 * whose id matches one in the "datas" extra start out checked. The confirm handler reads isChecked
 * from the same GroupResp objects the adapter shows, because the adapter and the handler share the
 * tags list.
 */
package com.ixnevex.matrixnum.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnevex.fc.android.sdk.core.base.BaseActivity;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.GroupResp;
import com.ixnevex.matrixnum.binder.adapter.TagItemAdapter;
import com.ixnevex.matrixnum.network.Api;
import com.ixnevex.matrixnum.utils.Disposables;

import java.util.ArrayList;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/** Picks tags ("type") with those in "datas" checked; returns the checked ones (result 11002). */
public class MatrixTagActivity extends BaseActivity {
    /**
     * Shared with the adapter and filled only by the getTags response.
     */
    private final ArrayList<GroupResp> tags = new ArrayList<>();
    private final Disposables disposables = new Disposables();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.matrix_activity_tag);
        // Null when the caller passes no "datas"; the matching loop treats that as an empty
        // selection.
        ArrayList<GroupResp> selected = getIntent().getParcelableArrayListExtra("datas");
        TagItemAdapter adapter = new TagItemAdapter(tags);
        adapter.setCheckable(true);
        RecyclerView recycler = findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setAdapter(adapter);
        findViewById(R.id.image_media_back).setOnClickListener(v -> finish());
        // Checked tags are returned in server order, not in the order of "datas"; pressing this
        // before the response arrives returns an empty list.
        findViewById(R.id.tv_sure).setOnClickListener(v -> {
            ArrayList<GroupResp> checked = new ArrayList<>();
            for (GroupResp tag : tags) {
                if (tag.isChecked) {
                    checked.add(tag);
                }
            }
            setResult(11002, new Intent().putParcelableArrayListExtra("datas", checked));
            finish();
        });
        disposables.add(Api.getInstance().service.getTags(getIntent().getIntExtra("type", 13))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(tResult -> {
                    tags.clear();
                    if (tResult.data != null) {
                        for (GroupResp tag : tResult.data) {
                            // Each server tag is compared with every preselected tag, so the cost
                            // is tags times selected.
                            for (GroupResp s : selected != null ? selected : new ArrayList<GroupResp>()) {
                                // The |= keeps a flag that is already true and sets it when any id
                                // matches; for example, with selected ids 3 and 7, tag 7 ends up
                                // checked and tag 5 does not.
                                tag.isChecked |= s.id == tag.id;
                            }
                            tags.add(tag);
                        }
                    }
                    adapter.notifyDataSetChanged();
                }, Throwable::printStackTrace));
    }

    @Override
    protected void onDestroy() {
        disposables.clear();
        super.onDestroy();
    }
}
