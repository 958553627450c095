/* Stand-in for X5's WebView: a frame around Android's own WebView, to which it hands the calls,
 * and whose callbacks it hands to the X5 clients. */
package com.tencent.smtt.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.smtt.export.external.interfaces.SslErrorHandler;

public class WebView extends FrameLayout {

    final android.webkit.WebView view;

    public WebView(Context context) {
        this(context, null);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        view = new android.webkit.WebView(context);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public WebSettings getSettings() {
        return new WebSettings(view.getSettings());
    }

    public void loadUrl(String url) {
        view.loadUrl(url);
    }

    public void reload() {
        view.reload();
    }

    public void goBack() {
        view.goBack();
    }

    public void addJavascriptInterface(Object object, String name) {
        view.addJavascriptInterface(object, name);
    }

    @Override
    public void setScrollBarStyle(int style) {
        view.setScrollBarStyle(style);
    }

    public void setWebViewClient(final WebViewClient client) {
        view.setWebViewClient(new android.webkit.WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView v, android.webkit.WebResourceRequest request) {
                return client.shouldOverrideUrlLoading(WebView.this, request.getUrl().toString());
            }

            @Override
            public void onReceivedSslError(android.webkit.WebView v, final android.webkit.SslErrorHandler handler, android.net.http.SslError error) {
                client.onReceivedSslError(WebView.this, new SslErrorHandler() {
                    @Override
                    public void cancel() {
                        handler.cancel();
                    }

                    @Override
                    public void proceed() {
                        handler.proceed();
                    }
                }, error::getPrimaryError);
            }

            @Override
            public void onReceivedError(android.webkit.WebView v, android.webkit.WebResourceRequest request, android.webkit.WebResourceError error) {
                client.onReceivedError(WebView.this, request::getUrl, error::getDescription);
            }

            @Override
            public void onPageFinished(android.webkit.WebView v, String url) {
                client.onPageFinished(WebView.this, url);
            }
        });
    }

    public void setWebChromeClient(final WebChromeClient client) {
        view.setWebChromeClient(new android.webkit.WebChromeClient() {
            @Override
            public void onProgressChanged(android.webkit.WebView v, int newProgress) {
                client.onProgressChanged(WebView.this, newProgress);
            }

            @Override
            public void onReceivedIcon(android.webkit.WebView v, Bitmap icon) {
                client.onReceivedIcon(WebView.this, icon);
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, android.webkit.GeolocationPermissions.Callback callback) {
                client.onGeolocationPermissionsShowPrompt(origin, callback::invoke);
            }

            @Override
            public void onGeolocationPermissionsHidePrompt() {
                client.onGeolocationPermissionsHidePrompt();
            }

            @Override
            public boolean onShowFileChooser(android.webkit.WebView v, android.webkit.ValueCallback<Uri[]> callback, FileChooserParams params) {
                // The page's accept types and capture mode are lost here, since the client gets an
                // empty FileChooserParams, while X5's FileChooserParams carries them.
                return client.onShowFileChooser(WebView.this, callback::onReceiveValue, new WebChromeClient.FileChooserParams());
            }

            /** The single-file chooser that older Android engines call. */
            public void openFileChooser(android.webkit.ValueCallback<Uri> callback, String acceptType, String capture) {
                client.openFileChooser(callback::onReceiveValue, acceptType, capture);
            }
        });
    }
}
