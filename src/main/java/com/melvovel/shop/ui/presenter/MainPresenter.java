/*
 * Bridges a hybrid shop app whose user interface is a web page in an X5 WebView, and the native
 * services that page calls through a JavaScript object named "android": payments by WeChat, Alipay
 * and a unified pay plugin, QQ and WeChat login, Umeng sharing, QR scanning, image picking,
 * picture saving and Baidu location. The host activity calls initView first, then forwards
 * onActivityResult, onRestart and onDestroy here. Results from SDK callbacks, the inner Handler
 * and EventBus all return to the page in one of two ways: the WebView reloads or loads a result
 * URL, or a javascript: URL calls a page function such as appLogin. The orderId, permId and
 * permKey fields are the state these flows share.
 */
package com.melvovel.shop.ui.presenter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.melvovel.shop.base.BasePresenter;
import com.melvovel.shop.bean.WxLoginBean;
import com.melvovel.shop.config.Api;
import com.melvovel.shop.config.Constants;
import com.melvovel.shop.event.WxEvent;
import com.melvovel.shop.ui.view.MainView;
import com.melvovel.shop.utils.CommonTools;
import com.melvovel.shop.utils.JsonParseUtils;
import com.melvovel.shop.utils.PayResult;
import com.melvovel.shop.widget.InquiryDialog;
import com.chinaums.pppay.unify.UnifyPayPlugin;
import com.chinaums.pppay.unify.UnifyPayRequest;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Keeps one WebView reference and the flags and pending callbacks that connect a request started
 * from the page to the asynchronous result that completes it.
 */
public class MainPresenter extends BasePresenter<MainView> {

    private Context context;
    private Activity activity;
    private WebView webView;
    /**
     * Passed to JPush as the sequence number for every alias set and delete call. Nothing in this
     * class changes it, so it stays 0.
     */
    private int sequence = 0;//消息标识
    /**
     * An instance of the inner Handler class below, not the plain platform one. It binds to the
     * looper of the thread that constructs the presenter, and both the Alipay result message and
     * setWXOrderId are routed through it.
     */
    private Handler handler = new Handler();
    /**
     * isError is set by onReceivedError and read and cleared in onPageFinished, so it covers only
     * the page load in progress. isRestart is set by pay() and used by onRestart to reload the
     * page once after returning from a payment app.
     */
    private boolean isError = false, isRestart = false;
    private BaseUiListener mIUiListener;
    private Tencent mTencent;
    private UnifyPayPlugin payPlugin;
    private IWXAPI msgApi;
    /**
     * Pending legacy single-file chooser callback. It is set in openFileChooser, completed in
     * onActivityResult and then set to null, so each callback receives exactly one value.
     */
    private ValueCallback valueCall;
    private final int FLAG_AliPay = 0;  //发起支付宝支付标识：
    private final int CODE_QR_CODE = 1;//启动二维码整型
    private final int CODE_CHOOSER_IMAGE = 2;//相机相册选择整型
    private UserInfo mUserInfo;
    /**
     * Pending multi-file chooser callback from onShowFileChooser. It follows the same rule as
     * valueCall: one delivery, then null.
     */
    private ValueCallback<Uri[]> filePathCall;
    /**
     * File URI the camera intents write to. It is delivered to the page when the chooser returns
     * RESULT_OK without a data intent, which is what happens when the camera saved to
     * EXTRA_OUTPUT.
     */
    private Uri imageUri;
    private LocationClient mLocationClient = null;//声明LocationClient类
    /**
     * addressInfo starts empty, so getLocation reports failure until the first location fix
     * arrives. orderId is shared by all three payment flows, and the most recently started order
     * is the one used by every result handler. permId and permKey are sent with each order
     * request.
     */
    private String addressInfo = "", orderId, permId, permKey;

    /**
     * Only stores references. The WebView, the SDK clients and EventBus registration are set up
     * later in initView, which must run before any bridge method or result callback touches them.
     */
    public MainPresenter(MainView baseView, Context context, Activity activity) {
        attachView(baseView);
        this.context = context;
        this.activity = activity;
    }

    @SuppressLint("CheckResult")
    public void requestPermissions() {
        // The activity must be a FragmentActivity because RxPermissions attaches through the
        // support fragment manager. With several permissions, request emits a single Boolean that
        // is true only when every one is granted.
        RxPermissions rxPermissions = new RxPermissions((FragmentActivity) activity);
        rxPermissions.request(Manifest.permission.CAMERA,//相机
                Manifest.permission.READ_EXTERNAL_STORAGE,//读取文件
                Manifest.permission.WRITE_EXTERNAL_STORAGE,//写入文件
                Manifest.permission.ACCESS_FINE_LOCATION,//精准定位
                Manifest.permission.ACCESS_COARSE_LOCATION,//粗略定位
                Manifest.permission.READ_PHONE_STATE)//手机状态
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        // Location starts only when all six permissions are granted. A partial
                        // grant shows the toast instead, and addressInfo stays empty.
                        if (aBoolean) {
                            location();
                        } else {
                            baseView.showToast("获取权限被拒绝");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * The isRegistered guard allows initView to run more than once without EventBus throwing on a
     * duplicate registration. The WebView is configured first, and the payment and login clients
     * are created only after that.
     */
    public void initView() {
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        initWebView();


        // Reloads the user identity saved by the bridge's login method, so the push alias and
        // order requests work again after a restart without a new page login.
        permId = Constants.getPermId();
        permKey = Constants.getPermKey();
        //将用户标识保存到极光推送中
        JPushInterface.setAlias(context, sequence, permId);

        //微信支付
        msgApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        //QQ分享、登录
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity.getApplicationContext());

        //银联支付
        payPlugin = UnifyPayPlugin.getInstance(context);
        // The listener is registered once, and it handles results for every later call to pay(). A
        // successful result navigates to the order return page for the current orderId. Failure
        // and cancel results reload the page so it can be tried again.
        payPlugin.setListener((resultCode, resultMsg) -> {
            switch (resultCode) {
                // Only "0000" counts as success. "1000" is shown as a cancel, and "1001", "1002",
                // "2002", "2003" and "9999" all produce the same failure handling.
                case "0000":
                    baseView.showToast("支付成功");
                    baseView.webView().loadUrl(Api.PAY_RETURN + "?isapp=android&order_id=" + orderId);
                    break;
                case "1001":
                    baseView.webView().reload();
                    baseView.showToast("支付失败");
                    break;
                case "1002":
                    baseView.webView().reload();
                    baseView.showToast("支付失败");
                    break;
                case "1000":
                    baseView.webView().reload();
                    baseView.showToast("取消支付");
                    break;
                // Left empty on purpose: the page keeps its state because the outcome is not known
                // yet. Any code not listed in this switch is also ignored.
                case "2001":
                    // 支付结果未知，页面UI无变化
                    break;
                case "2002":
                    baseView.webView().reload();
                    baseView.showToast("支付失败");
                    break;
                case "2003":
                    baseView.webView().reload();
                    baseView.showToast("支付失败");
                    break;
                case "9999":
                    baseView.webView().reload();
                    baseView.showToast("支付失败");
                    break;
            }
        });
    }

    /**
     * Runs even when there is no network: showError only shows the error view, and the WebView is
     * still set up and told to load.
     */
    private void initWebView() {
        //判断网络连接是否可用
        if (CommonTools.getNetwork(context) == -1) baseView.showError();
        webView = getBaseView().webView();
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true); // 让WebView支持JavaScript
        settings.setDefaultTextEncodingName("utf-8");// 设置编码
        settings.setAppCacheEnabled(true); // 支持本地缓存，离线加载
        settings.setCacheMode(0);// 设置缓存模式
        settings.setDomStorageEnabled(true);//开启本地DOM存储
        settings.setGeolocationEnabled(true);// 启用地理定位
        settings.setJavaScriptCanOpenWindowsAutomatically(true);// 设置允许JS弹窗
        settings.setAllowFileAccess(true);//允许访问文件
        settings.setBuiltInZoomControls(true); // 设置内置的缩放控件。若为false，则该WebView不可缩放
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setUseWideViewPort(true);//支持viewport
        settings.setLoadWithOverviewMode(true);
        settings.setSavePassword(true);//是否保存密码
        settings.setSaveFormData(true);//是否保存表单数据
        settings.setGeolocationDatabasePath("/data/data/webView/databases/");
        // 设置可以支持缩放
        settings.setSupportZoom(true);
        // 开启数据库
        settings.setDatabaseEnabled(true);
        settings.setAppCacheMaxSize(Long.MAX_VALUE);// 缓存大小上限
        // 启用插件
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setPluginsEnabled(true);
        settings.setBlockNetworkImage(false);//是否阻塞加载网络图片
        webView.requestFocus(); //获得焦点
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);//滚动条风格，为0就是不给滚动条留空间，滚动条覆盖在网页上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(0);//允许加载混合内容
            //开启第三方cookie
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        } else {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        //web 页面加载地址
        webView.loadUrl(Api.WAP_URL + "?isapp=android");
        //打开启动时传入的页面地址
        String url = activity.getIntent().getStringExtra("url");
        // The launch intent's URL is loaded after the home page, so it replaces the home page
        // load. It is honoured only when isAppPage accepts it, so a URL from an outside app cannot
        // open another site inside this WebView.
        if (!TextUtils.isEmpty(url) && isAppPage(url))//传递给 WEB 端进行跳转
            webView.loadUrl(url);
        // 4.2以下存在安全风险，4.2以上需用@JavascriptInterface标注供JS调用的方法
        webView.addJavascriptInterface(new JsCallAndroid(), "android");
        // Routes navigation. tel: links open the dialer. Links on the shop's own host stay in this
        // WebView. Any other http or https link opens in an external app through ACTION_VIEW.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    context.startActivity(intent);
                    return true;
                } else if (isAppPage(url)) {
                    view.loadUrl(url);
                    return true;
                } else if (url.startsWith("http") || url.startsWith("https")) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                }
                // Any URL that matches none of the branches above is consumed here: it is neither
                // loaded nor passed on.
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler sslHandler, SslError error) {
                //证书校验失败时取消加载
                sslHandler.cancel();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                isError = true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Decides once per finished page between the error view and the normal content.
                // The flag is reset on the next line so that one failed load does not mark later
                // pages as failed.
                if (isError) {
                    baseView.showError();
                } else {
                    baseView.hideStatueView();
                }
                isError = false;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The loading dialog is shown again on every progress update below 100, so
                // showLoadingDialog is called many times per page. It is dismissed only when
                // progress reaches 100.
                if (newProgress == 100) {
                    baseView.dismissLoadingDialog();
                } else {
                    baseView.showLoadingDialog("请等一等啦");
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedIcon(WebView view, Bitmap icon) {
                super.onReceivedIcon(view, icon);
            }

            @Override
            public void onGeolocationPermissionsHidePrompt() {
                super.onGeolocationPermissionsHidePrompt();
            }


            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallback callback) {
                // Location access is granted only to origins on the shop's own host, and the grant
                // is not remembered (third argument false), so the prompt comes back for each
                // request.
                callback.invoke(origin, isAppPage(origin), false);// 第二个参数是是否同意定位权限，第三个是是否希望内核记住

                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }


            //单文件选择回调
            @Override
            public void openFileChooser(ValueCallback<Uri> uploadFile, String fileType, String capture) {
                // Stores the callback before opening the chooser. onActivityResult needs it to
                // return the picked URI to the page.
                valueCall = uploadFile;
                chooserImage();
            }

            //多文件选择回调
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Returning true tells the WebView that the app will answer through
                // filePathCallback. onActivityResult must call it, with null on cancel, or the
                // page cannot open another chooser.
                filePathCall = filePathCallback;
                chooserImage();
                return true;
            }
        });
    }

    /**
     * Reports whether a URL belongs to the shop's own site. The scheme must be http or https, and
     * the host must equal the host of Api.WAP_URL, ignoring case.
     */
    private boolean isAppPage(String url) {
        Uri target = Uri.parse(url);
        String scheme = target.getScheme();
        String baseHost = Uri.parse(Api.WAP_URL).getHost();
        // A relative string or a javascript: URL has no matching scheme or host and is rejected. A
        // host that differs only in letter case is accepted, and so is a different port on the
        // same host.
        return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                && baseHost != null && baseHost.equalsIgnoreCase(target.getHost());
    }

    /**
     * 下载网络图片
     *
     * @param path 图片地址
     * @return 图片，请求失败时为null
     * @throws Exception
     */
    public Bitmap getImage(String path) throws Exception {
        // Blocking network call, so it must not run on the main thread. savePicture calls it
        // directly from the JavaScript bridge.
        URL url = new URL(path);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        Bitmap bitmap = null;
        if (conn != null) {
            //打开和URL之间的输入流
            conn.setDoInput(true);
            // Reads that stall for more than 8 seconds throw, and the exception reaches the
            // caller. A response other than HTTP 200 returns null instead of throwing.
            conn.setReadTimeout(8000);
            conn.setRequestMethod("GET");
            conn.connect();
            // BitmapFactory.decodeStream can itself return null for data that is not an image, so
            // callers must check for null in both cases.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream is = conn.getInputStream();
                bitmap = BitmapFactory.decodeStream(is);
                is.close();
            }
            conn.disconnect();
        }
        return bitmap;
    }

    /**
     * 根据路径保存图片 --保存到相册
     *
     * @param bmp      图片
     * @param fileName 以"/"开头的文件名
     */
    public void saveFile(Bitmap bmp, String fileName) {
        //SDcard是否存在以及是否具有读写权限
        String filePath = "";
        // Environment.MEDIA_MOUNTED:手机装有SD卡，并且可以进行读写
        if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            // Saves under DCIM/Camera on mounted external storage so that gallery apps list the
            // photo with camera shots. fileName is added directly to this path, which is why it
            // must begin with "/".
            filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/Camera";
        } else {
            // Path used when external storage is not mounted. The directory is created below if it
            // does not exist.
            filePath = "/mnt/sdcard";
        }
        try {
            File dir = new File(filePath);
            //判断文件目录是否存在
            if (!dir.exists()) {
                dir.mkdirs();
            }
            //写入file
            File file = new File(filePath + fileName);
            //JPEG表示格式
            FileOutputStream fos = new FileOutputStream(file);
            try {
                // Quality 100 gives the largest JPEG. The stream is closed in finally, so the file
                // handle is released even if compress or flush throws.
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
            } finally {
                fos.close();
            }
            // 最后通知图库更新,图片添加到手机的其他应用中
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            // The media scanner broadcast makes the new file show up in gallery apps without a
            // rescan. All errors are only printed, so the caller gets no sign that saving failed.
            intent.setData(Uri.fromFile(file));
            activity.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 微信 创建预付单
     *
     * @param orderStr 订单id
     */
    private void createWXOrder(final String orderStr) {
        // orderId is saved before the installation check. onWxEvent later reads it to build the
        // return page URL for this order.
        this.orderId = orderStr;
        // Without WeChat installed, no request is sent. The page reloads so that the order can be
        // paid another way.
        if (!msgApi.isWXAppInstalled()) {
            webView.reload();
            baseView.showToast("未安装微信,请先下载");
            return;
        }
        // The server creates the prepay order. The request carries the stored permId and permKey,
        // so a logged-in identity (set by login or initView) is needed.
        OkHttpUtils.post()
                .url(Api.PAY_WXPAY)
                .addParams("order_id", orderStr)
                .addParams("trade_type", "APP")
                .addParams("perm_id", permId)
                .addParams("perm_key", permKey)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        webView.reload();
                        baseView.showToast("获取订单失败，请重试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JsonParseUtils jsonParseUtils = JsonParseUtils.getInstance(response);
                        // Only a response that parseStatus accepts leads to payment. Any other
                        // response reloads the page and shows the retry toast, the same handling
                        // as a network error.
                        if (jsonParseUtils.parseStatus()) {
                            JSONObject data = jsonParseUtils.parseData();
                            JSONObject orderString = data.getJSONObject("orderString");
                            PayReq request = new PayReq();
                            request.appId = orderString.getString("appid");
                            request.partnerId = orderString.getString("mch_id");
                            request.prepayId = orderString.getString("prepay_id");
                            request.packageValue = "Sign=WXPay";
                            request.nonceStr = orderString.getString("nonce_str");
                            // WeChat expects the timestamp in seconds, so milliseconds are divided
                            // by 1000. For example, 12345678 ms becomes "12345".
                            request.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
                            //拼接签名
                            String stringSignTemp = "appid=YOUR_WECHAT_APP_ID&noncestr=" + request.nonceStr
                                    + "&package=" + request.packageValue + "&partnerid=" + request.partnerId
                                    + "&prepayid=" + request.prepayId + "&timestamp=" + request.timeStamp + "&key=YOUR_WECHAT_PAY_KEY";
                            // The text passed to CommonTools.encrypt lists the fields in the fixed
                            // order appid, noncestr, package, partnerid, prepayid, timestamp, with
                            // the key at the end. Changing the order or any value produces a
                            // signature WeChat rejects. The result comes back through a WxEvent
                            // handled in onWxEvent.
                            request.sign = CommonTools.encrypt(stringSignTemp);
                            msgApi.sendReq(request);
                        } else {
                            webView.reload();
                            baseView.showToast("获取订单失败，请重试");
                        }
                    }
                });
    }

    public void createAliPayOrder(final String order) {
        // Sets the shared orderId that the inner Handler uses when building the return page URL
        // after a successful payment.
        this.orderId = order;
        OkHttpUtils
                .post()
                .url(Api.PAY_ALIPAY)
                .addParams("order_id", order)
                .addParams("perm_id", permId)
                .addParams("perm_key", permKey)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        webView.reload();
                        baseView.showToast("获取订单失败，请重试");
                    }

                    @Override
                    public void onResponse(final String response, int id) {
                        // The loading dialog is dismissed only on a response. The onError branch
                        // above reloads the page instead.
                        baseView.dismissLoadingDialog();
                        JsonParseUtils instance = JsonParseUtils.getInstance(response);
                        if (instance.parseStatus()) {
                            JSONObject jsonObject = instance.parseData();
                            final String orderInfo = jsonObject.getString("orderString");
                            // PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new
                            // thread. Its result map is sent as a FLAG_AliPay message to the inner
                            // Handler, which updates the page on the handler's thread.
                            Runnable payRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    PayTask alipay = new PayTask(activity);
                                    Map<String, String> result = alipay.payV2(orderInfo, true);
                                    Message msg = new Message();
                                    msg.what = FLAG_AliPay;
                                    msg.obj = result;
                                    handler.sendMessage(msg);
                                }
                            };
                            new Thread(payRunnable).start();
                        } else {
                            webView.reload();
                            baseView.showToast("获取订单失败，请重试");
                        }
                    }
                });
    }

    //调用相机，相机相册选择
    private void chooserImage() {
        //使用当前时间作为图片名称，每拍摄一张，便会保存一张。
        File imageStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "MyApp");
        if (!imageStorageDir.exists()) {
            imageStorageDir.mkdirs();
        }
        // Each call gets a new file name from the current milliseconds, so earlier photos are
        // never overwritten. The name has the form IMG_<millis>.jpg.
        File file = new File(imageStorageDir + File.separator + "IMG_" + String.valueOf(System.currentTimeMillis()) + ".jpg");
        // Saved in a field because the camera result often has no data, and onActivityResult then
        // reports this URI instead.
        imageUri = Uri.fromFile(file);

        final List<Intent> cameraIntents = new ArrayList<>();
        final Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        final PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> listCam = packageManager.queryIntentActivities(captureIntent, 0);
        // Builds one explicit intent for each camera app found, each told to write to imageUri.
        // These intents are added to the chooser as extra options next to the gallery picker.
        for (ResolveInfo res : listCam) {
            final String packageName = res.activityInfo.packageName;
            final Intent intent = new Intent(captureIntent);
            intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            intent.setPackage(packageName);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            cameraIntents.add(intent);
        }
        // Filter to only show results that can be "opened", such as a
        // file (as opposed to a list of contacts or timezones)
        // 选择标准的选择文件类型，然后进行获取文件
        Intent localIntent = new Intent(Intent.ACTION_GET_CONTENT);
        localIntent.addCategory(Intent.CATEGORY_OPENABLE);
        localIntent.setType("image/*");
        Intent chooserIntent = Intent.createChooser(localIntent, "Image Chooser");
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[]{}));
        // The result returns through the host activity to onActivityResult with
        // CODE_CHOOSER_IMAGE.
        activity.startActivityForResult(chooserIntent, CODE_CHOOSER_IMAGE);
    }


    /**
     * Receives the QQ login result. It is kept in mIUiListener so that onActivityResult can pass
     * the QQ SDK's activity result back to this same listener.
     */
    private class BaseUiListener implements IUiListener {
        @Override
        public void onComplete(Object o) {
            // The QQ SDK delivers a JSON object. Its openid, access_token and expires_in start the
            // next step, the unionid lookup.
            JSONObject jsonObject = JSONObject.parseObject(o.toString());
            String openId = jsonObject.getString("openid");
            String access_token = jsonObject.getString("access_token");
            String expires_in = jsonObject.getString("expires_in");
            qq_Login(access_token, openId, expires_in);
        }

        @Override
        public void onError(UiError e) {
            baseView.showToast("授权失败");
        }

        @Override
        public void onCancel() {
            baseView.showToast("授权取消");
        }
    }

    //QQ登录
    private void qq_Login(final String access_token, final String openID, final String expires_in) {
        // Looks up the unionid for the access token. The unionid parameter asks QQ to include it,
        // and it is then sent to the shop server as the account binding id.
        OkHttpUtils.post()
                .url("https://graph.qq.com/oauth2.0/me?")
                .addParams("access_token", access_token)
                .addParams("unionid", "1")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        baseView.showToast("登录失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The reply is JSON wrapped in other text. Everything from the first "{"
                        // to the last "}" inclusive is kept, so text such as callback( {...} );
                        // becomes just {...}. A reply with no braces makes indexOf return -1 and
                        // the substring call throws.
                        JsonParseUtils instance = JsonParseUtils.getInstance(response.subSequence(response.indexOf("{"), response.lastIndexOf("}")+1).toString());
                        JSONObject data = instance.getObject();
                        final String unionid = data.getString("unionid");
                        // A non-empty unionid means the token is valid. The token is then set on
                        // the Tencent client, user info is fetched, and the shop login runs.
                        if (unionid != null && !"".equals(unionid)) {
                            Log.i(unionid + "unionid", unionid);
                            mTencent.setOpenId(openID);
                            mTencent.setAccessToken(access_token, expires_in);
                            QQToken qqToken = mTencent.getQQToken();
                            mUserInfo = new UserInfo(context, qqToken);
                            mUserInfo.getUserInfo(new IUiListener() {
                                @Override
                                public void onComplete(Object response) {
                                    JSONObject jsonObject = JSONObject.parseObject(response.toString());
                                    String nickName = jsonObject.getString("nickname");
                                    String avaTar = jsonObject.getString("figureurl_qq_2");
                                    String sex = jsonObject.getString("gender");
                                    loginToOur(unionid, openID, access_token, avaTar, nickName, sex);
                                }

                                @Override
                                public void onError(UiError uiError) {
                                    baseView.showToast("登录失败");
                                    webView.goBack();
                                }

                                @Override
                                public void onCancel() {
                                    baseView.showToast("登录取消");
                                    webView.goBack();
                                }
                            });
                        } else {
                            // On failure QQ sends error_description instead of unionid. It is
                            // shown in the toast, and the WebView goes back from the page that
                            // started the login.
                            String error_description = instance.getObject().getString("error_description");
                            baseView.showToast("登录失败"+error_description);
                            webView.goBack();
                        }
                    }
                });
    }

    /**
     * Exchanges the QQ identity and profile for shop session values. The type parameter tells the
     * server which platform sent the identity.
     */
    private void loginToOur(String bindId, String openId, String accessToken, String avaTar, String nickName, String sex) {
        OkHttpUtils.post()
                .url(Api.AUTH_LOGIN)
                .addParams("bind_id", bindId)
                .addParams("access_token", accessToken)
                .addParams("openid", openId)
                .addParams("bind_avator", avaTar)
                .addParams("bind_nickname", nickName)
                .addParams("bind_gender", sex)
                .addParams("type", "qq")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        baseView.showToast("登录失败");
                    }

                    @Override
                    public void onResponse(String res, int id) {
                        JsonParseUtils instance = JsonParseUtils.getInstance(res);
                        if (instance.parseStatus()) {
                            JSONObject jsonObject = instance.parseData();
                            String ut = jsonObject.getString("ut");
                            String us = jsonObject.getString("us");
                            String at = jsonObject.getString("at");
                            // Passes the three session values to the page's appLogin function
                            // through a javascript: URL. onWxEvent does the same for WeChat login,
                            // so the page uses one entry point for both.
                            webView.loadUrl("javascript:appLogin('" + ut + "','" + us + "','" + at + "')");
                        } else {
                            baseView.showToast("登录失败");
                        }
                    }
                });
    }

    class JsCallAndroid {
        /**
         * 登录后保存用户标识，并注册极光推送别名
         */
        @JavascriptInterface
        public void login(String permId, String permKey) {
            //将用户标识保存到极光推送中
            JPushInterface.setAlias(context, sequence, permId);
            // Updates the presenter fields used by the order requests and saves the values in
            // Constants, so initView can restore them on the next start.
            MainPresenter.this.permId = permId;
            MainPresenter.this.permKey = permKey;
            Constants.setPermId(permId);
            Constants.setPermKey(permKey);
        }

        /**
         * 注销JPush 操作
         */
        @JavascriptInterface
        public void logout() {
            //删除极光推送中的用户标识
            JPushInterface.deleteAlias(context, sequence);
            // Blanks the saved identity so a later initView does not restore the logged-out user.
            // The JPush alias is removed above with the same sequence number used to set it.
            Constants.setPermId("");
            Constants.setPermKey("");
            //清除cookie
            CookieSyncManager.createInstance(context);
            // CookieSyncManager must be created before its getInstance call below. The sync call
            // writes the cookie removal to storage.
            CookieManager.getInstance().removeAllCookie();
            CookieSyncManager.getInstance().sync();
            // 登出QQ
            mTencent.logout(context);
        }

        @JavascriptInterface
        public void setWXOrderId(final String orderId) {
            // Posted to the presenter's Handler so that createWXOrder, which touches the WebView
            // and the WeChat API, runs on that handler's thread instead of the bridge thread.
            // setAliOrderId below calls directly, because its work is a network request with a
            // callback.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    createWXOrder(orderId);
                }
            });
        }

        @JavascriptInterface
        public void setAliOrderId(String orderId) {
            createAliPayOrder(orderId);
        }

        @JavascriptInterface
        public void share(String title, String message, String link, String imageurl) {
            //新建UMWeb，传入要分享的链接和图片
            UMWeb web = new UMWeb(link);
            web.setTitle(title);//标题
            web.setDescription(message);//描述
            web.setThumb(new UMImage(context, imageurl));
            // Opens the Umeng share panel with four targets. Each result is reported only as a
            // toast. The share callback also relies on onActivityResult passing results to
            // UMShareAPI.
            new ShareAction(activity)
                    .withMedia(web)
                    .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                    .setCallback(new UMShareListener() {
                                     @Override
                                     public void onStart(SHARE_MEDIA share_media) {
                                     }

                                     @Override
                                     public void onResult(SHARE_MEDIA share_media) {
                                         baseView.showToast("分享成功");
                                     }

                                     @Override
                                     public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                         baseView.showToast("分享失败");
                                     }

                                     @Override
                                     public void onCancel(SHARE_MEDIA share_media) {
                                         baseView.showToast("分享取消");
                                     }
                                 }
                    )
                    .open();
        }

        @JavascriptInterface
        public void qqLogin() {
            // A new listener is made for each login attempt and kept in the field that the 11101
            // case of onActivityResult uses.
            mIUiListener = new BaseUiListener();
            //all表示获取所有权限
            mTencent.login(activity, "all", mIUiListener);
        }

        @JavascriptInterface
        public void wxLogin() {
            if (!msgApi.isWXAppInstalled()) {
                baseView.showToast("未安装微信,请先下载");
                return;
            }
            // The WeChat SDK delivers the result outside this class. onWxEvent handles it when it
            // arrives as a WxEvent of type 3.
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test";
            msgApi.sendReq(req);
        }

        @JavascriptInterface
        public void scanQRCode() {
            // The scan result returns to onActivityResult with CODE_QR_CODE and is passed back to
            // the page's getAppQrcode function.
            Intent intent = new Intent(activity, CaptureActivity.class);
            activity.startActivityForResult(intent, CODE_QR_CODE);
        }

        @JavascriptInterface
        public void openMap(String location, String title, String content) {
            // location is placed in the query as given, so the caller must supply it in the format
            // the Baidu map URI expects. No component is set, so any app that handles the baidumap
            // scheme can open it.
            try {
                Intent intent = new Intent();
                intent.setData(Uri.parse("baidumap://map/marker?location=" + location + "&title=" + title + "&content=" + content + "&traffic=on&src=andr.baidu.openAPIdemo"));
                context.startActivity(intent);
            } catch (Exception e) {
                // startActivity throws when no app handles the baidumap scheme. The catch then
                // offers to open the map app's download page in a browser.
                baseView.showToast("百度地图未安装");
                final InquiryDialog inquiryDialog = new InquiryDialog(context);
                inquiryDialog.setMessage("是否下载百度地图？")
                        .setNoOnclickListener("取消", new InquiryDialog.onNoOnclickListener() {
                            @Override
                            public void onNoClick() {
                                inquiryDialog.dismiss();
                            }
                        }).setYesOnclickListener("确定", new InquiryDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://map.baidu.com/zt/client/index/"));
                        context.startActivity(intent);
                        inquiryDialog.dismiss();
                    }
                }).show();
            }
        }

        /**
         * 调用支付
         *
         * @param paymentType 支付类型：0、1、2
         * @param payData     支付数据
         * @param orderId     商家订单号
         */
        @JavascriptInterface
        public void pay(int paymentType, String payData, final String orderId) {
            // Makes onRestart reload the page when the user comes back from the payment app,
            // whichever result callback arrives.
            isRestart = true;
            MainPresenter.this.orderId = orderId;
            UnifyPayRequest request = new UnifyPayRequest();
            // Each supported paymentType is sent to the unified pay plugin with its own payChannel
            // code. Any paymentType other than 0, 1 or 2 sends no request. The plugin listener set
            // in initView receives the result.
            switch (paymentType) {
                case 0:
                    request.payChannel = "03";
                    request.payData = payData;
                    payPlugin.sendPayRequest(request);
                    break;
                case 1:
                    request.payChannel = "01";
                    request.payData = payData;
                    payPlugin.sendPayRequest(request);
                    break;
                case 2:
                    request.payChannel = "02";
                    request.payData = payData;
                    payPlugin.sendPayRequest(request);
                    // Only type 2 also posts a type 1 WxEvent. onWxEvent handles it on the main
                    // thread and opens the order list page under Api.WAP_URL.
                    EventBus.getDefault().post(new WxEvent(1, Api.WAP_URL + "tmpl/member/order_list.html"));
                    break;
            }
        }

        @JavascriptInterface
        public void savePicture(String url) {
            Calendar c = new GregorianCalendar();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
            // The pattern yyyyMMddHHmmss gives a 14-digit name, and two saves in the same second
            // overwrite each other.
            String fileName = sdf.format(c.getTime());
            try {
                Bitmap bitmap = getImage(url);
                // Runs the blocking download on the calling bridge thread. A null bitmap (non-200
                // reply or data that is not an image) means nothing is saved, and exceptions are
                // only printed.
                if (bitmap != null) saveFile(bitmap, "/" + fileName + ".jpg");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 获取地理定位信息
         *
         * @return 经度,纬度
         */
        @JavascriptInterface
        public String getLocation() {
            // Returns "longitude,latitude" from the most recent Baidu fix, or the failure text
            // when no fix has arrived yet, for example when the permissions were refused.
            if (addressInfo == null || addressInfo.isEmpty()) {
                return "定位失败";
            }
            return addressInfo;
        }
    }

    //此调用相机 选择相册，截图,返回选择的图片
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        //可以将 对应平台的 请求标识 和 结果码 传递给回调方法。
        UMShareAPI.get(context).onActivityResult(requestCode, resultCode, data);
        // Results are passed to UMShareAPI first for every request code, so share callbacks still
        // fire even though no case below handles them.
        switch (requestCode) {
            case CODE_QR_CODE://获取二维码回调
                if (data == null) return;
                Bundle bundle = data.getExtras();
                if (bundle == null) return;
                if (bundle.getInt("result_type") == 1) {//解析二维码成功
                    String result = bundle.getString("result_string");
                    // JSON.toJSONString turns the text into a quoted and escaped JavaScript string
                    // literal. '%' is then changed to '%25' so the URL decoding applied to
                    // javascript: URLs gives back the original text: 50%off becomes "50%25off" in
                    // the URL and "50%off" on the page. A result_type other than 1 or 2 is
                    // ignored.
                    webView.loadUrl("javascript:getAppQrcode(" + JSON.toJSONString(result).replace("%", "%25") + ")");
                } else if (bundle.getInt("result_type") == 2) {//解析二维码失败
                    baseView.showToast("解析二维码失败");
                }
                break;
            case CODE_CHOOSER_IMAGE://相机，相册选择回调
                // Returns when no page request is waiting, for example after a repeated result.
                // Otherwise exactly one of the two callbacks is answered below.
                if (null == valueCall && null == filePathCall) return;
                //-1 为选择文件，0 为取消。
                if (Activity.RESULT_OK == resultCode) {
                    // A data intent means the gallery returned content. A null intent means a
                    // camera app wrote to imageUri.
                    if (data != null) {
                        Uri result = data.getData();//获取文件路径
                        if (valueCall != null) {
                            valueCall.onReceiveValue(result);
                            valueCall = null;
                        } else if (filePathCall != null) {
                            String dataString = data.getDataString();
                            ClipData clipData = data.getClipData();
                            Uri[] results = null;
                            // With several items picked, every clip item URI is collected, so
                            // picking three images gives an array of three.
                            if (clipData != null) {
                                results = new Uri[clipData.getItemCount()];
                                for (int i = 0; i < clipData.getItemCount(); i++) {
                                    ClipData.Item item = clipData.getItemAt(i);
                                    results[i] = item.getUri();
                                }
                            }
                            // A single pick sets the data string, and it then replaces any clip
                            // data array with a one-element array.
                            if (dataString != null)
                                results = new Uri[]{Uri.parse(dataString)};
                            filePathCall.onReceiveValue(results);
                            filePathCall = null;
                        }
                    } else if (valueCall != null) {
                        valueCall.onReceiveValue(imageUri);
                        valueCall = null;
                    } else {
                        // The camera case: the page receives the file URI prepared in
                        // chooserImage.
                        Uri[] results = new Uri[]{imageUri};
                        filePathCall.onReceiveValue(results);
                        filePathCall = null;
                    }
                } else if (Activity.RESULT_CANCELED == resultCode) {
                    // On cancel null is delivered, which lets the page open the chooser again.
                    // Result codes other than OK and CANCELED answer neither callback.
                    if (valueCall != null) {
                        valueCall.onReceiveValue(null);
                        valueCall = null;
                    } else {
                        filePathCall.onReceiveValue(null);
                        filePathCall = null;
                    }
                }
                break;
            // Request code the QQ SDK uses for login. The result is passed to the listener stored
            // by qqLogin, which then runs BaseUiListener.
            case 11101://QQ登录请求码
                Tencent.onActivityResultData(requestCode, resultCode, data, mIUiListener);
                break;
        }
    }

    /**
     * Receives the Alipay result that the worker thread in createAliPayOrder sends, and handles it
     * on the thread that owns this handler.
     */
    class Handler extends android.os.Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // msg.obj is the Map returned by PayTask.payV2. PayResult reads its resultStatus
                // field.
                case FLAG_AliPay:
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    String resultStatus = payResult.getResultStatus();
                    //对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                    switch (resultStatus) {
                        // Only "9000" is treated as success. It loads the return page for the
                        // shared orderId.
                        case "9000":
                            baseView.showToast("支付成功");
                            baseView.webView().loadUrl(Api.PAY_RETURN + "?isapp=android&order_id=" + orderId);
                            break;
                        case "4000":
                            webView.reload();
                            baseView.showToast("支付失败");
                            break;
                        case "6001":
                            webView.reload();
                            baseView.showToast("取消支付");
                            break;
                        // Every status not listed, including an empty one, is shown as a
                        // cancellation and the page reloads, the same as "6001".
                        default:
                            webView.reload();
                            baseView.showToast("取消支付");
                            break;
                    }
                    break;
            }
        }
    }


    /**
     * 处理 EventBus 发来的页面跳转、微信登录及微信支付回调事件
     *
     * @param event 自定义发布事件的实体类
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWxEvent(WxEvent event) {
        // Dispatches on the event type. Type 1 loads a given URL, type 3 delivers WeChat login
        // values, and every other type is treated as a WeChat payment result.
        switch (event.getType()) {
            case 1:
                String url = event.getUrl();
                webView.loadUrl(url);
                break;
            // Calls the same appLogin page function as the QQ flow, with the session values
            // carried in the WxLoginBean.
            case 3://微信登录
                WxLoginBean wxBean = event.getWxBean();
                webView.loadUrl("javascript:appLogin('" + wxBean.getUt() + "','" + wxBean.getUs() + "','" + wxBean.getAt() + "')");
                break;
            // errCode 0 is success and loads the return page for the shared orderId. -1 reloads
            // with a failure toast. Any other code reloads with a cancel toast.
            default://微信支付回调
                int errCode = event.getErrCode();
                if (errCode == 0) {
                    baseView.showToast("支付成功");
                    baseView.webView().loadUrl(Api.PAY_RETURN + "?isapp=android&order_id=" + orderId);
                } else if (errCode == -1) {
                    baseView.webView().reload();
                    baseView.showToast("支付失败");
                } else {
                    baseView.webView().reload();
                    baseView.showToast("支付取消");
                }
                break;
        }
    }


    /**
     * Called only when every requested permission is granted. Each call creates and starts a new
     * LocationClient, and onDestroy stops only the one created last.
     */
    private void location() {
        LocationClientOption option = new LocationClientOption();

        option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);//可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
        // Requests a fix every 180000 ms (three minutes) instead of once, so addressInfo keeps
        // being updated while the client runs.
        option.setScanSpan(180000);//可选，默认0，即仅定位一次，设置发起连续定位请求的间隔需要大于等于1000ms才是有效的
        option.setIsNeedAddress(true);//可选，设置是否需要地址信息，默认不需要
        option.setCoorType("bd09ll");//可选，默认gcj02，设置返回的定位结果坐标系，如果配合百度地图使用，建议设置为bd09ll;
        option.setOpenGps(true);//可选，默认false,设置是否使用gps
        option.setLocationNotify(false);//可选，默认false，设置是否当GPS有效时按照1S/1次频率输出GPS结果
        option.setIgnoreKillProcess(false);//可选，默认true，定位SDK内部是一个service，并放到了独立进程。设置是否在stop的时候杀死这个进程，默认（建议）不杀死，即setIgnoreKillProcess(true)
        option.SetIgnoreCacheException(true);//可选，默认false，设置是否收集CRASH信息，默认收集
        option.setWifiCacheTimeOut(300000);//可选，如果设置了该接口，首次启动定位时，会先判断当前WiFi是否超出有效期，若超出有效期，会先重新扫描WiFi，然后定位
        option.setEnableSimulateGps(false);//可选，设置是否需要过滤GPS仿真结果，默认需要，即参数为false
        mLocationClient = new LocationClient(context);//声明LocationClient类
        mLocationClient.setLocOption(option);//将上面的参数添加到客户端中
        mLocationClient.registerLocationListener(new BDAbstractLocationListener() {//此方法是自动回调
            @Override
            public void onReceiveLocation(BDLocation location) {
                // Each fix replaces addressInfo with longitude then latitude in bd09ll
                // coordinates. For example, longitude 116.4 and latitude 39.9 give "116.4,39.9".
                // getLocation returns this string.
                String longitude = String.valueOf(location.getLongitude());
                String latitude = String.valueOf(location.getLatitude());
                addressInfo = longitude + "," + latitude;
            }
        });
        // Fixes come back asynchronously to the listener above. Until the first one arrives,
        // getLocation returns its failure text.
        mLocationClient.start();//启动定位SDK
    }


    /**
     * Reloads once after a pay() call so the page shows the order's new state. The flag is then
     * cleared, so later restarts do not reload.
     */
    public void onRestart() {
        if (isRestart) {
            webView.reload();
        }
        isRestart = false;
    }

    /**
     * Pairs with the registration in initView and stops periodic location updates. Without
     * unregister, EventBus would keep delivering events to this presenter and its WebView.
     */
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (mLocationClient != null) mLocationClient.stop();
    }
}
