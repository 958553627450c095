package com.melvovel.shop.event;

import com.melvovel.shop.bean.WxLoginBean;

/**
 * EventBus event: type 1 opens a page, 3 is a WeChat sign-in, any other a WeChat pay answer.
 */
public class WxEvent {

    /**
     * Fields that a constructor doesn't set keep their defaults: url and wxBean null, errCode 0.
     */
    private final int type;
    private String url;
    private WxLoginBean wxBean;
    private int errCode;

    public WxEvent(int type, String url) {
        this.type = type;
        this.url = url;
    }

    public WxEvent(int type, WxLoginBean wxBean) {
        this.type = type;
        this.wxBean = wxBean;
    }

    /**
     * For pay answers; errCode is WeChat's, 0 on success.
     */
    public WxEvent(int type, int errCode) {
        this.type = type;
        this.errCode = errCode;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public WxLoginBean getWxBean() {
        return wxBean;
    }

    public int getErrCode() {
        return errCode;
    }
}
