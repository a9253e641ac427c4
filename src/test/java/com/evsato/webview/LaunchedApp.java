package com.evsato.webview;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.brinovex.tef.BrinovexTef;
import com.evsato.webview.javascript.ZhJavaScriptInterface;

import java.lang.reflect.Field;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Launches ZhWebView as Android would, in what stands for a fresh process, and reads what its
 * WebView loaded.
 */
public abstract class LaunchedApp {
    protected ZhWebView activity;
    protected WebView webView;
    protected ZhJavaScriptInterface nativeInterface;
    protected String startUrl;
    protected ActivityController<ZhWebView> controller;

    @Before
    public void launch() throws Exception {
        // Robolectric keeps the app's statics between tests; a fresh process has them unset
        setStatic(BrinovexTef.class, "tefRequestIsBeingProcessed", false);
        // Read after create only; the later lifecycle steps replace the last loaded URL with a
        // keyboard-state call.
        controller = Robolectric.buildActivity(ZhWebView.class).create();
        activity = controller.get();
        webView = activity.findViewById(R.id.web_view);
        startUrl = shadowOf(webView).getLastLoadedUrl();
        controller.start().postCreate(null).resume().visible();
        nativeInterface = (ZhJavaScriptInterface) shadowOf(webView).getJavascriptInterface("ZhNativeInterface");
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        // The field is private and static, so it needs setAccessible and a null target.
        field.setAccessible(true);
        field.set(null, value);
    }

    protected String lastUrl() {
        // Runs the tasks posted to the main looper first, so any queued loadUrl has already
        // happened.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(webView).getLastLoadedUrl();
    }

    /** Waits for an answer that another thread hands to the main looper. */
    protected String awaitUrl(String part) throws InterruptedException {
        // 250 tries of 20 ms give the other thread about five seconds.
        for (int i = 0; i < 250; i++) {
            String url = lastUrl();
            if (url != null && url.contains(part)) {
                return url;
            }
            Thread.sleep(20);
        }
        fail("no URL with " + part + ", last: " + lastUrl());
        // fail throws, so this return is never reached.
        return null;
    }

    /** The JSON that a tef callback URL hands to JSON.stringify. */
    protected static String stringifyArgument(String url) {
        // 16 is the length of "JSON.stringify( ", so e.g. "…stringify( {"a":1} ));" yields
        // {"a":1}.
        return url.substring(url.indexOf("JSON.stringify( ") + 16, url.lastIndexOf(" ));"));
    }
}
