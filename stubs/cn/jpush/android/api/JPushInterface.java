/* Stand-in for JPush's push service: keeps the alias that the device is registered under. */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    private static final String PREFERENCES = "jpush";

    /**
     * Only stores the alias and reports nothing back; JPush's own call registers it with its
     * service and answers through a receiver.
     */
    public static void setAlias(Context context, int sequence, String alias) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString("alias", alias).apply();
    }

    public static void deleteAlias(Context context, int sequence) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().remove("alias").apply();
    }
}
