package com.ixnevex.matrixnum.ui.activity;

/** Certification of an organisation ("asset_type" 2 to 5). */
public class MediaAssetMechanismActivity extends AssetFormActivity {

    @Override
    protected int typeId() {
        return getIntent().getIntExtra("asset_type", 2);
    }
}
