package com.evsato.webview;

import android.webkit.WebViewClient;

/**
 * Set on the web view so that the web app's links open inside it, not in a browser.
 */
public class ZhWebViewClient extends WebViewClient {
}
