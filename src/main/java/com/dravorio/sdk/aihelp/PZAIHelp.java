package com.dravorio.sdk.aihelp;

import android.app.Activity;

import net.aihelp.init.AIHelpSupport;

/**
 * AIHelp's customer service pages. Until init runs, isInitialized is false and the SDK shows its
 * own web view instead.
 */
public class PZAIHelp {

    private static PZAIHelp _instance;
    private boolean initialized;

    private PZAIHelp() {
    }

    public static PZAIHelp getInstance() {
        if (_instance == null) {
            synchronized (PZAIHelp.class) {
                if (_instance == null) {
                    _instance = new PZAIHelp();
                }
            }
        }
        return _instance;
    }

    public void init(Activity activity, String appKey, String domain, String appId) {
        AIHelpSupport.init(activity, appKey, domain, appId);
        initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void showUrl(String url) {
        AIHelpSupport.showUrl(url);
    }
}
