/*
 * Shows the hot comments in a list built in code, loads them once on create and handles three row
 * events from the adapter. Opening a comment goes to its item's H5 page, and sharing hands a web
 * page object to the share sheet. A like posts to the server, copies the returned like id and
 * count back into the same row object and then redraws that row. Each request is added to
 * disposables, which is cleared when the activity is destroyed.
 */
package com.pelnelix.ventures.tm_qing_news.ui;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnevex.android.easysocial.pojo.WebPageObject;
import com.ixnevex.fc.android.sdk.core.base.BaseActivity;
import com.ixnevex.fc.android.sdk.core.share.ShareX;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.adapter.HotCommentListAdapter;
import com.pelnelix.ventures.tm_qing_news.common.Disposables;
import com.pelnelix.ventures.tm_qing_news.common.NavigateUtils;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.network.Api;
import com.pelnelix.ventures.tm_qing_news.pojo.HotComment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The hot discussion: the hot comments with their replies; a like goes to the server and the row
 * shows its new count.
 */
public class HotCommentListActivity extends BaseActivity implements HotCommentListAdapter.OnHotCommentListener {

    private final Disposables disposables = new Disposables();
    private final HotCommentListAdapter adapter = new HotCommentListAdapter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tm_qing_news_activity_list);
        TMNewsListMoreActivity.initTitleBar(this, getString(R.string.tm_qing_news_hot_comment));
        RecyclerView recycler = new RecyclerView(this);
        // The RecyclerView needs an id to save and restore its state when the activity is
        // recreated.
        recycler.setId(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        adapter.setOnHotCommentListener(this);
        recycler.setAdapter(adapter);
        ((ViewGroup) findViewById(R.id.content_ll)).addView(recycler);
        // The request runs on the io scheduler and delivers on the main thread; on an error the
        // stack trace is printed and the list stays empty.
        disposables.add(Api.getInstance().service.getHotComments()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // Clearing first means the list holds only this answer.
                    adapter.clear();
                    adapter.setData(result.data);
                    adapter.notifyDataSetChanged();
                }, Throwable::printStackTrace));
    }

    /** Comments are made on the article's page. */
    @Override
    public void onClickComment(HotComment comment) {
        // The item id arrives as a long and is cast to int for the navigator.
        NavigateUtils.navigate2H5(this, comment.informationTitle, null, comment.h5Url, comment.thumbnail, (int) comment.informationId);
    }

    /** Shares the comment's article through the share sheet. */
    @Override
    public void onClickShare(HotComment comment) {
        WebPageObject page = new WebPageObject();
        page.pageUrl = comment.h5Url;
        page.title = comment.informationTitle;
        page.imgUrl = comment.thumbnail;
        page.infoId = String.valueOf(comment.informationId);
        ShareX.with(this).share(page);
    }

    @Override
    public void onClickLike(HotComment comment) {
        disposables.add(Api.getInstance().service.likeComment(comment.commentId, ServerConfig.getUserId(this))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result.data != null) {
                        // The server returns the comment as it stands after the like or its undo.
                        // Only likeId and likeCount are copied into the row's own object, which
                        // indexOf then finds so that just that row is redrawn. A null payload
                        // leaves the row as it was.
                        comment.likeId = result.data.likeId;
                        comment.likeCount = result.data.likeCount;
                        adapter.notifyItemChanged(adapter.indexOf(comment));
                    }
                }, Throwable::printStackTrace));
    }

    @Override
    protected void onDestroy() {
        disposables.clear();
        super.onDestroy();
    }
}
