package com.dravorio.sdk.webview;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorravel.xigua.resources.R;

/**
 * A full-screen page over the game. However it closes, the close control or the back key, the
 * web view listener is told once.
 */
public class WebViewDialog extends Dialog {

    private String mUrl;

    public WebViewDialog(Activity activity, String url) {
        super(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        mUrl = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pz_webview);
        WebView webView = findViewById(R.id.webView);
        // Links open in this view, not in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(mUrl);
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                PZWebViewHelper.WebViewListener listener = PZWebViewHelper.getInstance().getWebViewListener();
                if (listener != null) {
                    listener.onWebViewClose(0, "WebView closed");
                }
            }
        });
    }
}
