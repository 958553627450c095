/*
 * Checks the device features behind the bridge and the web clients. It covers file picking for
 * page inputs through the new and the legacy chooser callbacks, with a camera capture offered
 * alongside, and QR scanning with how each kind of result reaches the page. It also covers opening
 * the map app or offering its download, and saving a server picture into DCIM/Camera with a
 * media-scan broadcast.
 */
package com.melvovel.shop.ui.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.widget.TextView;

import com.melvovel.shop.R;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Arrays;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DeviceTest extends AppTest {

    private final Uri picked = Uri.parse("content://media/1"), other = Uri.parse("content://media/2");

    /** The chooser that the page's file input opened, with the camera's capture among its extras. */
    private ShadowActivity.IntentForResult chooser() {
        // Takes the next activity started for a result and requires it to be a chooser.
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        return chooser;
    }

    @Test
    public void webFileUploadHandsThePicksOrTheCameraPhotoToThePage() throws Exception {
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.camera";
        camera.activityInfo.name = "com.camera.Shoot";
        // A fake camera activity is registered for image capture, so the chooser can list it among
        // its initial intents.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        launch();
        Uri[][] got = new Uri[1][];
        ValueCallback<Uri[]> page = uris -> got[0] = uris;

        // An OK result with no data stands for a camera shot, so the page must receive exactly the
        // EXTRA_OUTPUT Uri that was put into the camera intent.
        this.page.getWebChromeClient().onShowFileChooser(web, page, null);
        ShadowActivity.IntentForResult shot = chooser();
        Parcelable[] cameras = shot.intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
        assertEquals(new ComponentName("com.camera", "com.camera.Shoot"), ((Intent) cameras[0]).getComponent());
        Uri photo = ((Intent) cameras[0]).getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        shadowOf(activity).receiveResult(shot.intent, Activity.RESULT_OK, null);
        assertArrayEquals(new Uri[]{photo}, got[0]);

        // Several picks arrive as ClipData, and both Uris must reach the page in their original
        // order.
        this.page.getWebChromeClient().onShowFileChooser(web, page, null);
        Intent several = new Intent();
        several.setClipData(new ClipData("picks", new String[]{"image/*"}, new ClipData.Item(picked)));
        several.getClipData().addItem(new ClipData.Item(other));
        shadowOf(activity).receiveResult(chooser().intent, Activity.RESULT_OK, several);
        assertArrayEquals(new Uri[]{picked, other}, got[0]);

        // Starting from Uri.EMPTY lets the final assertion tell a delivered null apart from no
        // call at all.
        Uri[] single = {Uri.EMPTY};
        ValueCallback<Uri> one = uri -> single[0] = uri;
        // The legacy single-Uri openFileChooser is looked up as a public method on the client's
        // class.
        Method open = this.page.getWebChromeClient().getClass().getMethod("openFileChooser", ValueCallback.class, String.class, String.class);
        open.setAccessible(true);
        open.invoke(this.page.getWebChromeClient(), one, "image/*", "");
        ShadowActivity.IntentForResult pick = chooser();
        // A single pick arrives as the data Uri of the result; a cancelled result must then
        // deliver null.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(picked, single[0]);
        open.invoke(this.page.getWebChromeClient(), one, "image/*", "");
        shadowOf(activity).receiveResult(chooser().intent, Activity.RESULT_CANCELED, null);
        assertNull(single[0]);
    }

    @Test
    public void qrScanHandsTheResultToThePage() {
        launch();
        String home = page.getLastLoadedUrl();
        // Three results are played in turn. No data must leave the page where it was, and
        // result_type 2 gives the failure toast checked after the loop. result_type 1 with a
        // string produces the page call checked last.
        for (Intent result : new Intent[]{null, new Intent().putExtra("result_type", 2),
                new Intent().putExtra("result_type", 1).putExtra("result_string", "https://shop.example/q?a='1'&b=%E4")}) {
            android.scanQRCode();
            ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
            shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK, result);
            if (result == null) assertEquals(home, page.getLastLoadedUrl());
        }
        assertEquals("解析二维码失败", ShadowToast.getTextOfLatestToast());
        // The text reaches getAppQrcode inside double quotes, with its single quotes kept and its
        // % written as %25, so "%E4" arrives as %25E4.
        assertEquals("javascript:getAppQrcode(\"https://shop.example/q?a='1'&b=%25E4\")", page.getLastLoadedUrl());
    }

    @Test
    public void mapOpensTheMapAppOrOffersItsDownload() {
        launch();
        android.openMap("31.2,121.5", "Shop", "Here");
        // While unresolvable starts go unchecked, openMap starts a baidumap marker URI with the
        // given location and title.
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("baidumap://map/marker?location=31.2,121.5&title=Shop"));
        // With checking on, an unresolvable start fails, which stands for the map app being
        // absent. Each pass then expects the toast and the download question.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        for (int button : new int[]{R.id.no, R.id.yes}) {
            android.openMap("31.2,121.5", "Shop", "Here");
            assertEquals("百度地图未安装", ShadowToast.getTextOfLatestToast());
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals("是否下载百度地图？", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
            assertEquals(button == R.id.no ? "取消" : "确定", ((TextView) dialog.findViewById(button)).getText().toString());
            // Checking is lifted during the click so the yes button's browser start can be
            // recorded; both buttons must close the dialog.
            shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
            dialog.findViewById(button).performClick();
            assertFalse(dialog.isShowing());
            shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        }
        // For this to hold, the no button must start nothing and the yes button must open the
        // download page.
        assertEquals("http://map.baidu.com/zt/client/index/", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void savePictureWritesAJpegUnderDcimCameraAndTellsTheMediaScanner() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        launch();
        File camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        Buffer png = new Buffer();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png.outputStream());
        // A 404 answer and a string that is not an address must both save nothing before the good
        // PNG is fetched.
        server.enqueue(new MockResponse().setResponseCode(404));
        android.savePicture(server.url("/missing.png").toString());
        android.savePicture("no address");
        assertFalse(camera.exists() && camera.list().length > 0);
        server.enqueue(new MockResponse().setBody(png));
        android.savePicture(server.url("/goods.png").toString());
        File[] saved = camera.listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg") && saved[0].length() > 0);
        // The first broadcast must be the media-scanner request, carrying the file Uri of the
        // saved picture.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(saved[0]), scan.getData());
        assertTrue(Arrays.asList(saved).contains(new File(scan.getData().getPath())));
    }
}
