/* Stand-in for Umeng's share panel: open() hands the title, description and link to Android's
 * share sheet for result; UMShareAPI.onActivityResult reports how it ended. */
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {

    private final Activity activity;
    private UMWeb web;
    private SHARE_MEDIA[] displayList = SHARE_MEDIA.values();
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        displayList = list;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void open() {
        // Only the first listed platform reaches the listener, while Umeng's panel lets the user
        // pick from the whole list.
        SHARE_MEDIA media = displayList[0];
        listener.onStart(media);
        // The thumbnail is not shared.
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, web.title)
                .putExtra(Intent.EXTRA_TEXT, web.description + "\n" + web.url);
        try {
            activity.startActivityForResult(Intent.createChooser(send, web.title), UMShareAPI.REQUEST_SHARE);
            UMShareAPI.get(activity).pending(media, listener);
        } catch (ActivityNotFoundException e) {
            listener.onError(media, e);
        }
    }
}
