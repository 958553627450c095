/* Stand-in for X5's WebResourceRequest: the request that failed, from Android's own WebView. */
package com.tencent.smtt.export.external.interfaces;

public interface WebResourceRequest {

    android.net.Uri getUrl();
}
