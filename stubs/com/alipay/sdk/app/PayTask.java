/* Stand-in for Alipay's PayTask: no Alipay here, so every order answers unpaid (6001, cancelled)
 * unless a test's own call sets the answer. */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static volatile String answer = "6001";

    public PayTask(Activity activity) {
    }

    /** For tests only: the resultStatus that the next orders get. */
    public static void setAnswer(String resultStatus) {
        answer = resultStatus;
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", answer);
        result.put("result", "9000".equals(answer) ? orderInfo : "");
        return result;
    }
}
