/* Stand-in for QQ's sign-in SDK: login starts QQ for result 11101; QQ's answer (the result
 * intent's "key_response" JSON) goes to the listener, a result without one is an error, and a
 * cancelled result cancels. */
package com.tencent.tauth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.tencent.connect.auth.QQToken;

public class Tencent {

    private QQToken token;

    private Tencent(String appId) {
        token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        Intent intent = new Intent("com.tencent.mobileqq.action.LOGIN").setPackage("com.tencent.mobileqq")
                .putExtra("appId", token.getAppId()).putExtra("scope", scope);
        try {
            activity.startActivityForResult(intent, 11101);
            return 0;
        } catch (ActivityNotFoundException e) {
            listener.onError(new UiError(-1, "QQ is not installed"));
            return -1;
        }
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (listener == null) {
            return false;
        }
        String response = data == null ? null : data.getStringExtra("key_response");
        // requestCode is never checked, so any result with a listener is reported and gives true,
        // unlike QQ's SDK, which answers only for its own request codes.
        if (resultCode != Activity.RESULT_OK) {
            listener.onCancel();
        } else if (response == null) {
            listener.onError(new UiError(-1, "QQ gave no answer"));
        } else {
            // The answer goes on as the raw string, while QQ's SDK hands onComplete a parsed
            // JSONObject.
            listener.onComplete(response);
        }
        return true;
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public QQToken getQQToken() {
        return token;
    }

    public void logout(Context context) {
        token = new QQToken(token.getAppId());
    }
}
