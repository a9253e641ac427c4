/*
 * Hosts a full-screen WebView that loads a page from a string resource and bridges it to native
 * code in both directions. onCreate wires the view clients, the settings and a JavaScript
 * interface that shares the data source, then starts watching keyboard visibility. Native events
 * such as back and menu keys, keyboard changes and activity results reach the page as javascript:
 * URLs that call global window functions. loadUrl either loads at once or posts the load to the
 * WebView's queue, depending on its bridge flag.
 */
package com.evsato.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;

import org.json.JSONObject;

import com.evsato.webview.chrome.ZhWebChromeClient;
import com.evsato.webview.data.ZhDataSource;
import com.evsato.webview.javascript.ZhJavaScriptInterface;
import com.evsato.webview.tef.ZhNTKAutomation;
import com.evsato.webview.tef.ZhPoyntAutomation;
import com.evsato.webview.util.ZhUtil;

public class ZhWebView extends Activity {

    /**
     * Keyboard threshold in dp: 100, plus 48 from API 21 on, so 148 there; it is scaled by screen
     * density before it is compared with pixel heights.
     */
    public static final int keyboardSizeHeight = 100 + (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? 48 : 0);
    public static final String TAG = "ZhWebView";

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_web_view);
        // The data source must exist before exposeJsInterface, which builds the JavaScript
        // interface around it; isInitialized tells it whether an earlier launch already stored the
        // flag.
        this.dataSource = new ZhDataSource(this, this.isInitialized());

        this.webview = findViewById(R.id.web_view);

        // The field starts false on each new instance; setting it here keeps the setup from
        // running twice on the same instance.
        if (!initialized) {
            initialized = true;

            this.webview.setWebViewClient(new ZhWebViewClient());
            this.webview.setWebChromeClient(new ZhWebChromeClient(this));

            this.webview.clearSslPreferences();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Web contents debugging is turned on only for debuggable builds, and only on API
                // 19 or later.
                if (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE))
                    WebView.setWebContentsDebuggingEnabled(true);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // These two file-URL access setters exist only from API 16, hence the version
                // check.
                this.webview.getSettings().setAllowFileAccessFromFileURLs(true);
                this.webview.getSettings().setAllowUniversalAccessFromFileURLs(true);
            }

            this.setUpSettings();
            this.exposeJsInterface();

            this.webview.loadUrl(this.getApplicationContext().getString(R.string.webViewUrl));
            this.watchInKeyboardState();
        }
    }

    private void setUpSettings() {
        WebSettings settings = this.webview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowContentAccess(true);
        settings.setAppCacheEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setDatabaseEnabled(true);

        // getDir opens or creates an app-private directory named database (mode 0 is MODE_PRIVATE)
        // to hold the WebView databases.
        String databasePath = this.getApplicationContext().getDir("database", 0).getPath();
        this.webview.getSettings().setDatabasePath(databasePath);
    }

    private void exposeJsInterface() {
        final int SDK_INT = Build.VERSION.SDK_INT;
        // The bridge is skipped on API 11 to 13 and below 9; on API 9 or 10 it is also skipped
        // when the manufacturer reads unknown. Otherwise the page reaches it as ZhNativeInterface.
        boolean isHoneycomb = (SDK_INT >= 11 && SDK_INT <= 13);
        if (isHoneycomb || SDK_INT < 9) {
            Log.i(TAG, "Disabled addJavascriptInterface() bridge since Android version is old.");
        } else if (SDK_INT < 11 && Build.MANUFACTURER.equals("unknown")) {
            Log.i(TAG, "Disabled addJavascriptInterface() bridge callback due to a bug on the 2.3 emulator");
        } else {
            this.webview.addJavascriptInterface(new ZhJavaScriptInterface(this, this.dataSource), "ZhNativeInterface");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // Request code 0 with RESULT_OK carries a scan result; JSONObject.quote turns it into an
        // escaped JavaScript string literal for window.setResult.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            if (intent.getExtras().containsKey("SCAN_RESULT")) {
                String qrCode = intent.getStringExtra("SCAN_RESULT");
                this.webview.loadUrl("javascript:window.setResult(" + JSONObject.quote(qrCode) + ");");
            }
        } else if (requestCode == FILECHOOSER_RESULTCODE) {
            // A cancelled capture returns no data
            if (intent != null && intent.getExtras() != null) {
                // The captured image arrives as a Bitmap under the data extra and is
                // Base64-encoded into the URL inside single quotes.
                Bitmap photo = (Bitmap)intent.getExtras().get("data");
                String photoBase64 = ZhUtil.encodeBitmapToBase64(photo);
                this.webview.loadUrl("javascript:window.__uploadedFile__('" + photoBase64 + "');");
            }
        } else if (requestCode == 3) {
            // Request codes 3 and 4 go, with the result code and intent, to the two automation
            // helpers; any other code is ignored.
            ZhPoyntAutomation.result(this, resultCode, intent);
        } else if (requestCode == 4) {
            ZhNTKAutomation.result(this, resultCode, intent);
        }
    }

    /**
     * Método para chamar o evento de pressionamento do botão voltar
     */
    @Override
    public void onBackPressed() {
        this.webview.loadUrl("javascript:window.__back__();");
    }

    /**
     * Returns the flag as it stood before this call and sets it on the first run: the first launch
     * returns false and writes true, and every later launch returns true.
     */
    private boolean isInitialized() {
        boolean initialized = this.getPreferences(Context.MODE_PRIVATE).getBoolean("initialized", false);
        if (!initialized) {
            SharedPreferences.Editor editor = this.getPreferences(Context.MODE_PRIVATE).edit();
            editor.putBoolean("initialized", true);
            editor.apply();
        }
        return initialized;
    }

    /**
     * Método para chamar o evento de pressionamento das teclas (voltar e menu)
     *
     * @param keyCode Código da tecla pressionada
     * @param event Objeto de evento de teclado
     * @return Tratamento ou não do evento de teclado
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and menu are consumed by returning true, so the default handling does not run;
        // other keys fall through to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.webview.loadUrl("javascript:window.__back__();");
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            this.webview.loadUrl("javascript:window.__menuClickHardware__();");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public ValueCallback<Uri> getUploadMessage() {
        return this.uploadMessage;
    }
    public void setUploadMessage(ValueCallback<Uri> parmUploadMessage) {
        this.uploadMessage = parmUploadMessage;
    }

    protected void watchInKeyboardState() {

        final View rootView = this.webview.getRootView();
        ViewTreeObserver viewTreeObserver = rootView.getViewTreeObserver();
        // The listener fires on every global layout pass, so the page hears the keyboard state
        // repeatedly, not only when it changes.
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                final Rect windowVisibleDisplayFrame = new Rect();
                rootView.getWindowVisibleDisplayFrame(windowVisibleDisplayFrame);
                final DisplayMetrics displayMetrics = rootView.getResources().getDisplayMetrics();
                // heightDiff is how far the root view extends below the visible frame; with
                // density 2.0 and a 148 dp threshold, a gap of 296 px or more counts as keyboard
                // shown.
                final int heightDiff = rootView.getHeight() - windowVisibleDisplayFrame.bottom;

                if (heightDiff >= displayMetrics.density * keyboardSizeHeight) {
                    loadUrl("javascript: window.__changeKeyboardState__(true);", false);
                } else {
                    loadUrl("javascript: window.__changeKeyboardState__(false);", false);
                }
            }
        });
    }

    protected void loadUrlInBridgeMode(final String urlInBridge) {
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (urlInBridge != null)
                    loadUrl(urlInBridge, false);
            }
        };
        // Posting defers the load to the UI thread, so callers on other threads can ask for a
        // load; a null URL is skipped when the runnable runs.
        webview.post(runnable);
    }

    /**
     * A false bridgeMode loads at once, which WebView requires to happen on the UI thread.
     */
    public void loadUrl(String url, boolean bridgeMode) {
        if (bridgeMode)
            this.loadUrlInBridgeMode(url);
        else
            this.webview.loadUrl(url);
    }

    private boolean initialized;

    /**
     * Request code for camera captures in onActivityResult; it must stay distinct from the codes
     * 0, 3 and 4 checked there.
     */
    public static final int FILECHOOSER_RESULTCODE = 2;

    private WebView webview;
    private ValueCallback<Uri> uploadMessage;

    private ZhDataSource dataSource;

}
