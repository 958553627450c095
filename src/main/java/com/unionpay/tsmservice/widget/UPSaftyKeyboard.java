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
    /**
     * Kept private; only its length ever leaves the class.
     */
    private final StringBuilder typed = new StringBuilder();
    private boolean showing;

    public UPSaftyKeyboard(Looper looper) {
        // Listeners run on this looper's thread, so the main looper puts them on the UI thread.
        handler = new Handler(looper, new ListenerCallback(this));
    }

    /** Ends a hide, after the hide listener has heard of it. */
    static void endHide(UPSaftyKeyboard keyboard) {
        keyboard.showing = false;
    }

    public void show() {
        // Set before the message is sent, so isShowing is true even before the show listener
        // hears.
        showing = true;
        handler.sendEmptyMessage(0);
    }

    public void hide() {
        // isShowing stays true until this message is handled and endHide runs.
        handler.sendEmptyMessage(1);
    }

    /** A key pressed on the keyboard: the new length goes to the editor listener. */
    public void press(char key) {
        // The length counts every key since the keyboard was built, so three presses send 1, 2,
        // then 3.
        typed.append(key);
        // Code 2 carries the length in arg1; arg2 is unused.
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

    /**
     * Runs keyboard callbacks on the handler's thread, so listeners see show, hide and editor-change
     * events there rather than on the posting thread.
     */
    static final class ListenerCallback
        implements Handler.Callback
    {
        final UPSaftyKeyboard keyboard;

        ListenerCallback(UPSaftyKeyboard keyboard)
        {
            this.keyboard = keyboard;
        }

        @Override
        public final boolean handleMessage(Message msg)
        {
            switch (msg.what)
            {
            // The codes match their senders: 0 from show(), 1 from hide(), 2 from press().
            case 0:
                // keyboard shown
                if (this.keyboard.onShowListener != null) {
                    this.keyboard.onShowListener.onShow();
                }
                return true;
            case 1:
                // keyboard hidden
                if (this.keyboard.onHideListener != null) {
                    this.keyboard.onHideListener.onHide();
                }
                // Runs after the hide listener, even when no hide listener is set.
                UPSaftyKeyboard.endHide(this.keyboard);
                return true;
            case 2:
                // editor content changed, arg1 carries the new value
                if (this.keyboard.onEditorChangedListener != null)
                {
                    // The value is stored only when a listener exists; without one, editorValue keeps its
                    // previous value.
                    this.keyboard.editorValue = msg.arg1;
                    this.keyboard.onEditorChangedListener.onEditorChanged(this.keyboard.editorValue);
                }
                return true;
            default:
                // Unhandled codes return false so the Handler's own handleMessage still gets them.
                return false;
            }
        }
    }
}
