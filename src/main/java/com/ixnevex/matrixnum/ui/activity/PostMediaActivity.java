/*
 * Builds a post from a title, content and a list of media paths, then sends it for the account in
 * "matrix_id". Paths come from the starting intent and from every picker result, are appended to
 * media and are listed one per line in tvMedia. post checks the title, shows the progress dialog,
 * and has MediaUploader turn local paths into URLs. It then sends postMedia with the URLs joined
 * by commas and the type number derived from "class_type", and only a reply code of 200 closes the
 * screen.
 */
package com.ixnevex.matrixnum.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnevex.fc.android.sdk.core.base.BaseActivity;
import com.ixnevex.matisse.Matisse;
import com.ixnevex.matisse.MimeType;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.config.ServerConfig;
import com.ixnevex.matrixnum.network.Api;
import com.ixnevex.matrixnum.network.NetDataUtil;
import com.ixnevex.matrixnum.utils.Disposables;
import com.ixnevex.matrixnum.utils.MediaUploader;
import com.ixnevex.matrixnum.utils.UITools;
import com.ixnevex.matrixnum.view.MDProgressDialog;
import com.ixnevex.matrixnum.view.SelectPhotoBottom;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 发布: a new article, atlas, video or question ("class_type"; "matrix_id", "matrix_name" for a
 * question to an account). Pictures and videos come from the photo sheet, or with the intent from
 * the video picker; they are uploaded, then the manuscript is posted.
 */
public class PostMediaActivity extends BaseActivity implements SelectPhotoBottom.OnSelectedListener {
    /**
     * One request code is shared by the three picker calls, so onActivityResult handles camera,
     * photo and video results alike.
     */
    private static final int REQUEST_MEDIA = 1008;
    private String classType;
    private int matrixId;
    /**
     * Paths build up across picks and are never cleared; each entry is either a local path or an
     * http URL.
     */
    private final List<String> media = new ArrayList<>();
    private EditText etTitle, etContent;
    private TextView tvMedia;
    private MDProgressDialog progressDialog;
    private final Disposables disposables = new Disposables();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.matrix_activity_post_media);
        classType = getIntent().getStringExtra("class_type");
        matrixId = getIntent().getIntExtra("matrix_id", 0);
        etTitle = findViewById(R.id.media_title);
        etContent = findViewById(R.id.et_content);
        tvMedia = findViewById(R.id.tv_media);
        TextView tvMatrix = findViewById(R.id.tv_matrix);
        tvMatrix.setText(getIntent().getStringExtra("matrix_name"));
        progressDialog = new MDProgressDialog(this);
        findViewById(R.id.image_media_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_post).setOnClickListener(v -> post());
        findViewById(R.id.image_add).setOnClickListener(v -> {
            SelectPhotoBottom sheet = new SelectPhotoBottom(this);
            if (!"video_type".equals(classType)) {
                sheet.showPickPhoto();
            }
            sheet.setOnSelectListener(this);
            sheet.show();
        });
        // Matisse.obtainPathResult is given the starting intent, so paths picked before this
        // screen opened (as the video menu entry can pass) are shown at once.
        media.addAll(Matisse.obtainPathResult(getIntent()));
        showMedia();
    }

    /**
     * Maps "class_type" to the server's post type: "Atlas_type" gives 2, "video_type" gives 4, and
     * "article_type", null or any unknown string give 1; these match the menu types in
     * PersonalMatrixActivity.
     */
    private int type() {
        if ("Atlas_type".equals(classType)) {
            return 2;
        } else if ("video_type".equals(classType)) {
            return 4;
        } else if ("QA_type".equals(classType)) {
            return 11;
        } else if ("qa_politic".equals(classType)) {
            return 12;
        }
        return 1;
    }

    private void showMedia() {
        // One path per line; an empty list clears the text.
        tvMedia.setText(TextUtils.join("\n", media));
    }

    @Override
    public void onTakePhoto() {
        Matisse.from(this).choose(MimeType.ofImage()).capture(true).maxSelectable(1).forResult(REQUEST_MEDIA);
    }

    @Override
    public void onPickPhoto() {
        // Up to nine images per pick, but later picks append, so the total can go past nine.
        Matisse.from(this).choose(MimeType.ofImage()).maxSelectable(9).forResult(REQUEST_MEDIA);
    }

    @Override
    public void onPickVideo() {
        Matisse.from(this).choose(MimeType.ofVideo()).maxSelectable(1).forResult(REQUEST_MEDIA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked; only a missing data intent is ignored.
        if (requestCode == REQUEST_MEDIA && data != null) {
            media.addAll(Matisse.obtainPathResult(data));
            showMedia();
        }
    }

    private void post() {
        // Only the title is required; content and media may both be empty.
        String title = etTitle.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            UITools.toastShowLong(this, getString(R.string.matrix_like_enter_the_title));
            return;
        }
        // The dialog spans both the upload and the post, and every outcome below dismisses it.
        progressDialog.show();
        // URLs come back in the same order as media, with entries that are already http URLs kept
        // as they are.
        MediaUploader.uploadAll(this, media, new MediaUploader.Callback() {
            @Override
            public void onDone(List<String> urls) {
                // The URLs are joined with commas, so "a" and "b" become "a,b" and no media gives
                // an empty string.
                disposables.add(Api.getInstance().service.postMedia(ServerConfig.getUserId(PostMediaActivity.this), matrixId, type(),
                                title, etContent.getText().toString(), TextUtils.join(",", urls))
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(tResult -> {
                            progressDialog.dismiss();
                            UITools.toastShowLong(PostMediaActivity.this, tResult.message);
                            // For any other code the screen stays open with the server message
                            // toasted, so the user can post again.
                            if (tResult.code == 200) {
                                finish();
                            }
                        }, throwable -> {
                            progressDialog.dismiss();
                            UITools.toastShowLong(PostMediaActivity.this, NetDataUtil.getMessage(throwable));
                        }));
            }

            @Override
            public void onFail(String msg) {
                progressDialog.dismiss();
                // A fixed text is shown; the uploader's own message is not displayed.
                UITools.toastShowLong(PostMediaActivity.this, "上传失败");
            }
        });
    }

    @Override
    protected void onDestroy() {
        disposables.clear();
        super.onDestroy();
    }
}
