package com.unionpay.tsmservice.widget;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * UnionPay's safety keyboard. It hands out no typed text: its listeners hear that it shows or
 * hides and how long the typed text now is, on the thread of the looper that it is built with.
 */
public class UPSaftyKeyboard {

    OnShowListener onShowListener;
    OnHideListener onHideListener;
    OnEditorChangedListener onEditorChangedListener;
    int editorValue;

    private final Handler handler;
    private final StringBuilder typed = new StringBuilder();
    private boolean showing;

    public UPSaftyKeyboard(Looper looper) {
        handler = new Handler(looper, new UPSaftyKeyboard$1(this));
    }

    /** Ends a hide, after the hide listener has heard of it. */
    static void access$5300(UPSaftyKeyboard keyboard) {
        keyboard.showing = false;
    }

    public void show() {
        showing = true;
        handler.sendEmptyMessage(0);
    }

    public void hide() {
        handler.sendEmptyMessage(1);
    }

    /** A key pressed on the keyboard: the new length goes to the editor listener. */
    public void press(char key) {
        typed.append(key);
        handler.sendMessage(Message.obtain(handler, 2, typed.length(), 0));
    }

    public boolean isShowing() {
        return showing;
    }

    public void setOnShowListener(OnShowListener listener) {
        onShowListener = listener;
    }

    public void setOnHideListener(OnHideListener listener) {
        onHideListener = listener;
    }

    public void setOnEditorChangedListener(OnEditorChangedListener listener) {
        onEditorChangedListener = listener;
    }

    public interface OnShowListener {
        void onShow();
    }

    public interface OnHideListener {
        void onHide();
    }

    public interface OnEditorChangedListener {
        void onEditorChanged(int length);
    }
}
