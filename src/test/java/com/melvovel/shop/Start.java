/*
 * Starts the app under Robolectric from a JUnit method. It launches MainActivity with a launcher
 * intent, passing the url system property as the "url" extra when it is set. It then prints the
 * page the web view last loaded, the message of the panel StatueLayout shows, and the latest
 * toast.
 */
package com.melvovel.shop;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvovel.shop.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start (not a test): launches MainActivity as Android does and prints what shows.
 * Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        if (System.getProperty("url") != null) {
            launcher.putExtra("url", System.getProperty("url"));
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        // The first child of the Tencent WebView is read as a system WebView, so Robolectric's
        // shadow can report the URL it last loaded.
        ViewGroup webView = activity.webView();
        System.out.println("page:  " + shadowOf((android.webkit.WebView) webView.getChildAt(0)).getLastLoadedUrl());
        ViewGroup statue = activity.findViewById(R.id.statueLayout);
        String panel = "none";
        for (int i = 0; i < statue.getChildCount(); i++) {
            // Each visible child of StatueLayout other than the web view is treated as a group of
            // panels. The last visible panel inside it supplies the message, and "none" stays when
            // no panel shows.
            if (statue.getChildAt(i) != webView && statue.getChildAt(i).getVisibility() == View.VISIBLE) {
                ViewGroup panels = (ViewGroup) statue.getChildAt(i);
                for (int j = 0; j < panels.getChildCount(); j++) {
                    if (panels.getChildAt(j).getVisibility() == View.VISIBLE) {
                        panel = ((TextView) panels.getChildAt(j).findViewById(R.id.textViewMessage)).getText().toString();
                    }
                }
            }
        }
        System.out.println("panel: " + panel);
        // Prints null when no toast has appeared.
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
    }
}
