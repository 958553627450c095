package com.melvovel.shop.config;

/**
 * The shop's addresses. The site is the setting "shop.url" (a system property).
 */
public class Api {

    private static final String HOST = System.getProperty("shop.url", "https://YOUR_SHOP_HOST").replaceAll("/+$", "");

    public static final String WAP_URL = HOST + "/wap/";
    public static final String PAY_RETURN = WAP_URL + "tmpl/member/pay_return.html";
    public static final String PAY_WXPAY = HOST + "/api/payment/wxpay";
    public static final String PAY_ALIPAY = HOST + "/api/payment/alipay";
    public static final String AUTH_LOGIN = HOST + "/api/connect/login";
}
