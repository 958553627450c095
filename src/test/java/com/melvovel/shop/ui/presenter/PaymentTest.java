/*
 * Runs the three payment routes (WeChat, Alipay and UnionPay) through the `android` bridge object.
 * For each it checks the order request the mock server receives, the toast shown and the page the
 * web view loads afterwards. The Alipay and UnionPay stubs answer from static values that a test
 * sets before paying, and the After method puts both back to their unpaid defaults. WeChat replies
 * are played by building WXPayEntryActivity with an intent that carries errCode and then idling
 * the main looper. Steps that wait on the server use until or untilToast rather than asserting at
 * once.
 */
package com.melvovel.shop.ui.presenter;

import android.content.Intent;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.chinaums.pppay.unify.UnifyPayPlugin;
import com.melvovel.shop.config.Api;
import com.melvovel.shop.utils.CommonTools;
import com.melvovel.shop.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.MockResponse;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class PaymentTest extends AppTest {

    /**
     * A successful order envelope whose data.orderString is an object of WeChat fields. Only
     * mch_id, prepay_id and nonce_str reach the signed request: the sign uses the app's configured
     * id, not this appid "wxa".
     */
    private static final String ORDER = "{\"status\":1,\"data\":{\"orderString\":"
            + "{\"appid\":\"wxa\",\"mch_id\":\"m1\",\"prepay_id\":\"p1\",\"nonce_str\":\"n1\"}}}";

    /**
     * The stub answers are static, so without this reset a status set in one test would carry into
     * the next; "6001" and "1000" are the stubs' own starting values.
     */
    @After
    public void unpaid() {
        PayTask.setAnswer("6001");
        UnifyPayPlugin.setAnswer("1000");
    }

    /**
     * WeChat is installed before launch(), and SignInTest relaunches after installWeChat() too.
     * The login values "7" and "k7" come back as perm_id and perm_key in the order body.
     */
    private void launchWithWeChat() {
        installWeChat();
        launch();
        android.login("7", "k7");
    }

    /**
     * Idling the main looper lets the entry activity's posted work run, so the toast and the
     * loaded URL are read after it has acted.
     */
    private void weChatAnswers(Intent reply, String toast, String url) {
        Robolectric.buildActivity(WXPayEntryActivity.class, reply).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertEquals(url, page.getLastLoadedUrl());
    }

    @Test
    public void weChatPaySendsASignedOrderAndWeChatsAnswerEndsIt() throws Exception {
        launchWithWeChat();
        server.enqueue(new MockResponse().setBody(ORDER));
        android.setWXOrderId("42");
        shadowOf(Looper.getMainLooper()).idle();
        // The order body is order_id, trade_type=APP and the login pair, in that order.
        assertEquals("order_id=42&trade_type=APP&perm_id=7&perm_key=k7", server.takeRequest().getBody().readUtf8());
        until(() -> "com.tencent.mm".equals(shadowOf(activity).peekNextStartedActivity().getPackage()));
        Intent req = shadowOf(activity).getNextStartedActivity();
        assertEquals("p1", req.getStringExtra("prepayId"));
        // The expected sign is CommonTools.encrypt (upper-case MD5, see UtilsTest) over the fields
        // in alphabetical key order with the pay key appended. The timestamp is read back from the
        // request because it changes from run to run.
        assertEquals(CommonTools.encrypt("appid=YOUR_WECHAT_APP_ID&noncestr=n1&package=Sign=WXPay&partnerid=m1&prepayid=p1&timestamp="
                + req.getStringExtra("timeStamp") + "&key=YOUR_WECHAT_PAY_KEY"), req.getStringExtra("sign"));

        // errCode 0 gives the success toast, -1 the failure toast, and a missing errCode the
        // cancel toast. All three load the same return URL, but the page's reload count ends at 2
        // after them.
        weChatAnswers(new Intent().putExtra("errCode", 0), "支付成功", Api.PAY_RETURN + "?isapp=android&order_id=42");
        weChatAnswers(new Intent().putExtra("errCode", -1), "支付失败", Api.PAY_RETURN + "?isapp=android&order_id=42");
        weChatAnswers(new Intent(), "支付取消", Api.PAY_RETURN + "?isapp=android&order_id=42");
        assertEquals(2, page.getReloadInvocations());
    }

    @Test
    public void weChatPayFailsWithoutWeChatOrAGoodOrder() throws Exception {
        launch();
        // The call comes from a thread named JavaBridge, and the reload is not counted until the
        // main looper idles, so that work is posted to the main thread rather than run in place.
        Thread bridge = new Thread(() -> android.setWXOrderId("42"), "JavaBridge");
        bridge.start();
        bridge.join();
        assertEquals(0, page.getReloadInvocations());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, page.getReloadInvocations());
        assertEquals("未安装微信,请先下载", ShadowToast.getTextOfLatestToast());
        launchWithWeChat();
        // An HTTP 500 and a status 0 envelope both end in the same retry toast. The reset between
        // them keeps untilToast from matching the first toast again.
        server.enqueue(new MockResponse().setResponseCode(500));
        android.setWXOrderId("42");
        untilToast("获取订单失败，请重试");
        ShadowToast.reset();
        server.enqueue(new MockResponse().setBody("{\"status\":0}"));
        android.setWXOrderId("42");
        untilToast("获取订单失败，请重试");
        assertEquals(2, page.getReloadInvocations());
    }

    @Test
    public void alipayPaysOnItsThreadAndItsStatusEndsIt() throws Exception {
        launch();
        // Status 9000 is success and 4000 is failure; 6001 and 8000 both give the cancel toast.
        String[][] cases = {{"9000", "支付成功"}, {"4000", "支付失败"}, {"6001", "取消支付"}, {"8000", "取消支付"}};
        for (String[] status : cases) {
            PayTask.setAnswer(status[0]);
            // For Alipay, orderString is a plain string and is handed to the PayTask stub as is.
            server.enqueue(new MockResponse().setBody("{\"status\":1,\"data\":{\"orderString\":\"app_id=1\"}}"));
            ShadowToast.reset();
            android.setAliOrderId("43");
            untilToast(status[1]);
        }
        // takeRequest returns the first recorded order. perm_id and perm_key are empty because
        // this test never logs in.
        assertEquals("order_id=43&perm_id=&perm_key=", server.takeRequest().getBody().readUtf8());
        assertEquals(Api.PAY_RETURN + "?isapp=android&order_id=43", page.getLastLoadedUrl());
        // Four Alipay answers leave three reloads counted on the page.
        assertEquals(3, page.getReloadInvocations());
        server.enqueue(new MockResponse().setResponseCode(502));
        android.setAliOrderId("44");
        untilToast("获取订单失败，请重试");
    }

    @Test
    public void unionPayResultsAndTheReloadOnReturn() {
        launch();
        // UnionPay code 0000 is success, 1001 failure and 1000 cancel. 2001 shows no toast, so
        // after the reset the latest toast is null.
        String[][] cases = {{"0000", "支付成功"}, {"1001", "支付失败"}, {"1000", "取消支付"}, {"2001", null}};
        for (String[] code : cases) {
            UnifyPayPlugin.setAnswer(code[0]);
            ShadowToast.reset();
            // The toast is checked with no idling, because the UnifyPayPlugin stub calls its
            // listener synchronously inside sendPayRequest.
            android.pay(0, "{}", "45");
            assertEquals(code[1], ShadowToast.getTextOfLatestToast());
        }
        assertEquals(Api.PAY_RETURN + "?isapp=android&order_id=45", page.getLastLoadedUrl());
        assertEquals(2, page.getReloadInvocations());
        // With 2 as the first argument the page goes to the member order list, once the main
        // looper idles.
        android.pay(2, "{}", "46");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Api.WAP_URL + "tmpl/member/order_list.html", page.getLastLoadedUrl());
        // Two full pause, stop, restart, start, resume cycles raise the reload count only from 2
        // to 3.
        controller.pause().stop().restart().start().resume();
        controller.pause().stop().restart().start().resume();
        assertEquals(3, page.getReloadInvocations());
    }
}
