/*
 * OPPO notch handling: a notch is reported when the package manager lists the vendor screen
 * feature, its height is taken as the status bar height, and no layout change is made.
 */
package com.jalvefen.notchlib.phone;

import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.Window;

import com.jalvefen.notchlib.base.DeviceHelper;
import com.jalvefen.notchlib.base.NotchScreenSupport;

public class OppoNotch extends NotchScreenSupport {
    private static final String TAG = "OppoNotch";

    public OppoNotch() {
        Log.i(TAG, "Create OppoNotch");
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.O)
    public boolean isNotchScreen(Window window) {
        return window.getContext().getPackageManager().
                hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.O)
    public int getNotchHeight(Window window) {
        // The status bar height stands in for the notch height.
        return DeviceHelper.getStatusBarHeight(window.getContext());
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void setNotFullScreenWindowLayoutInDisplayCutout(Window window) {

    }
}
