/*
 * Exercises StatueLayout's status panels (loading, empty and error) over a content child added
 * first. Only one panel may show at a time, content is GONE while any panel shows, and hide() puts
 * back the visibility content had when the panel appeared. The helper shown() reads the message of
 * the single visible panel from the layout's second child.
 */
package com.melvovel.shop.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvovel.shop.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StatueLayoutTest {

    private StatueLayout layout;
    private View content;

    @Before
    public void setUp() {
        // The content starts INVISIBLE, not VISIBLE, so the tests can tell whether hide() restores
        // the earlier value or just sets VISIBLE.
        layout = new StatueLayout(RuntimeEnvironment.getApplication());
        content = new View(RuntimeEnvironment.getApplication());
        content.setVisibility(View.INVISIBLE);
        layout.addView(content);
    }

    /** The message of the one panel that shows, or null when none does. */
    private String shown() {
        // The panel container is expected at index 1, after the content at index 0, and may not
        // exist before the first show call.
        View container = layout.getChildAt(1);
        if (container == null || container.getVisibility() != View.VISIBLE) return null;
        String message = null;
        for (int i = 0; i < ((ViewGroup) container).getChildCount(); i++) {
            View panel = ((ViewGroup) container).getChildAt(i);
            if (panel.getVisibility() == View.VISIBLE) {
                assertNull("two panels show", message);
                message = ((TextView) panel.findViewById(R.id.textViewMessage)).getText().toString();
            }
        }
        return message;
    }

    @Test
    public void panelsShowOneAtATimeOverHiddenContentAndHideRestoresIt() {
        // Any show call hides the content as GONE.
        layout.showLoading();
        assertEquals("请等一等啦", shown());
        assertEquals(View.GONE, content.getVisibility());
        layout.showEmpty("空");
        assertEquals("空", shown());
        layout.showError();
        assertEquals("页面加载出错，请检查网络设置。", shown());
        // showError() with no listener keeps the retry button GONE.
        assertEquals(View.GONE, layout.findViewById(R.id.buttonError).getVisibility());
        layout.hide();
        assertNull(shown());
        assertEquals(View.INVISIBLE, content.getVisibility());
        // The visibility to restore is taken when a panel first shows. Content set GONE between
        // shows stays GONE after the next hide().
        layout.showLoading();
        assertEquals("请等一等啦", shown());
        layout.hide();
        content.setVisibility(View.GONE);
        layout.showLoading();
        layout.hide();
        assertEquals(View.GONE, content.getVisibility());
    }

    @Test
    public void errorRetryButtonShowsWithItsListenerAndKeepsIt() {
        boolean[] clicked = {false};
        // Passing a listener makes the retry button visible. A later showError() with no listener
        // keeps that listener, so the click still reaches it.
        layout.showError(v -> clicked[0] = true);
        View button = layout.findViewById(R.id.buttonError);
        assertEquals(View.VISIBLE, button.getVisibility());
        layout.showLoading();
        layout.showError();
        button.performClick();
        assertTrue(clicked[0]);
    }
}
