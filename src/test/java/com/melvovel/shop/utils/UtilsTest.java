/*
 * Checks three helpers: JsonParseUtils reading the server's status/data envelope,
 * CommonTools.encrypt's hash format, and CommonTools.getNetwork with and without an active
 * network.
 */
package com.melvovel.shop.utils;

import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void answerEnvelopeReadsStatusAndData() {
        // Status 1 counts as success, and data is returned as an object whose fields can be read.
        JsonParseUtils ok = JsonParseUtils.getInstance("{\"status\":1,\"data\":{\"ut\":\"u\"}}");
        assertTrue(ok.parseStatus());
        assertEquals("u", ok.parseData().getString("ut"));
        assertFalse(JsonParseUtils.getInstance("{\"status\":0,\"data\":{}}").parseStatus());
        // A non-JSON body such as an HTML error page parses as a failed status, and getObject
        // still returns an object whose missing keys read as null.
        JsonParseUtils page = JsonParseUtils.getInstance("<html>502</html>");
        assertFalse(page.parseStatus());
        assertNull(page.getObject().getString("unionid"));
    }

    @Test
    public void weChatPaySignIsUpperCaseMd5() {
        // "abc" is the standard MD5 test vector; the result is upper-case hex.
        assertEquals("900150983CD24FB0D6963F7D28E17F72", CommonTools.encrypt("abc"));
    }

    @Test
    public void networkIsMinusOneWithoutConnection() {
        Context context = RuntimeEnvironment.getApplication();
        // Robolectric starts with an active network, so the value is not -1 until that network is
        // removed.
        assertNotEquals(-1, CommonTools.getNetwork(context));
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(-1, CommonTools.getNetwork(context));
    }
}
