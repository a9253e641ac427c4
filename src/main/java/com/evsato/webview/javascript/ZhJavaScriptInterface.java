/*
 * Exposes methods to JavaScript running in the ZhWebView, each marked with @JavascriptInterface,
 * and routes them to the Android side. Location calls go to a ZhLocation, SQL text goes to the
 * ZhDataSource, and scanning, camera, navigation and payment calls start intents or automation
 * objects on the hosting view. The location object is created only when the LOCATION_ENABLED
 * boolean resource is true, so every location method checks that flag before using it. Payment and
 * administrative calls pick an automation class from a numeric type string and build a new
 * instance on each call.
 */
package com.evsato.webview.javascript;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.evsato.webview.R;
import com.evsato.webview.ZhWebView;
import com.evsato.webview.data.ZhDataSource;
import com.evsato.webview.location.ZhLocation;
import com.evsato.webview.tef.ZhBrinovexAutomation;
import com.evsato.webview.tef.ZhNTKAutomation;
import com.evsato.webview.tef.ZhPoyntAutomation;

import org.json.JSONArray;
import org.json.JSONException;

/***
 * This class is the interface of the framework with android (JavaScript to Java call)
 */
public class ZhJavaScriptInterface {
    /**
     * The hosting view serves as the Context for resources and system services, and it is also the
     * target of startActivity, startActivityForResult, loadUrl and finish.
     */
    private ZhWebView mContext;
    private ZhDataSource dataSource;
    /**
     * Stays null when location is disabled, so only the flag checks in the location methods keep
     * calls from reaching it.
     */
    private ZhLocation mZhLocation;

    /**
     * Typical interface with JavaScript. Make sure to use annotation above every method
     */
    public ZhJavaScriptInterface(ZhWebView c, ZhDataSource ds) {
        mContext = c;

        this.dataSource = ds;

        // Reads the same resource flag that the location methods check later, so creation and use
        // agree as long as the resource is fixed.
        if (isLocationEnabled()) {
            mZhLocation = new ZhLocation(mContext);
        }
    }

    private boolean isLocationEnabled() {
        return mContext.getResources().getBoolean(R.bool.LOCATION_ENABLED);
    }

    private void errorOnCall() {
        Log.d("ZhWebView", "You can't call the function if LOCATION_ENABLED is false in res/values/strings.xml");
    }

    @JavascriptInterface
    public boolean isAvailableProvider(String providerName) {
        return isProviderEnabled(providerName);
    }

    @JavascriptInterface
    public boolean isProviderEnabled(String providerName) {
        // Returns false when location is disabled, so the page sees the same answer as for a
        // disabled provider and only the log tells them apart.
        boolean available = false;
        if (!isLocationEnabled()) {
            errorOnCall();
        } else {
            available = mZhLocation.isAvailableProvider(providerName);
        }
        return available;
    }

    @JavascriptInterface
    public int watchPosition(String providerName, String changeCallback, String errorCallBack) {
        // Returns -1 when location is disabled. ZhLocation ids start at 1, so the page can treat
        // -1 as a failure. Positions for a watch reach the page through
        // window.__changeWatchPosition__, which ZhAsyncListener calls with this id.
        int watchId = -1;
        if (!isLocationEnabled()) {
            errorOnCall();
        } else {
            watchId = mZhLocation.addWatch(providerName);
        }
        return watchId;
    }

    @JavascriptInterface
    public void getCurrentPosition(String providerName) throws JSONException {
        if (!isLocationEnabled()) {
            errorOnCall();
        } else {
            mZhLocation.getCurrentPosition(providerName);
        }
    }

    @JavascriptInterface
    public void clearWatch(int watchId) throws JSONException {
        if (!isLocationEnabled()) {
            errorOnCall();
        } else {
            mZhLocation.clearWatch(watchId);
        }
    }

    @JavascriptInterface
    public JSONArray execute(String sql) {
        // Passes the page's SQL text to ZhDataSource.execute and returns its JSONArray, which
        // holds one object per row keyed by column name, with values read as strings.
        return dataSource.execute(sql);
    }

    @JavascriptInterface
    public void readCode() {
        // Requests an external scanner app by its action name, using request code 0. If no
        // activity handles the action, viewMessage offers a way to install one.
        Intent intent = new Intent("com.google.zxing.client.android.SCAN");
        intent.putExtra("SCAN_MODE", true);
        try {
            mContext.startActivityForResult(intent, 0);
        } catch (ActivityNotFoundException e) {
            viewMessage(mContext);
        }
    }

    @JavascriptInterface
    public String setResult(String code) {
        return code;
    }

    @JavascriptInterface
    public void callFileChooser() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Opens the camera with ZhWebView.FILECHOOSER_RESULTCODE as the request code, so the
        // captured result returns to the view's activity under that code.
        mContext.startActivityForResult(cameraIntent, ZhWebView.FILECHOOSER_RESULTCODE);
    }

    @JavascriptInterface
    public void returnToApplication(String appPath) {
        mContext.loadUrl(appPath, true);
    }

    @JavascriptInterface
    public void hideApplication() {
        // Brings up the home screen instead of calling finish, so the app moves to the background
        // without being closed.
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(startMain);
    }

    @JavascriptInterface
    public void tefPayment(String paymentType, String paymentMethod, String paymentValue, String paymentId) {
        // parseInt throws NumberFormatException for a non-numeric type. The values 2, 3 and 4 each
        // select an automation class, and any other number does nothing and sends nothing back to
        // the page.
        int payment = Integer.parseInt(paymentType);
        switch (payment) {
            case 2:
                ZhBrinovexAutomation zhBrinovexAutomation = new ZhBrinovexAutomation(mContext);
                zhBrinovexAutomation.payment(paymentMethod, paymentValue, paymentId);
                break;
            case 3: // NTK
                ZhNTKAutomation zhNTKAutomation = new ZhNTKAutomation(mContext);
                zhNTKAutomation.payment(paymentMethod, paymentValue, paymentId);
                break;
            case 4: // Poynt
                ZhPoyntAutomation zhPoyntAutomation = new ZhPoyntAutomation(mContext);
                zhPoyntAutomation.payment(paymentMethod, paymentValue, paymentId);
                break;
        }
    }

    @JavascriptInterface
    public void tefAdministrativeTask(String paymentType, String administrativeTask, String administrativeCode,
                                      String administrativePassword, String paymentId) {
        // Uses the same type dispatch as tefPayment. Type 2 calls sendPaymentReversal, while types
        // 3 and 4 call administrativeTask with the same four arguments.
        int payment = Integer.parseInt(paymentType);
        switch (payment) {
            case 2:
                ZhBrinovexAutomation zhBrinovexAutomation = new ZhBrinovexAutomation(mContext);
                zhBrinovexAutomation.sendPaymentReversal(administrativeTask, administrativeCode, administrativePassword, paymentId);
                break;
            case 3: // NTK
                ZhNTKAutomation zhNTKAutomation = new ZhNTKAutomation(mContext);
                zhNTKAutomation.administrativeTask(administrativeTask, administrativeCode, administrativePassword, paymentId);
                break;
            case 4: // Poynt
                ZhPoyntAutomation zhPoyntAutomation = new ZhPoyntAutomation(mContext);
                zhPoyntAutomation.administrativeTask(administrativeTask, administrativeCode, administrativePassword, paymentId);
                break;
        }
    }

    @JavascriptInterface
    public String tefResult(String result) {

        // return the result form call a payment in the tef
        return result;
    }

    @JavascriptInterface
    public String tefAdministrativeResult(String result) {

        // return the result form call a administrative task in the tef
        return result;
    }

    private void viewMessage(Context context) {
        String ZXING_MARKET = "market://search?q=pname:com.google.zxing.client.android";
        String ZXING_DIRECT = "https://zxing.googlecode.com/files/BarcodeScanner3.1.apk";
        Toast.makeText(context, "Para escanear QR code voce precisa instalar o ZXing barcode scanner.", Toast.LENGTH_SHORT).show();
        // If no market app can open the search link, the catch opens the direct download link
        // instead. If that also fails, the exception is not caught here and propagates out of
        // readCode.
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(ZXING_MARKET));
        try {
            context.startActivity(marketIntent);
        } catch (ActivityNotFoundException e) {
            Intent directIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(ZXING_DIRECT));
            context.startActivity(directIntent);
        }
    }

    public void closeApp() {
        mContext.finish();
    }
}
