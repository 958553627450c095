/* Stand-in for X5's SslErrorHandler: Android's own WebView's handler. */
package com.tencent.smtt.export.external.interfaces;

public interface SslErrorHandler {

    void cancel();

    void proceed();
}
