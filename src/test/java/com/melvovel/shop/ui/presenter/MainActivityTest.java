/*
 * Checks MainActivity's start, page handling and sign-in through the shared launch helpers. It
 * covers which launch URLs load, the error panel without a network, location after granted
 * permissions, and the toast after a refusal. It also covers how progress, load errors and SSL
 * errors drive the dialog and panels, how each kind of link and geolocation request is handled,
 * and how the pair and push alias survive a restart and clear on sign-out.
 */
package com.melvovel.shop.ui.presenter;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.http.SslError;
import android.os.Looper;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;

import com.melvovel.shop.R;
import com.melvovel.shop.config.Api;
import com.melvovel.shop.config.Constants;
import com.tbruyelle.rxpermissions2.RxPermissions;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTest {

    /**
     * The six permissions that the refusal test answers, in the order it passes them.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE};
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Launches with the given "url" extra and reports the address the page loaded.
     */
    private String openedWith(String url) {
        launch(new Intent(Intent.ACTION_MAIN).putExtra("url", url));
        return page.getLastLoadedUrl();
    }

    @Test
    public void startLoadsTheShopAndALaunchUrlOnlyOnTheShopsHost() {
        // The fallback address is the shop's wap root with isapp=android appended.
        String home = Api.WAP_URL + "?isapp=android";
        // When shop.url uses http, the scheme becomes upper-case HTTPS:, and the URL must still
        // count as the shop's own and load unchanged. With an https shop.url nothing is replaced.
        String own = Api.WAP_URL.replace("http:", "HTTPS:") + "goods.html";
        assertEquals(own, openedWith(own));
        assertTrue(page.getJavascriptInterface("android") instanceof MainPresenter.JsCallAndroid);
        // Another host, an ftp address and an empty string each fall back to the home address.
        assertEquals(home, openedWith("https://example.org/wap/"));
        assertEquals(home, openedWith("ftp://127.0.0.1/wap/"));
        assertEquals(home, openedWith(""));
    }

    @Test
    public void noNetworkShowsTheErrorPanelWhoseRetryReloads() {
        // A null active network means no connection, so the page starts on the error panel, and
        // retry must reload exactly once.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        launch();
        View retry = activity.findViewById(R.id.buttonError);
        assertEquals(View.VISIBLE, retry.getVisibility());
        retry.performClick();
        assertEquals(1, page.getReloadInvocations());
    }

    @Test
    public void grantedPermissionsStartLocationForThePage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        launch();
        // Before any fix arrives, getLocation answers with the failure text.
        assertEquals("定位失败", android.getLocation());
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLongitude(121.5);
        fix.setLatitude(31.25);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        // Moving the main looper three minutes ahead lets the pending location work run. The
        // answer then gives longitude before latitude: "121.5,31.25".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        assertEquals("121.5,31.25", android.getLocation());
        // The old bridge is kept. After the relaunch destroys its activity, a new zero fix must
        // not reach it, so it still answers the earlier value.
        MainPresenter.JsCallAndroid destroyed = android;
        launch();
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, new Location(LocationManager.NETWORK_PROVIDER));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        assertEquals("121.5,31.25", destroyed.getLocation());
    }

    @Test
    public void refusedPermissionsShowAToast() {
        launch();
        int[] results = new int[PERMISSIONS.length];
        // Only the first permission is denied; the rest stay 0, which is PERMISSION_GRANTED, so a
        // single refusal is enough to raise the toast.
        results[0] = PackageManager.PERMISSION_DENIED;
        ((RxPermissions.RequestFragment) activity.getFragmentManager().findFragmentByTag("RxPermissions"))
                .onRequestPermissionsResult(42, PERMISSIONS, results);
        assertEquals("获取权限被拒绝", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pageStatusDrivesTheLoadingDialogAndPanels() {
        launch();
        page.getWebChromeClient().onProgressChanged(web, 10);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // Progress below 100 reuses the same dialog, and 100 dismisses it.
        page.getWebChromeClient().onProgressChanged(web, 60);
        assertEquals(loading, ShadowDialog.getLatestDialog());
        page.getWebChromeClient().onProgressChanged(web, 100);
        assertFalse(loading.isShowing());

        // A -2 load error on the shop page, followed by the page finishing, must show the error
        // panel.
        page.getWebViewClient().onReceivedError(web, request(Api.WAP_URL), new WebResourceError() {
            @Override
            public int getErrorCode() {
                return -2;
            }

            @Override
            public CharSequence getDescription() {
                return "no host";
            }
        });
        page.getWebViewClient().onPageFinished(web, Api.WAP_URL);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.buttonError).getVisibility());
        // A later finish with no new error shows the web view again and hides the panel container,
        // which sits two levels above the retry button.
        page.getWebViewClient().onPageFinished(web, Api.WAP_URL);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.GONE, ((View) activity.findViewById(R.id.buttonError).getParent().getParent()).getVisibility());

        boolean[] cancelled = {false};
        // The handler only records cancel; an untrusted certificate must make the client cancel
        // the load.
        page.getWebViewClient().onReceivedSslError(web, new SslErrorHandler() {
            @Override
            public void cancel() {
                cancelled[0] = true;
            }
        }, new SslError(SslError.SSL_UNTRUSTED, (android.net.http.SslCertificate) null, Api.WAP_URL));
        assertTrue(cancelled[0]);
    }

    @Test
    public void linksDialTelLoadOwnPagesOpenOtherSitesInTheBrowserAndSwallowTheRest() {
        launch();
        shadowOf(activity).clearNextStartedActivities();
        // Every link here is answered with true, so the web view never loads it by itself. A tel
        // link opens as a VIEW intent.
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(web, request("tel:10086")));
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());
        String own = Api.WAP_URL + "goods.html";
        // The shop's own pages are loaded into the web view by the client.
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(web, request(own)));
        assertEquals(own, page.getLastLoadedUrl());
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(web, request("https://example.org/a")));
        assertEquals("https://example.org/a", shadowOf(activity).getNextStartedActivity().getDataString());
        // An unknown scheme such as weixin is swallowed: nothing loads and nothing starts.
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(web, request("weixin://dl/business")));
        assertEquals(own, page.getLastLoadedUrl());
        assertNull(shadowOf(activity).getNextStartedActivity());
        boolean[] allowed = new boolean[2];
        // Geolocation is granted to the shop's origin and refused to any other.
        page.getWebChromeClient().onGeolocationPermissionsShowPrompt(Api.WAP_URL, (origin, allow, retain) -> allowed[0] = allow);
        page.getWebChromeClient().onGeolocationPermissionsShowPrompt("https://example.org", (origin, allow, retain) -> allowed[1] = allow);
        assertTrue(allowed[0]);
        assertFalse(allowed[1]);
    }

    @Test
    public void signInKeepsThePairAndPushAliasAcrossRestartsAndSignOutClearsThem() {
        launch();
        android.login("7", "key7");
        // A cookie is set and the push preferences are wiped, so the relaunch must rebuild the
        // alias from the stored pair, making it equal to the perm id.
        CookieManager.getInstance().setCookie(Api.WAP_URL, "session=1");
        app.getSharedPreferences("jpush", Context.MODE_PRIVATE).edit().clear().apply();
        launch();
        assertEquals("7", app.getSharedPreferences("jpush", Context.MODE_PRIVATE).getString("alias", null));
        assertEquals("key7", Constants.getPermKey());
        android.logout();
        // Sign-out removes the alias, resets both halves of the pair to "" and clears the shop's
        // cookies.
        assertNull(app.getSharedPreferences("jpush", Context.MODE_PRIVATE).getString("alias", null));
        assertEquals("", Constants.getPermId());
        assertEquals("", Constants.getPermKey());
        assertNull(CookieManager.getInstance().getCookie(Api.WAP_URL));
    }
}
