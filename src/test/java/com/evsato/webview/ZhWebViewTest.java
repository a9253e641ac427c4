/*
 * Robolectric tests that start ZhWebView through LaunchedApp, call ZhNativeInterface methods
 * directly, then read the URL the web view last loaded to see which window callback the page would
 * get. They cover startup and hardware keys, SQL on the app database, location, QR scanning,
 * camera upload and leaving the app. Each test plays the other side (location manager, scanner,
 * camera) through Robolectric shadows.
 */
package com.evsato.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.KeyEvent;
import android.webkit.WebView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLocationManager;

/**
 * Starts ZhWebView as Android would and drives the ZhNativeInterface its page calls.
 */
@RunWith(RobolectricTestRunner.class)
public class ZhWebViewTest extends LaunchedApp {

    @Test
    public void startLoadsThePageAndReportsKeyboardAndKeys() {
        assertNotNull(nativeInterface);
        assertEquals("file:///android_asset/index.html", startUrl);
        // After startup the last URL is the keyboard-state call, not the page; the page URL was
        // captured earlier by LaunchedApp.launch.
        assertEquals("javascript: window.__changeKeyboardState__(false);", lastUrl());

        activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        assertEquals("javascript:window.__menuClickHardware__();", lastUrl());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("javascript:window.__back__();", lastUrl());

        // recreate() destroys and rebuilds the activity as on a configuration change, so the new
        // WebView must again have the client and the JavaScript interface.
        WebView recreated = controller.recreate().get().findViewById(R.id.web_view);
        assertTrue(shadowOf(recreated).getWebViewClient() instanceof ZhWebViewClient);
        assertNotNull(shadowOf(recreated).getJavascriptInterface("ZhNativeInterface"));
    }

    @Test
    public void sqlRunsOnTheAppDatabaseAndFailureGivesAnEmptyArray() {
        nativeInterface.execute("CREATE TABLE item (id INTEGER, name TEXT)");
        nativeInterface.execute("INSERT INTO item VALUES (1, 'café'), (2, NULL)");
        // Columns come back as strings ("1", not 1), and a NULL column is left out of its row
        // object, as row 2 shows; non-ASCII text passes through unchanged.
        assertEquals("[{\"id\":\"1\",\"name\":\"café\"},{\"id\":\"2\"}]",
                nativeInterface.execute("SELECT id, name FROM item ORDER BY id").toString());

        // A failing statement yields an empty array instead of an exception reaching the page.
        assertEquals("[]", nativeInterface.execute("SELECT * FROM missing_table").toString());
    }

    @Test
    public void locationCallsReachThePositionCallbacks() throws Exception {
        ShadowLocationManager locationManager = shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE));
        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        locationManager.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        // Providers are named by the LocationManager constant names, such as "GPS_PROVIDER", not
        // by their values.
        assertTrue(nativeInterface.isProviderEnabled("GPS_PROVIDER"));
        assertFalse(nativeInterface.isAvailableProvider("NETWORK_PROVIDER"));

        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(-23.5);
        here.setLongitude(-46.6);
        locationManager.setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        nativeInterface.getCurrentPosition("GPS_PROVIDER");
        String url = lastUrl();
        assertTrue(url, url.startsWith("javascript: window.__changePosition__('"));
        // 39 is the length of the prefix "javascript: window.__changePosition__('" and 3 is the
        // length of the trailing "');". What remains is the position JSON, whose coords.latitude
        // must equal the -23.5 set above.
        assertEquals(-23.5, new JSONObject(url.substring(39, url.length() - 3)).getJSONObject("coords").getDouble("latitude"), 0);

        // The returned id comes back as the second argument of every __changeWatchPosition__ call,
        // and clearWatch takes it to stop that watch.
        int watchId = nativeInterface.watchPosition("BROWSER", "onChange", "onError");
        here.setLatitude(-22.9);
        locationManager.simulateLocation(here);
        url = lastUrl();
        assertTrue(url, url.startsWith("javascript: window.__changeWatchPosition__('"));
        assertTrue(url, url.endsWith("', " + watchId + ");"));

        nativeInterface.clearWatch(watchId);
        // After clearWatch no GPS request is left registered, so later simulated locations reach
        // no callback.
        assertTrue(locationManager.getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
    }

    @Test
    public void qrCodeFromTheScannerReachesSetResult() {
        nativeInterface.readCode();
        IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
        // The scanner is started by its intent action, and the test answers in its place.
        assertEquals("com.google.zxing.client.android.SCAN", scan.intent.getAction());

        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", "ab\"c"));
        // The scanned text is put into the URL as a quoted string literal, so the quote in ab"c
        // arrives escaped as \".
        assertEquals("javascript:window.setResult(\"ab\\\"c\");", lastUrl());
    }

    @Test
    public void photoFromTheCameraReachesUploadedFileAsBase64() {
        nativeInterface.callFileChooser();
        IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());

        // A 60×40 bitmap of one colour lets the round trip be checked by width and by one pixel,
        // because PNG is lossless.
        Bitmap photo = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xFF336699);
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));

        String url = lastUrl();
        assertTrue(url.startsWith("javascript:window.__uploadedFile__('"));
        // 36 is the length of "javascript:window.__uploadedFile__('" and 3 is the length of "');",
        // which leaves the base64 PNG text.
        String base64 = url.substring(36, url.length() - 3);
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        Bitmap decoded = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        assertEquals(60, decoded.getWidth());
        assertEquals(0xFF336699, decoded.getPixel(5, 5));
    }

    @Test
    public void leavingReturnsToTheAppUrlOrHidesTheApp() {
        nativeInterface.returnToApplication("file:///android_asset/index.html#home");
        // returnToApplication loads the given URL as it is, fragment included.
        assertEquals("file:///android_asset/index.html#home", lastUrl());

        nativeInterface.hideApplication();
        Intent home = shadowOf(activity).getNextStartedActivity();
        // hideApplication leaves by starting an activity with the HOME category.
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    }
}
