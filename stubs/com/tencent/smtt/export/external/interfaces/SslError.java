/* Stand-in for X5's SslError: an SSL error, from Android's own WebView. */
package com.tencent.smtt.export.external.interfaces;

public interface SslError {

    int getPrimaryError();
}
