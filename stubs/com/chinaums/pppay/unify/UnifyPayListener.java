/* Stand-in for UnionPay's UnifyPayListener. */
package com.chinaums.pppay.unify;

public interface UnifyPayListener {

    void onResult(String resultCode, String resultMsg);
}
