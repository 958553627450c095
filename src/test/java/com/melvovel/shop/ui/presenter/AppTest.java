/*
 * Base for the app's Robolectric tests. Before each test a MockWebServer binds to the host and
 * port of the shop.url setting, and OkHttpUtils gets a client that reroutes any host ending in
 * qq.com to that server over http. launch runs MainActivity through setup and exposes its system
 * web view, that view's shadow, and the page bridge registered as "android". Helpers install
 * WeChat, pump the main looper until a condition holds, and build fake page requests.
 */
package com.melvovel.shop.ui.presenter;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebResourceRequest;

import com.melvovel.shop.ui.activity.MainActivity;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.URI;
import java.util.function.BooleanSupplier;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts MainActivity as Android does, with the shop's server (and QQ's addresses) answered by a
 * local server at the shop.url setting; the test plays the page through the bridge `android`.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected final MockWebServer server = new MockWebServer();
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;
    protected MainPresenter.JsCallAndroid android;
    protected android.webkit.WebView web;
    protected ShadowWebView page;

    @Before
    public void startServer() throws Exception {
        // shop.url must be set. The server binds to its host and port, so the app's own requests
        // reach the server without rerouting.
        URI shop = URI.create(System.getProperty("shop.url"));
        server.start(InetAddress.getByName(shop.getHost()), shop.getPort());
        HttpUrl local = server.url("/");
        OkHttpUtils.initClient(new OkHttpClient.Builder().addInterceptor(chain -> {
            Request request = chain.request();
            HttpUrl url = request.url();
            return chain.proceed(!url.host().endsWith("qq.com") ? request : request.newBuilder()
                    .url(url.newBuilder().scheme("http").host(local.host()).port(local.port()).build()).build());
        }).build());
    }

    @After
    public void finish() throws Exception {
        // Walks the activity through pause, stop and destroy, so the presenter's teardown runs
        // before the server stops.
        if (controller != null) controller.pause().stop().destroy();
        server.shutdown();
    }

    protected void launch(Intent intent) {
        // A relaunch destroys the previous activity first, so only one presenter is alive at a
        // time.
        if (controller != null) controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        // The first child of the Tencent WebView is taken as the system web view whose loads and
        // bridges the shadow records.
        web = (android.webkit.WebView) activity.webView().getChildAt(0);
        page = shadowOf(web);
        android = (MainPresenter.JsCallAndroid) page.getJavascriptInterface("android");
    }

    protected static void installWeChat() {
        // Registering a package named com.tencent.mm lets any lookup of WeChat in the package
        // manager find it.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    protected void launch() {
        launch(new Intent(Intent.ACTION_MAIN));
    }

    /** Runs the main thread's work until done holds (answers arrive from OkHttp's threads). */
    protected static void until(BooleanSupplier done) throws InterruptedException {
        // Runs up to 500 rounds of queued main-thread work, sleeping 10 ms after each, which is
        // about five seconds in all. It then fails if the condition still does not hold.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    protected static void untilToast(String text) throws InterruptedException {
        until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static WebResourceRequest request(String url) {
        // Every method called on the proxy answers with the parsed Uri, which fits getUrl. Methods
        // that return other types would fail on the cast.
        return (WebResourceRequest) Proxy.newProxyInstance(AppTest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> Uri.parse(url));
    }
}
