/* Stand-in for X5's WebResourceError: a load error, from Android's own WebView. */
package com.tencent.smtt.export.external.interfaces;

public interface WebResourceError {

    CharSequence getDescription();
}
