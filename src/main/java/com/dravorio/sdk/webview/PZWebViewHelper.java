/*
 * Shows a web page for a URL from any thread. An empty URL is reported at once through the
 * caller's listener with code 10002. Otherwise, on the UI thread, PZAIHelp opens the URL when it
 * is initialized, and a WebViewDialog is used instead when it is not. One shared instance keeps
 * the last listener, which package code reads back through getWebViewListener.
 */
package com.dravorio.sdk.webview;

import android.app.Activity;
import android.text.TextUtils;

import com.dravorio.sdk.aihelp.PZAIHelp;
import com.dravorio.sdk.utils.Logger;

public class PZWebViewHelper {

    private static PZWebViewHelper _instance;
    private WebViewDialog mWebViewDialog;
    private WebViewListener mWebViewListener;

    private PZWebViewHelper() {
    }

    public static PZWebViewHelper getInstance() {
        if (_instance == null) {
            synchronized (PZWebViewHelper.class) {
                if (_instance == null) {
                    _instance = new PZWebViewHelper();
                }
            }
        }
        return _instance;
    }

    public void showWebView(Activity activity, final String url, WebViewListener webViewListener) {
        // Stored before the URL check, so each call replaces the listener, even a call that fails
        // at once.
        this.mWebViewListener = webViewListener;
        if (TextUtils.isEmpty(url)) {
            Logger.e("Show WebView is Exception: url is empty !");
            if (this.mWebViewListener != null) {
                this.mWebViewListener.onWebViewClose(10002, "Url is empty !");
            }
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Any exception from PZAIHelp is printed, and the dialog path runs instead.
                try {
                    if (PZAIHelp.getInstance().isInitialized()) {
                        PZAIHelp.getInstance().showUrl(url);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mWebViewDialog = new WebViewDialog(activity, url);
                mWebViewDialog.show();
            }
        });
    }

    WebViewListener getWebViewListener() {
        return mWebViewListener;
    }

    public interface WebViewListener {
        void onWebViewClose(int callBackCode, String desc);
    }
}
