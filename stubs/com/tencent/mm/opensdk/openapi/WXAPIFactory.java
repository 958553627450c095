/* Stand-in for the WeChat open SDK: requests go to WeChat's package by intent, and WeChat's reply
 * intent (extras "errCode" and, for a sign-in, "code") is read back; no errCode reads as cancelled. */
package com.tencent.mm.opensdk.openapi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.lang.reflect.Field;

public class WXAPIFactory {

    static final String WECHAT = "com.tencent.mm";

    public static IWXAPI createWXAPI(final Context context, final String appId) {
        return new IWXAPI() {
            @Override
            public boolean isWXAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo(WECHAT, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean sendReq(BaseReq req) {
                // Nothing is checked before sending, unlike WeChat's SDK, whose sendReq first runs
                // the request's checkArgs and returns false when it fails.
                Intent intent = new Intent(WECHAT + ".action." + req.getClass().getSimpleName())
                        .setPackage(WECHAT).putExtra("appId", appId).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    for (Field field : req.getClass().getFields()) {
                        intent.putExtra(field.getName(), (String) field.get(req));
                    }
                    context.startActivity(intent);
                    return true;
                } catch (IllegalAccessException | ActivityNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                BaseResp resp;
                if (intent.hasExtra("code")) {
                    SendAuth.Resp auth = new SendAuth.Resp();
                    auth.code = intent.getStringExtra("code");
                    resp = auth;
                } else {
                    resp = new BaseResp();
                }
                resp.errCode = intent.getIntExtra("errCode", -2);
                handler.onResp(resp);
                // Any intent counts as handled here, while WeChat's SDK returns false for an
                // intent that carries no WeChat answer.
                return true;
            }
        };
    }
}
