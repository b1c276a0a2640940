package com.ixnevex.matrixnum.ui.activity;

/** Certification of a person (type 1). */
public class MediaAssetPushActivity extends AssetFormActivity {

    @Override
    protected int typeId() {
        return 1;
    }
}
