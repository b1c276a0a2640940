/*
 * Lists the items that carry a tag. start() puts the tag in the intent, and onCreate uses it both
 * as the screen title and as the query of the tag list request. Rows are drawn by the binders that
 * TMNewsNoLazyPageFragment.register() sets up, with no colour listener. Results are appended in
 * the order received, and null data leaves the list empty.
 */
package com.pelnelix.ventures.tm_qing_news.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnevex.fc.android.sdk.core.base.BaseActivity;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.Disposables;
import com.pelnelix.ventures.tm_qing_news.network.Api;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * The items of a tag, in the news page's binders.
 */
public class TagListActivity extends BaseActivity {
    /**
     * Holds the tag request, which is cleared in onDestroy.
     */
    private final Disposables disposables = new Disposables();

    public static void start(Context context, String tag) {
        Intent intent = new Intent(context, TagListActivity.class);
        intent.putExtra("tag", tag);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tm_qing_news_activity_list);
        String tag = getIntent().getStringExtra("tag");
        TMNewsListMoreActivity.initTitleBar(this, tag);
        // The RecyclerView is built in code and put into content_ll of the shared list layout.
        RecyclerView recycler = new RecyclerView(this);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        ((FrameLayout) findViewById(R.id.content_ll)).addView(recycler);
        Items items = new Items();
        MultiTypeAdapter adapter = new MultiTypeAdapter(items);
        // The same binder registration as the plate pages, so tag results are drawn like plate
        // rows.
        TMNewsNoLazyPageFragment.register(adapter);
        recycler.setAdapter(adapter);
        disposables.add(Api.getInstance().service.getTagList(tag)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result.data != null) {
                        // Each element's class must be one registered above: NewsTitle,
                        // ThemeResp.ThemeList, Plates.Plate or Information.
                        items.addAll(result.data);
                    }
                    // Notifies even when data is null.
                    adapter.notifyDataSetChanged();
                }, Throwable::printStackTrace));
    }

    @Override
    protected void onDestroy() {
        disposables.clear();
        super.onDestroy();
    }
}
