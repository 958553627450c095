/*
 * Checks that UPSaftyKeyboard, bound to a HandlerThread's looper, delivers show, key and hide
 * events on that thread in call order. A key press before show() does not change editorValue. The
 * hide listener runs while isShowing() still reads true, and the flag is false afterwards.
 */
package com.unionpay.tsmservice.widget;

import android.os.HandlerThread;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UPSaftyKeyboardTest {

    @Test
    public void showTypeAndHideReachTheListenersOnTheKeyboardsThread() {
        HandlerThread thread = new HandlerThread("keyboard");
        thread.start();
        UPSaftyKeyboard keyboard = new UPSaftyKeyboard(thread.getLooper());
        // A press before show() is idled through and leaves editorValue at 0.
        keyboard.press('1');
        shadowOf(thread.getLooper()).idle();
        assertEquals(0, keyboard.editorValue);

        // A synchronized list is used because the listeners add to it from the keyboard thread.
        List<String> heard = Collections.synchronizedList(new ArrayList<>());
        keyboard.setOnShowListener(() -> heard.add("show on " + Thread.currentThread().getName()));
        keyboard.setOnEditorChangedListener(length -> heard.add("typed " + length));
        keyboard.setOnHideListener(() -> heard.add("hide while showing " + keyboard.isShowing()));
        // The three calls only queue work; idling the keyboard looper runs them in order, and the
        // show listener reports the thread's name "keyboard".
        keyboard.show();
        keyboard.press('2');
        keyboard.hide();
        shadowOf(thread.getLooper()).idle();
        assertEquals(Arrays.asList("show on keyboard", "typed 2", "hide while showing true"), heard);
        assertEquals(2, keyboard.editorValue);
        assertFalse(keyboard.isShowing());
        // Quitting the looper ends the HandlerThread so it does not outlive the test.
        thread.quit();
    }
}
