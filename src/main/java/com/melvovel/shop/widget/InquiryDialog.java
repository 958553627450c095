/*
 * A two-button question dialog whose setters fill in its layout and return the dialog, so calls
 * can be chained.
 */
package com.melvovel.shop.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import com.melvovel.shop.R;

/**
 * Asks a yes or no question; each button runs its listener.
 */
public class InquiryDialog extends Dialog {

    public InquiryDialog(Context context) {
        super(context);
        // The layout is set here, so each setter's findViewById finds its view.
        setContentView(R.layout.dialog_inquiry);
    }

    public InquiryDialog setMessage(String message) {
        ((TextView) findViewById(R.id.message)).setText(message);
        return this;
    }

    public InquiryDialog setNoOnclickListener(String text, final onNoOnclickListener listener) {
        Button no = findViewById(R.id.no);
        no.setText(text);
        // A click only calls the listener; the dialog stays open unless the listener dismisses it.
        no.setOnClickListener(v -> listener.onNoClick());
        return this;
    }

    public InquiryDialog setYesOnclickListener(String text, final onYesOnclickListener listener) {
        Button yes = findViewById(R.id.yes);
        yes.setText(text);
        // As with the no button, closing the dialog is left to the listener.
        yes.setOnClickListener(v -> listener.onYesClick());
        return this;
    }

    public interface onNoOnclickListener {
        void onNoClick();
    }

    public interface onYesOnclickListener {
        void onYesClick();
    }
}
