/* Stand-in for lib_zxing's CaptureActivity: this host has no camera to scan with, so the activity
 * shows nothing and its result is whatever the caller gets back. */
package com.uuzuche.lib_zxing.activity;

import android.app.Activity;

public class CaptureActivity extends Activity {
}
