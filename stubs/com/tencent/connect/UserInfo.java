/* Stand-in for QQ's UserInfo: asks QQ's user-info address with the token through the app's own
 * HTTP client and hands its JSON to the listener; an answer whose "ret" is not 0 is an error. */
package com.tencent.connect;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class UserInfo {

    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(final IUiListener listener) {
        OkHttpUtils.post()
                .url("https://graph.qq.com/user/get_user_info")
                .addParams("access_token", token.getAccessToken())
                .addParams("oauth_consumer_key", token.getAppId())
                .addParams("openid", token.getOpenId())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        listener.onError(new UiError(-1, e.getMessage()));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JSONObject answer = JSONObject.parseObject(response);
                        if (answer.getIntValue("ret") == 0) {
                            // Hands on the raw response string, where QQ's SDK hands a JSONObject.
                            listener.onComplete(response);
                        } else {
                            listener.onError(new UiError(answer.getIntValue("ret"), answer.getString("msg")));
                        }
                    }
                });
    }
}
