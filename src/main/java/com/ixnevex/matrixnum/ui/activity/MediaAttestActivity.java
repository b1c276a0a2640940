/*
 * Runs the certification step: on creation it shows a progress dialog and fetches the user's
 * certification record, then setView chooses what to show from isAuthorize. An uncertified user
 * sees an intro panel, and a pending or refused user sees a status panel with the server's notes.
 * Each panel's button reveals the list of certification types, and tapping a type opens its form
 * activity with request code 10101. A certified user is sent to the screen named by "come_in_type"
 * and this page closes. A result code of 100 from any started activity also closes it.
 */
package com.ixnevex.matrixnum.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnevex.fc.android.sdk.core.CustomPXDialog;
import com.ixnevex.fc.android.sdk.core.base.BaseActivity;
import com.ixnevex.fc.android.sdk.core.event.MediaAssetEvent;
import com.ixnevex.matisse.Matisse;
import com.ixnevex.matisse.MimeType;
import com.ixnevex.matisse.engine.impl.GlideEngine;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.MatrixAuth;
import com.ixnevex.matrixnum.binder.adapter.AuthAdapter;
import com.ixnevex.matrixnum.config.ServerConfig;
import com.ixnevex.matrixnum.network.Api;
import com.ixnevex.matrixnum.network.NetDataUtil;
import com.ixnevex.matrixnum.utils.Disposables;
import com.ixnevex.matrixnum.utils.MatrixnumUtis;
import com.ixnevex.matrixnum.utils.UITools;
import com.ixnevex.matrixnum.view.MDProgressDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.bravanex.android.permission.PermissionX;
import me.bravanex.android.permission.strategy.ReasonStrategy;

import org.greenrobot.eventbus.EventBus;

/**
 * 认证申请页
 */
public class MediaAttestActivity extends BaseActivity {
    private ImageView imageBck;
    private TextView tvTitle;
    private Button btn_asset;
    private RecyclerView recycler;
    private Disposables disposables = new Disposables();
    private AuthAdapter adapter;
    private MatrixAuth matrixAuth;
    private Button btnAssetAgen;
    /**
     * The "article" default is replaced in onCreate by getStringExtra, which gives null when the
     * extra is missing. A null value matches no forwarding branch in setView, yet a certified
     * user's page is still closed there, because null is not "video".
     */
    private String comeInType = "article";
    private MDProgressDialog mdProgressDialog;
    private LinearLayout linearAsset,linearAssetState;
    private ImageView imvState;
    private TextView tvCheckState,tvCheckNote;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.matrix_activity_media_attest);
        MatrixnumUtis.initModule(this);
        UITools.initSecondTitleBar(this,findViewById(R.id.frame_head_media));

        imageBck = findViewById(R.id.image_media_back);
        tvTitle = findViewById(R.id.image_media_title);
        linearAsset = findViewById(R.id.linear_asset);
        linearAssetState = findViewById(R.id.linear_asset_state);
        imvState = findViewById(R.id.imv_state);
        tvCheckState = findViewById(R.id.tv_check_state);
        tvCheckNote = findViewById(R.id.tv_check_note);
        btnAssetAgen = findViewById(R.id.btn_asset_agen);
        btn_asset = findViewById(R.id.btn_asset);

        UITools.setImageColor(imageBck);
        UITools.setTitleColor(tvTitle);


        comeInType = getIntent().getStringExtra("come_in_type");
        mdProgressDialog = new MDProgressDialog(this);
        tvTitle.setText(getResources().getString(R.string.matrix_like_apply_certific));
        recycler = findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        // position indexes matrixAuth.typeCls, the same list that setView hands to the adapter.
        // Before the record arrives matrixAuth is null and taps are ignored. typeId 1 opens
        // MediaAssetPushActivity with four image extras. typeIds 2 to 5 open
        // MediaAssetMechanismActivity with asset_type equal to the typeId. Any other typeId does
        // nothing.
        adapter = new AuthAdapter(position -> {
            if(matrixAuth != null){

                if(matrixAuth.typeCls.get(position).typeId == 1){

                    Intent intent = new Intent(MediaAttestActivity.this,MediaAssetPushActivity.class);
                    intent.putExtra("background",matrixAuth.typeCls.get(position).background);
                    intent.putExtra("idcard_front",matrixAuth.typeCls.get(position).idcardFront);
                    intent.putExtra("idcard_back",matrixAuth.typeCls.get(position).idcardBack);
                    intent.putExtra("idcard_front_portrait",matrixAuth.typeCls.get(position).idcardFrontPortrait);
                    startActivityForResult(intent,10101);

                }else if(matrixAuth.typeCls.get(position).typeId == 2){
                    Intent intent = new Intent(MediaAttestActivity.this,MediaAssetMechanismActivity.class);
                    intent.putExtra("asset_type",2);
                    intent.putExtra("background",matrixAuth.typeCls.get(position).background);
                    // For the organisation types the idcard_front extra carries the type's
                    // idcardFrontPortrait value.
                    intent.putExtra("idcard_front",matrixAuth.typeCls.get(position).idcardFrontPortrait);
                    startActivityForResult(intent,10101);

                }else if(matrixAuth.typeCls.get(position).typeId == 3){
                    Intent intent = new Intent(MediaAttestActivity.this,MediaAssetMechanismActivity.class);
                    intent.putExtra("asset_type",3);
                    intent.putExtra("background",matrixAuth.typeCls.get(position).background);
                    intent.putExtra("idcard_front",matrixAuth.typeCls.get(position).idcardFrontPortrait);
                    startActivityForResult(intent,10101);

                }else if(matrixAuth.typeCls.get(position).typeId == 4){
                    Intent intent = new Intent(MediaAttestActivity.this,MediaAssetMechanismActivity.class);
                    intent.putExtra("asset_type",4);
                    intent.putExtra("background",matrixAuth.typeCls.get(position).background);
                    intent.putExtra("idcard_front",matrixAuth.typeCls.get(position).idcardFrontPortrait);
                    startActivityForResult(intent,10101);

                }else if(matrixAuth.typeCls.get(position).typeId == 5){
                    Intent intent = new Intent(MediaAttestActivity.this,MediaAssetMechanismActivity.class);
                    intent.putExtra("asset_type",5);
                    intent.putExtra("background",matrixAuth.typeCls.get(position).background);
                    intent.putExtra("idcard_front",matrixAuth.typeCls.get(position).idcardFrontPortrait);
                    startActivityForResult(intent,10101);
                }
            }

        });
        recycler.setAdapter(adapter);
        // The dialog is shown before the request starts, and both the success and the error
        // callback dismiss it.
        mdProgressDialog.show();
        loadData();
        setListener();
    }

    /**
     * Back closes the page. The two buttons each hide their own panel and show the list of
     * certification types.
     */
    private void setListener() {
        imageBck.setOnClickListener(view -> finish());
        btn_asset.setOnClickListener(view -> {
            linearAsset.setVisibility(View.GONE);
            recycler.setVisibility(View.VISIBLE);
        });
        btnAssetAgen.setOnClickListener(view -> {
            linearAssetState.setVisibility(View.GONE);
            recycler.setVisibility(View.VISIBLE);
        });
    }

    /**
     * Fetches the certification record for the user id from ServerConfig. On failure the message
     * from NetDataUtil is toasted and setView is not called, so no panel is made visible from
     * code.
     */
    private void loadData() {
        Disposable disposable = Api.getInstance().service.martixAuth(ServerConfig.getUserId(this)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(tResult -> {
                    mdProgressDialog.dismiss();
                    matrixAuth = tResult.data;
                    setView();
                }, throwable -> {
                    mdProgressDialog.dismiss();
                    UITools.toastShowLong(this, NetDataUtil.getMessage(throwable));
                    throwable.printStackTrace();
                });
        disposables.add(disposable);
    }
    private void setView() {
        //认证状态（0未认证，1已认证，2认证审核中，3认证未通过）
        if(matrixAuth.isAuthorize == 0){
            linearAsset.setVisibility(View.VISIBLE);
        }else if(matrixAuth.isAuthorize == 1){
            // MediaAssetEvent is posted to the default EventBus before forwarding, for subscribers
            // outside this page.
            EventBus.getDefault().post(new MediaAssetEvent());
            if(TextUtils.equals(comeInType,"article")){//跳转到发布文章
                Intent intent = new Intent(this, PostMediaActivity.class);
                // PostMediaActivity receives "article_type" here and "Atlas_type" in the next
                // branch as its class_type.
                intent.putExtra("class_type","article_type");
                startActivity(intent);
            }else if(TextUtils.equals(comeInType,"atlas")){//跳转到发布图集
                Intent intent = new Intent(this, PostMediaActivity.class);
                intent.putExtra("class_type","Atlas_type");
                startActivity(intent);

            }else if(TextUtils.equals(comeInType,"video")){//跳转到相册
                // On API 33 and above only READ_MEDIA_VIDEO is requested; on older versions both
                // external storage permissions are requested.
                List<String> permissions = new ArrayList<>();
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                    permissions.add(Manifest.permission.READ_MEDIA_VIDEO);
                } else {
                    permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                }

                // With ReasonStrategy.BeforeRequest the CustomPXDialog explains the need before
                // the system prompt appears, and the callback receives whether every permission
                // was granted.
                PermissionX.with(this).permissions(permissions).setReasonStrategy(ReasonStrategy.BeforeRequest)
                        .setReasonDialog(new CustomPXDialog(this,getResources().getString(R.string.matrix_like_permiss1),
                                getResources().getString(R.string.matrix_like_permiss2)))
                        .setAskInterval(172800000)
                        .request((allGranted, grantedList, deniedList) -> {
                            if (allGranted) {
                                Map<String, String> map = new HashMap<>();
                                map.put("class_type","video_type");

                                // The picker shows only videos and allows a single selection with
                                // request code 100. It is given PostMediaActivity's class name and
                                // the class_type map.
                                Matisse.from(this)
                                        .choose(MimeType.ofVideo())
                                        .theme(R.style.Matisse_Dracula_ixnevex)
                                        .showSingleMediaType(true)
                                        .countable(false)
                                        .maxSelectable(1)
                                        .imageEngine(new GlideEngine())
                                        .setTurnToClass("com.ixnevex.matrixnum.ui.activity.PostMediaActivity")
                                        .setKeyValues(map)
                                        .forResult(100);
                            } else {
                                UITools.toastShowLong(this,getResources().getString(R.string.matrix_like_permiss_tips));
                            }
                            // The video flow ends here, after the reason dialog and the system
                            // prompt, so only now does this page close.
                            finish();
                        });
            }else if(TextUtils.equals(comeInType,"manus")){//跳转到稿件库

                // The "manus" case opens the manuscript list.
                startActivity(new Intent(this, ManuscriptActivity.class));

            }else if(TextUtils.equals(comeInType,"usercenter")){
                Intent mediaIntent;
                // ServerConfig.isNewHeadStyle chooses between the two personal pages. Both receive
                // the matrixId from the certification record as "matrix_id".
                if(ServerConfig.isNewHeadStyle()){
                    mediaIntent = new Intent(this, PersonalMatrixNewActivity.class);
                }else {
                    mediaIntent = new Intent(this, PersonalMatrixActivity.class);
                }
                mediaIntent.putExtra("matrix_id",matrixAuth.matrixId);
                startActivity(mediaIntent);
            }

            // Runs for every certified user, whether or not a branch matched, so the next screen
            // is left on top. The video flow closes the page from its permission callback instead.
            if(!TextUtils.equals(comeInType,"video")){
                finish();
            }

        }else if(matrixAuth.isAuthorize == 2){
            // While the review is pending, the reapply button is hidden, so the type list cannot
            // be reopened from this panel.
            linearAssetState.setVisibility(View.VISIBLE);
            btnAssetAgen.setVisibility(View.GONE);
            imvState.setImageResource(R.mipmap.image_matrix_checking);
            tvCheckState.setText(getResources().getString(R.string.matrix_like_asset_checking));
            tvCheckNote.setText(matrixAuth.notes);

        }else {
            // The refused case leaves btnAssetAgen as the layout set it and shows the server's
            // notes.
            linearAssetState.setVisibility(View.VISIBLE);
            imvState.setImageResource(R.mipmap.image_matrix_check_refused);
            tvCheckState.setText(getResources().getString(R.string.matrix_like_asset_check_back));
            tvCheckNote.setText(matrixAuth.notes);
        }

        // The type list is filled for every status, including a certified user whose page then
        // closes. A null or empty typeCls leaves the adapter untouched.
        if(matrixAuth.typeCls != null && !matrixAuth.typeCls.isEmpty())
            adapter.addList(matrixAuth.typeCls);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is tested, so a result of 100 from any request closes the page.
        // Other results, such as a cancelled form, keep it open.
        if(resultCode == 100){
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the held request before the activity is torn down.
        disposables.clear();
        super.onDestroy();
    }
}
