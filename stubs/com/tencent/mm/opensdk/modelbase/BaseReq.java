/* Stand-in for the WeChat open SDK's BaseReq: sendReq hands a request's public fields to WeChat. */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
}
