package com.melvovel.shop.ui.view;

import com.tencent.smtt.sdk.WebView;

/**
 * What the main screen shows for MainPresenter.
 */
public interface MainView {

    void showToast(String msg);

    /**
     * The presenter drives the page through this web view.
     */
    WebView webView();

    void showError();

    void hideStatueView();

    void showLoadingDialog(String msg);

    void dismissLoadingDialog();
}
