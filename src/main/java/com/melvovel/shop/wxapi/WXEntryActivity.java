/*
 * Receives WeChat's sign-in answer. onCreate hands the intent to the WeChat API, which calls
 * onResp, and a successful code is posted with type "wx" to the shop's login address. A status-1
 * reply becomes a WxEvent of type 3 carrying ut, us and at. Every path ends the activity, and each
 * failure first shows a toast.
 */
package com.melvovel.shop.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.melvovel.shop.bean.WxLoginBean;
import com.melvovel.shop.config.Api;
import com.melvovel.shop.event.WxEvent;
import com.melvovel.shop.utils.JsonParseUtils;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.greenrobot.eventbus.EventBus;

import okhttp3.Call;

/**
 * WeChat's sign-in answer: its code is traded at the shop's server for ut, us and at.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID").handleIntent(getIntent(), this);
    }

    @Override
    public void onResp(BaseResp resp) {
        // Any non-zero errCode, such as the user cancelling or refusing, fails at once with no
        // server call.
        if (resp.errCode != 0) {
            fail();
            return;
        }
        OkHttpUtils.post()
                .url(Api.AUTH_LOGIN)
                .addParams("code", ((SendAuth.Resp) resp).code)
                .addParams("type", "wx")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        fail();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JsonParseUtils instance = JsonParseUtils.getInstance(response);
                        // A reply that is not a JSON object, or whose status is not 1, fails the
                        // same way as a network error.
                        if (!instance.parseStatus()) {
                            fail();
                            return;
                        }
                        JSONObject data = instance.parseData();
                        WxLoginBean bean = new WxLoginBean(data.getString("ut"), data.getString("us"), data.getString("at"));
                        EventBus.getDefault().post(new WxEvent(3, bean));
                        // finish comes after the post, so the event is sent before this screen
                        // closes.
                        finish();
                    }
                });
    }

    private void fail() {
        Toast.makeText(this, "登录失败", Toast.LENGTH_SHORT).show();
        finish();
    }
}
