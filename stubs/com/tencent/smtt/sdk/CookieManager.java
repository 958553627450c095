/* Stand-in for X5's CookieManager: Android's own. */
package com.tencent.smtt.sdk;

public class CookieManager {

    private static final CookieManager INSTANCE = new CookieManager();

    public static CookieManager getInstance() {
        return INSTANCE;
    }

    public void setAcceptThirdPartyCookies(WebView webView, boolean accept) {
        android.webkit.CookieManager.getInstance().setAcceptThirdPartyCookies(webView.view, accept);
    }

    public void removeAllCookie() {
        android.webkit.CookieManager.getInstance().removeAllCookies(null);
    }
}
