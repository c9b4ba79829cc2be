package net.aihelp.init;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;

/**
 * Stand-in for AIHelp's customer service SDK, outside code that can't be had here. It keeps the
 * activity it was set up with and shows each page there in a plain web view dialog.
 */
public class AIHelpSupport {

    private static Activity sActivity;

    public static void init(Activity activity, String appKey, String domain, String appId) {
        sActivity = activity;
    }

    public static void showUrl(String url) {
        WebView webView = new WebView(sActivity);
        webView.loadUrl(url);
        Dialog dialog = new Dialog(sActivity);
        dialog.setContentView(webView);
        dialog.show();
    }
}
