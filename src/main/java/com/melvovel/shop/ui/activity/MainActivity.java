/*
 * Shows the shop's pages and hands all of the behaviour to MainPresenter, acting as its MainView.
 * The presenter drives the web view, the toasts, the loading dialog and StatueLayout's error
 * panel. Lifecycle calls and activity results are forwarded to it.
 */
package com.melvovel.shop.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.melvovel.shop.R;
import com.melvovel.shop.config.Constants;
import com.melvovel.shop.ui.presenter.MainPresenter;
import com.melvovel.shop.ui.view.MainView;
import com.melvovel.shop.widget.StatueLayout;
import com.tencent.smtt.sdk.WebView;

/**
 * The launcher: the shop's web pages in a web view, over which StatueLayout shows its panels.
 */
public class MainActivity extends FragmentActivity implements MainView {

    private MainPresenter presenter;
    private StatueLayout statueLayout;
    private WebView webView;
    private ProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        statueLayout = findViewById(R.id.statueLayout);
        webView = findViewById(R.id.webView);
        // Constants is set up before the presenter is built, so any stored pair can be read once
        // the presenter starts.
        Constants.init(this);
        // The activity is passed as all three arguments. Permissions are requested before initView
        // sets up the page.
        presenter = new MainPresenter(this, this, this);
        presenter.requestPermissions();
        presenter.initView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        presenter.onRestart();
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the activity's own teardown runs.
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public WebView webView() {
        return webView;
    }

    @Override
    public void showError() {
        // The retry action on the error panel reloads the current page.
        statueLayout.showError(v -> webView.reload());
    }

    @Override
    public void hideStatueView() {
        statueLayout.hide();
    }

    @Override
    public void showLoadingDialog(String msg) {
        // One dialog is made lazily and then reused. Later calls only change its message and show
        // it if it is hidden, so repeated progress updates never stack dialogs.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
        }
        loadingDialog.setMessage(msg);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void dismissLoadingDialog() {
        // Does nothing when no dialog has been made yet.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
