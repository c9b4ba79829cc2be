package com.dravorio.sdk.account;

import android.content.Context;

/**
 * Hands the account settings to AccountProcess, whose initialize is package-private.
 */
public class PZAccountWrapper {

    public void init(Context context, AccountConfig config) {
        AccountProcess.getInstance().initialize(config);
    }
}
