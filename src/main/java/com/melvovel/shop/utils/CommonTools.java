/*
 * Two static helpers: one reports the type of the active network, the other builds WeChat pay's
 * MD5 sign.
 */
package com.melvovel.shop.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CommonTools {

    /**
     * @return the connected network's type, -1 without a connection
     */
    public static int getNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service, or a network that is missing or not connected, gives -1. Otherwise
        // the result is ConnectivityManager's type, such as TYPE_WIFI.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected() ? info.getType() : -1;
    }

    /**
     * WeChat pay's sign: the MD5 of the UTF-8 text in upper-case hex.
     */
    public static String encrypt(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                // %02X writes each signed byte as two upper-case digits, so -1 gives "FF" and 10
                // gives "0A". The 16-byte digest therefore always yields 32 characters.
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
