/* Stand-in for UnionPay's UnifyPayPlugin: no payment app here, so every request answers unpaid
 * (1000, cancelled) unless a test's own call sets the answer. */
package com.chinaums.pppay.unify;

import android.content.Context;

public class UnifyPayPlugin {

    private static volatile String answer = "1000";
    private UnifyPayListener listener;

    public static UnifyPayPlugin getInstance(Context context) {
        return new UnifyPayPlugin();
    }

    /** For tests only: the result code that the next requests get. */
    public static void setAnswer(String resultCode) {
        answer = resultCode;
    }

    public void setListener(UnifyPayListener listener) {
        this.listener = listener;
    }

    /**
     * Answers before this call returns, where UnionPay's plugin answers after its payment app.
     */
    public void sendPayRequest(UnifyPayRequest request) {
        listener.onResult(answer, "channel " + request.payChannel);
    }
}
