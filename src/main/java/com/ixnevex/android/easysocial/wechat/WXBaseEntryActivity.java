/*
 * Receives WeChat's callbacks and shows nothing itself. onCreate builds the API with the build's
 * WeChat app id. A fresh launch and a relaunch through onNewIntent both pass their intent to
 * handle, which lets the SDK dispatch to onReq or onResp. The page finishes when the SDK rejects
 * the intent or once a callback arrives.
 */
package com.ixnevex.android.easysocial.wechat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import cover.aheading.news.lezhi.BuildConfig;

/** The page WeChat calls back: hands its intent to the WeChat API and finishes after the callback. */
public class WXBaseEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Created in onCreate, so it is set before either path reaches handle.
     */
    protected IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, BuildConfig.WX_APP_ID, false);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the relaunching intent.
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        // On false the page finishes here instead of waiting for onReq or onResp.
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        finish();
    }
}
