/* Stand-in for the WeChat open SDK's BaseResp: WeChat's answer, 0 success, -1 failure, -2 cancel. */
package com.tencent.mm.opensdk.modelbase;

public class BaseResp {

    public int errCode;
}
