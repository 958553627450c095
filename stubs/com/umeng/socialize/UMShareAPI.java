/* Stand-in for Umeng's UMShareAPI: turns the share sheet's result into the listener's answer. */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {

    static final int REQUEST_SHARE = 10103;
    private static final UMShareAPI INSTANCE = new UMShareAPI();
    private SHARE_MEDIA media;
    private UMShareListener listener;

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    void pending(SHARE_MEDIA media, UMShareListener listener) {
        this.media = media;
        this.listener = listener;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_SHARE || listener == null) {
            return;
        }
        UMShareListener done = listener;
        listener = null;
        if (resultCode == Activity.RESULT_OK) {
            done.onResult(media);
        } else {
            done.onCancel(media);
        }
    }
}
