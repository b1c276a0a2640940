/*
 * Certification form: the user picks pictures, fills in a name and an optional number, and
 * submits. The pictures are uploaded first, and the returned URLs are then posted with the
 * subclass's typeId. A subclass supplies only typeId, and the sample picture comes from the
 * launching intent. On a server code of 200 the activity sets its result and closes; otherwise it
 * stays open showing the server's message.
 */
package com.ixnevex.matrixnum.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnevex.fc.android.sdk.core.base.BaseActivity;
import com.ixnevex.matisse.Matisse;
import com.ixnevex.matisse.MimeType;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.config.ServerConfig;
import com.ixnevex.matrixnum.network.Api;
import com.ixnevex.matrixnum.network.NetDataUtil;
import com.ixnevex.matrixnum.utils.Disposables;
import com.ixnevex.matrixnum.utils.GlideUtils;
import com.ixnevex.matrixnum.utils.MediaUploader;
import com.ixnevex.matrixnum.utils.UITools;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * A certification form: a name, a number and the pictures the samples ("background",
 * "idcard_front", ...) show; uploaded and posted, then result 100 closes the certification page.
 */
public abstract class AssetFormActivity extends BaseActivity {
    /**
     * Request code that ties onActivityResult to the picker launched from tv_pick.
     */
    private static final int REQUEST_PICTURES = 1009;
    /**
     * Grows with every pick and is never cleared here, so two picks of three images each leave six
     * paths.
     */
    private final List<String> pictures = new ArrayList<>();
    private EditText etName, etNumber;
    private TextView tvPicked;
    private final Disposables disposables = new Disposables();

    protected abstract int typeId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.matrix_activity_asset_form);
        etName = findViewById(R.id.et_name);
        etNumber = findViewById(R.id.et_number);
        tvPicked = findViewById(R.id.tv_picked);
        ImageView imageSample = findViewById(R.id.image_sample);
        // Only the idcard_front extra is shown as the sample.
        GlideUtils.nornalImage(this, getIntent().getStringExtra("idcard_front"), imageSample);
        findViewById(R.id.image_media_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_pick).setOnClickListener(v ->
                Matisse.from(this).choose(MimeType.ofImage()).maxSelectable(3).forResult(REQUEST_PICTURES));
        findViewById(R.id.tv_submit).setOnClickListener(v -> submit());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result from this request that carries a data intent is taken.
        if (requestCode == REQUEST_PICTURES && data != null) {
            pictures.addAll(Matisse.obtainPathResult(data));
            // Shows every path picked so far, one per line.
            tvPicked.setText(TextUtils.join("\n", pictures));
        }
    }

    private void submit() {
        String name = etName.getText().toString().trim();
        // A name and at least one picture are required; the number may be empty.
        if (TextUtils.isEmpty(name) || pictures.isEmpty()) {
            UITools.toastShowLong(this, getString(R.string.matrix_like_asset_fill));
            return;
        }
        // Uploads every picked path first; the auth post happens only in onDone, with the uploaded
        // URLs.
        MediaUploader.uploadAll(this, pictures, new MediaUploader.Callback() {
            @Override
            public void onDone(List<String> urls) {
                // name is the value trimmed at submit time, while the number is read from its
                // field when the upload finishes. URLs are joined by commas, so two URLs a and b
                // become a,b.
                disposables.add(Api.getInstance().service.postAuth(ServerConfig.getUserId(AssetFormActivity.this), typeId(), name,
                                etNumber.getText().toString().trim(), TextUtils.join(",", urls))
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(tResult -> {
                            UITools.toastShowLong(AssetFormActivity.this, tResult.message);
                            // Any other code keeps the form open with the message already shown.
                            if (tResult.code == 200) {
                                setResult(100);
                                finish();
                            }
                        }, throwable -> UITools.toastShowLong(AssetFormActivity.this, NetDataUtil.getMessage(throwable))));
            }

            @Override
            public void onFail(String msg) {
                // The uploader's message is not shown; a fixed text is shown instead.
                UITools.toastShowLong(AssetFormActivity.this, "上传失败");
            }
        });
    }

    @Override
    protected void onDestroy() {
        disposables.clear();
        super.onDestroy();
    }
}
