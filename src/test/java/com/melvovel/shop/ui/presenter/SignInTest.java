/*
 * Covers sign-in through QQ and WeChat and the system share sheet, all started from the `android`
 * bridge object. QQ's reply is fed back with receiveResult on request code 11101, and WeChat's by
 * building WXEntryActivity with errCode and code extras. Server replies are queued in the order
 * the code asks for them: QQ's JSONP "me" answer, then user info, then the shop's login. Each flow
 * ends either in a javascript:appLogin call built from the shop's ut, us and at, or in a toast.
 */
package com.melvovel.shop.ui.presenter;

import android.app.Activity;
import android.content.Intent;

import com.melvovel.shop.config.Api;
import com.melvovel.shop.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SignInTest extends AppTest {

    /**
     * The JSON that QQ's login result carries under key_response; its access_token and openid
     * reappear in every later request.
     */
    private static final String QQ_ANSWER = "{\"openid\":\"o1\",\"access_token\":\"t1\",\"expires_in\":\"7776000\"}";
    /**
     * ret 0 makes the UserInfo stub call onComplete; any other ret would go to onError.
     */
    private static final String USER = "{\"ret\":0,\"nickname\":\"N\",\"figureurl_qq_2\":\"http://q/a.png\",\"gender\":\"m\"}";
    /**
     * The three data values become the arguments of javascript:appLogin('a','b','c').
     */
    private static final String SIGNED_IN = "{\"status\":1,\"data\":{\"ut\":\"a\",\"us\":\"b\",\"at\":\"c\"}}";

    private void enqueue(String... bodies) {
        for (String body : bodies) server.enqueue(new MockResponse().setBody(body));
    }

    /**
     * 11101 is the request code the QQ login activity must be started with. receiveResult then
     * hands the given result straight back to the activity.
     */
    private void qqAnswers(int resultCode, Intent data) {
        android.qqLogin();
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(11101, login.requestCode);
        shadowOf(activity).receiveResult(login.intent, resultCode, data);
    }

    @Test
    public void shareOpensTheShareSheetAndReportsHowItEnded() {
        launch();
        // The chooser wraps the send intent in EXTRA_INTENT, and its text is the message, a
        // newline, then the link. RESULT_OK maps to the shared toast and RESULT_CANCELED to the
        // cancelled toast.
        for (int result : new int[]{Activity.RESULT_OK, Activity.RESULT_CANCELED}) {
            android.share("T", "M", "https://shop.example/l", "https://shop.example/i.png");
            ShadowActivity.IntentForResult sheet = shadowOf(activity).getNextStartedActivityForResult();
            Intent send = sheet.intent.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals("M\nhttps://shop.example/l", send.getStringExtra(Intent.EXTRA_TEXT));
            shadowOf(activity).receiveResult(sheet.intent, result, null);
            assertEquals(result == Activity.RESULT_OK ? "分享成功" : "分享取消", ShadowToast.getTextOfLatestToast());
        }
        // With checkActivities(true), Robolectric throws when no activity resolves a started
        // intent. Starting the chooser therefore fails and the share-failed toast shows.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        android.share("T", "M", "https://shop.example/l", "https://shop.example/i.png");
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void qqSignInGoesThroughQqToTheShop() throws Exception {
        launch();
        // QQ's "me" answer is JSONP, so the code must strip the callback( ... ) wrapper before
        // reading unionid.
        enqueue("callback( {\"client_id\":\"1\",\"openid\":\"o1\",\"unionid\":\"u1\"} );", USER, SIGNED_IN);
        qqAnswers(Activity.RESULT_OK, new Intent().putExtra("key_response", QQ_ANSWER));
        until(() -> "javascript:appLogin('a','b','c')".equals(page.getLastLoadedUrl()));
        RecordedRequest me = server.takeRequest();
        // The "me" request keeps a bare "?" in its path while its parameters travel in the POST
        // body.
        assertEquals("/oauth2.0/me?", me.getPath());
        assertEquals("access_token=t1&unionid=1", me.getBody().readUtf8());
        assertEquals("access_token=t1&oauth_consumer_key=YOUR_QQ_APP_ID&openid=o1", server.takeRequest().getBody().readUtf8());
        RecordedRequest shop = server.takeRequest();
        // Only the tail of AUTH_LOGIN is compared, since the recorded path carries no host.
        assertTrue(Api.AUTH_LOGIN.endsWith(shop.getPath()));
        // The middle fields between openid and type are left unchecked by the regex.
        assertTrue(shop.getBody().readUtf8().matches("bind_id=u1&access_token=t1&openid=o1&.*&type=qq"));
    }

    @Test
    public void qqSignInFailuresAndCancels() throws Exception {
        launch();
        // A cancelled result gives the cancelled-authorisation toast. An OK result with no
        // key_response gives the authorisation-failed toast without any request.
        qqAnswers(Activity.RESULT_CANCELED, null);
        assertEquals("授权取消", ShadowToast.getTextOfLatestToast());
        qqAnswers(Activity.RESULT_OK, new Intent());
        assertEquals("授权失败", ShadowToast.getTextOfLatestToast());
        // An error in the "me" answer appends its error_description to the login-failed toast and
        // sends the page back once, because canGoBack is true.
        page.setCanGoBack(true);
        enqueue("callback( {\"error\":100016,\"error_description\":\"bad token\"} );");
        qqAnswers(Activity.RESULT_OK, new Intent().putExtra("key_response", QQ_ANSWER));
        untilToast("登录失败bad token");
        assertEquals(1, page.getGoBackInvocations());
        // When the shop answers status 0 the toast is the bare login-failed text, with nothing
        // appended.
        enqueue("callback( {\"openid\":\"o1\",\"unionid\":\"u1\"} );", USER, "{\"status\":0}");
        ShadowToast.reset();
        qqAnswers(Activity.RESULT_OK, new Intent().putExtra("key_response", QQ_ANSWER));
        untilToast("登录失败");
    }

    @Test
    public void weChatSignInAsksWeChatAndTradesItsCodeAtTheShop() throws Exception {
        launch();
        // Without WeChat installed there is only the install toast; launch() runs again after
        // installWeChat().
        android.wxLogin();
        assertEquals("未安装微信,请先下载", ShadowToast.getTextOfLatestToast());
        installWeChat();
        launch();
        android.wxLogin();
        Intent req = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.tencent.mm", req.getPackage());
        assertEquals("snsapi_userinfo", req.getStringExtra("scope"));

        enqueue(SIGNED_IN);
        // errCode 0 with a code sends code and type=wx to the shop; the entry activity finishes
        // once its work is started.
        Activity entry = Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtra("errCode", 0).putExtra("code", "c1")).setup().get();
        until(() -> "javascript:appLogin('a','b','c')".equals(page.getLastLoadedUrl()));
        assertEquals("code=c1&type=wx", server.takeRequest().getBody().readUtf8());
        assertTrue(entry.isFinishing());

        enqueue("{\"status\":0}");
        Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtra("errCode", 0).putExtra("code", "c2")).setup();
        untilToast("登录失败");
        ShadowToast.reset();
        // errCode -2 shows the login-failed toast at once, with no request queued.
        Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtra("errCode", -2)).setup();
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
    }
}
