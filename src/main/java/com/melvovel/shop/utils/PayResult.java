/*
 * Keeps only the resultStatus entry of Alipay's payV2 map; it is null when that key is absent.
 */
package com.melvovel.shop.utils;

import java.util.Map;

/**
 * Alipay's payV2 answer.
 */
public class PayResult {

    private final String resultStatus;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
