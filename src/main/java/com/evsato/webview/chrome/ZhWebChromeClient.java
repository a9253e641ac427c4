package com.evsato.webview.chrome;

import android.webkit.WebChromeClient;

import com.evsato.webview.ZhWebView;

/**
 * The chrome client of the activity's web view.
 */
public class ZhWebChromeClient extends WebChromeClient {
    private ZhWebView mContext;

    /**
     * Keeps the activity given, for the life of this client.
     */
    public ZhWebChromeClient(ZhWebView context) {
        mContext = context;
    }
}
