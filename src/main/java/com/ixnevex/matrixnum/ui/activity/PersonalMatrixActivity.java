/*
 * Shows one account's home page. onCreate reads "matrix_id", binds the header views and four
 * lists, and calls loadData. On success, loadData stores the reply in home and setView fills the
 * page. home is the shared state that the follow, menu and publish methods read. follow flips
 * home.info.is_follow locally once the server confirms and posts an event so that other screens
 * reload. matrixId, home, loadData and setView are protected, so a subclass inherits the whole
 * flow.
 */
package com.ixnevex.matrixnum.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnevex.fc.android.sdk.core.base.BaseActivity;
import com.ixnevex.fc.android.sdk.core.user.User;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.MatrixHome;
import com.ixnevex.matrixnum.bean.Matrixlist;
import com.ixnevex.matrixnum.binder.adapter.HuaiRouItemAdapter;
import com.ixnevex.matrixnum.binder.adapter.MatrixMapAdapter;
import com.ixnevex.matrixnum.binder.adapter.MediaAttentAdapter;
import com.ixnevex.matrixnum.binder.adapter.MediaNmAdapter;
import com.ixnevex.matrixnum.config.ServerConfig;
import com.ixnevex.matrixnum.event.EventAddAttention;
import com.ixnevex.matrixnum.event.EventCancelAttention;
import com.ixnevex.matrixnum.network.Api;
import com.ixnevex.matrixnum.network.NetDataUtil;
import com.ixnevex.matrixnum.utils.Disposables;
import com.ixnevex.matrixnum.utils.FollowUtils;
import com.ixnevex.matrixnum.utils.GlideUtils;
import com.ixnevex.matrixnum.utils.UITools;
import com.pelbelio.news.mobile.live_xm.HwLivePushActivity;
import com.pelnelix.ventures.tm_qing_news.adapter.NmPopopWindowAdapter;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 媒体号主页 ("matrix_id"): the account's logo, name, intro and follow button, and the account
 * lists its page carries (area row, account map, area accounts; on one's own page, the follows and
 * the publish menu).
 */
public class PersonalMatrixActivity extends BaseActivity {
    /**
     * From the "matrix_id" extra, 0 when absent; used by the home request, the follow call and the
     * extras of the publish screens.
     */
    protected int matrixId;
    /**
     * Null until the first successful load; follow checks for null, while setView and the menu
     * methods expect it to be set.
     */
    protected MatrixHome home;
    private ImageView imageLogo;
    private TextView tvName, tvIntro, tvAttent, tvAreaTitle;
    /**
     * The four adapters exist from construction and are filled only in setView.
     */
    private HuaiRouItemAdapter areaMediaAdapter = new HuaiRouItemAdapter();
    private MatrixMapAdapter mapAdapter = new MatrixMapAdapter();
    private MediaNmAdapter areaMatrixAdapter = new MediaNmAdapter();
    private MediaAttentAdapter followsAdapter = new MediaAttentAdapter();
    private final Disposables disposables = new Disposables();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.matrix_activity_personal);
        matrixId = getIntent().getIntExtra("matrix_id", 0);
        findViewById(R.id.image_media_back).setOnClickListener(v -> finish());
        imageLogo = findViewById(R.id.image_logo);
        tvName = findViewById(R.id.tv_name);
        tvIntro = findViewById(R.id.tv_intro);
        tvAttent = findViewById(R.id.tv_attent);
        tvAreaTitle = findViewById(R.id.tv_area_title);

        RecyclerView recyclerArea = findViewById(R.id.recycler_area_media);
        // The area accounts scroll as one horizontal row.
        recyclerArea.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerArea.setAdapter(areaMediaAdapter);
        RecyclerView recyclerMap = findViewById(R.id.recycler_matrix_map);
        recyclerMap.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerMap.setAdapter(mapAdapter);
        RecyclerView recyclerAreaMatrix = findViewById(R.id.recycler_area_matrix);
        recyclerAreaMatrix.setLayoutManager(new LinearLayoutManager(this));
        recyclerAreaMatrix.setAdapter(areaMatrixAdapter);
        RecyclerView recyclerFollows = findViewById(R.id.recycler_follows);
        recyclerFollows.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerFollows.setAdapter(followsAdapter);

        // A tap before the home has loaded does nothing, because follow returns while home is
        // null.
        tvAttent.setOnClickListener(v -> follow());
        findViewById(R.id.image_publish).setOnClickListener(this::showPublishMenu);
        loadData();
    }

    protected void loadData() {
        // The current user id goes with the request, and the reply's is_self and info.is_follow
        // are read as that user's relation to this page.
        disposables.add(Api.getInstance().service.getMatrixHome(matrixId, ServerConfig.getUserId(this))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(tResult -> {
                    // A reply without data or info counts as a failure: the server message is
                    // toasted, and home and the views keep their previous state.
                    if (tResult.data == null || tResult.data.info == null) {
                        UITools.toastShowLong(this, tResult.message);
                        return;
                    }
                    // Assigned before setView, because setView and showFollow read the field and
                    // not the reply.
                    home = tResult.data;
                    setView();
                }, throwable -> UITools.toastShowLong(this, NetDataUtil.getMessage(throwable))));
    }

    protected void setView() {
        GlideUtils.loadCircleImage(this, home.info.matrix_logo, imageLogo);
        tvName.setText(home.info.matrix_name);
        tvIntro.setText(home.info.matrix_intro);
        // The follow button is hidden on one's own page (is_self 1) and shown for any other value.
        tvAttent.setVisibility(home.is_self == 1 ? View.GONE : View.VISIBLE);
        showFollow();
        // The area title and row are set only when both the block and its list exist; otherwise
        // the title keeps its layout text.
        if (home.area_media != null && home.area_media.list != null) {
            tvAreaTitle.setText(home.area_media.title);
            areaMediaAdapter.addList(home.area_media.list);
        }
        if (home.matrix_map != null) {
            mapAdapter.addList(home.matrix_map);
        }
        if (home.area_matrix != null) {
            areaMatrixAdapter.addList(home.area_matrix);
        }
        if (home.follows != null) {
            followsAdapter.addList(home.follows);
        }
        // The publish button is shown only on one's own page that also carries a menu list, since
        // showPublishMenu reads home.menu.list.
        boolean menu = home.is_self == 1 && home.menu != null && home.menu.list != null;
        findViewById(R.id.image_publish).setVisibility(menu ? View.VISIBLE : View.GONE);
    }

    private void showFollow() {
        // An is_follow of 1 shows the followed label in grey; any other value shows the add label
        // in the theme colour.
        if (home.info.is_follow == 1) {
            tvAttent.setText(R.string.matrix_like_media_attented);
            tvAttent.setTextColor(Color.parseColor("#D4D4D4"));
        } else {
            tvAttent.setText(R.string.matrix_like_media_attent_add);
            tvAttent.setTextColor(ServerConfig.getThemeColor(this));
        }
    }

    private void follow() {
        // A null user ends the tap without any request.
        User user = UITools.toLogin(this);
        if (user == null || home == null) {
            return;
        }
        // The current is_follow is passed so that FollowUtils sends a cancel when it is 1 and an
        // add otherwise.
        FollowUtils.followOrCancel(this, matrixId, user.getId(), home.info.is_follow, new FollowUtils.FollowCallBack() {
            @Override
            public void onSucc(Matrixlist matrixlist, String msg) {
                // The state is flipped locally instead of reloading: 1 becomes 0, and any other
                // value becomes 1.
                home.info.is_follow = home.info.is_follow == 1 ? 0 : 1;
                showFollow();
                UITools.toastShowLong(PersonalMatrixActivity.this, msg);
                // The event follows the new state, so a fresh follow posts EventAddAttention;
                // ConcerMoreActivity reloads on either one.
                EventBus.getDefault().post(home.info.is_follow == 1 ? new EventAddAttention() : new EventCancelAttention());
            }

            @Override
            public void onFail(String msg) {
                UITools.toastShowLong(PersonalMatrixActivity.this, msg);
            }
        });
    }

    private void showPublishMenu(View anchor) {
        RecyclerView recycler = new RecyclerView(this);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setBackgroundColor(Color.WHITE);
        NmPopopWindowAdapter adapter = new NmPopopWindowAdapter(home.menu.list);
        recycler.setAdapter(adapter);
        // A popup 160dp wide and focusable, which together with the background drawable lets a
        // touch outside close it.
        PopupWindow popup = new PopupWindow(recycler, UITools.dip2px(this, 160), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // The list position indexes home.menu.list directly, and the popup is dismissed before the
        // target screen opens.
        adapter.setOnItemClickListener(position -> {
            popup.dismiss();
            openPublish(home.menu.list.get(position).type);
        });
        popup.showAsDropDown(anchor);
    }

    /** The publish menu's entries: 1 article, 2 atlas, 4 video, 10 camera, 6 live, 11 Q&A, 13 link, 99 manuscripts, else certification. */
    private void openPublish(int type) {
        // This intent serves types 1, 2, 4 and 10; types 6, 13, 99 and the fallback replace it, so
        // their screens get no "matrix_id".
        Intent intent = new Intent(this, PostMediaActivity.class);
        intent.putExtra("matrix_id", matrixId);
        if (type == 1) {
            intent.putExtra("class_type", "article_type");
        } else if (type == 2) {
            intent.putExtra("class_type", "Atlas_type");
        } else if (type == 4 || type == 10) {
            intent.putExtra("class_type", "video_type");
        } else if (type == 6) {
            // The live extras are added only when the home carries a live block; otherwise the
            // push screen starts with none.
            intent = new Intent(this, HwLivePushActivity.class);
            if (home.live != null) {
                intent.putExtra("live_id", home.live.live_id);
                intent.putExtra("stream_publish_url", home.live.stream_publish_url);
                intent.putExtra("end_time", home.live.end_time);
            }
        } else if (type == 11) {
            // QaListActivity starts itself, so the method returns before the shared startActivity
            // call.
            QaListActivity.start(this, matrixId, home.info.matrix_name, 1, null, true);
            return;
        } else if (type == 13) {
            intent = new Intent(this, EditMediaActivity.class);
            intent.putExtra("class_type", EditMediaActivity.LINK_OUT_TYPE);
        } else if (type == 99) {
            intent = new Intent(this, ManuscriptActivity.class);
        } else {
            // Any type not listed, for example 3 or 5, opens certification with "come_in_type" set
            // to "usercenter".
            intent = new Intent(this, MediaAttestActivity.class);
            intent.putExtra("come_in_type", "usercenter");
        }
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        disposables.clear();
        super.onDestroy();
    }
}
