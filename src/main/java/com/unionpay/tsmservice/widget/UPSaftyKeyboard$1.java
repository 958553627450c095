package com.unionpay.tsmservice.widget;

import android.os.Handler;
import android.os.Message;

/**
 * Runs keyboard callbacks on the handler's thread, so listeners see show, hide and editor-change
 * events there rather than on the posting thread.
 */
final class UPSaftyKeyboard$1
  implements Handler.Callback
{
  final UPSaftyKeyboard keyboard;

  UPSaftyKeyboard$1(UPSaftyKeyboard paramUPSaftyKeyboard)
  {
    this.keyboard = paramUPSaftyKeyboard;
  }
  
  @Override
  public final boolean handleMessage(Message paramMessage)
  {
    switch (paramMessage.what)
    {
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
      UPSaftyKeyboard.access$5300(this.keyboard);
      return true;
    case 2:
      // editor content changed, arg1 carries the new value
      if (this.keyboard.onEditorChangedListener != null)
      {
        // The value is stored only when a listener exists; without one, editorValue keeps its
        // previous value.
        this.keyboard.editorValue = paramMessage.arg1;
        this.keyboard.onEditorChangedListener.onEditorChanged(this.keyboard.editorValue);
      }
      return true;
    default:
      // Unhandled codes return false so the Handler's own handleMessage still gets them.
      return false;
    }
  }
}
