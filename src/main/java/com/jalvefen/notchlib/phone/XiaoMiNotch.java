package com.jalvefen.notchlib.phone;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.Window;

import com.jalvefen.notchlib.base.DeviceHelper;
import com.jalvefen.notchlib.base.NotchScreenSupport;
import com.jalvefen.notchlib.base.SystemProperties;

/**
 * MIUI tells of a notch through the ro.miui.notch property, and of its height through the
 * framework's notch_height dimension.
 */
public class XiaoMiNotch extends NotchScreenSupport {
    private static final String TAG = "XiaoMiNotch";

    public XiaoMiNotch() {
        Log.i(TAG, "Create XiaoMiNotch");
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.O)
    public boolean isNotchScreen(Window window) {
        // The property is "1" on notched devices and absent or "0" elsewhere.
        return "1".equals(SystemProperties.getInstance().get("ro.miui.notch"));
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.O)
    public int getNotchHeight(Window window) {
        // Without notch_height, the status bar height stands in for the notch height.
        Context context = window.getContext();
        int resourceId = context.getResources().getIdentifier("notch_height", "dimen", "android");
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return DeviceHelper.getStatusBarHeight(context);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void setNotFullScreenWindowLayoutInDisplayCutout(Window window) {
    }
}
