/*
 * Turns WeChat's pay answer into a WxEvent of type 2 carrying errCode, then closes. Deciding what
 * the code means is left to whoever receives the event.
 */
package com.melvovel.shop.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.melvovel.shop.event.WxEvent;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat's pay answer, handed to MainPresenter as a WxEvent of type 2 with WeChat's errCode.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID").handleIntent(getIntent(), this);
    }

    @Override
    public void onResp(BaseResp resp) {
        // In WeChat's SDK an errCode of 0 means success; the activity finishes whatever the code
        // is.
        EventBus.getDefault().post(new WxEvent(2, resp.errCode));
        finish();
    }
}
