/*
 * Samsung punch-hole handling on Android O. A notch is reported when the framework's
 * config_mainBuiltInDisplayCutout string resource exists and is non-empty. The height is taken as
 * the status bar height, and no layout change is made.
 */
package com.jalvefen.notchlib.phone;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;

import com.jalvefen.notchlib.base.DeviceHelper;
import com.jalvefen.notchlib.base.NotchScreenSupport;

public class SansungPunchHoleNotch extends NotchScreenSupport {
    public SansungPunchHoleNotch() {
        Log.i("SansungPunchHoleNotch", "Create SansungPunchHoleNotch");
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.O)
    public boolean isNotchScreen(Window window) {
        try {
            Context context = window.getContext();
            Resources resources = context.getResources();
            //检测刘海尺寸：
            int resourceId = resources.getIdentifier("config_mainBuiltInDisplayCutout", "string", "android");
            String spec = null;
            // getIdentifier returns 0 when the resource is missing, so spec stays null and the
            // result is false.
            if (resourceId > 0) {
                spec = resources.getString(resourceId);
            }

            boolean notch = false;
            //针对默认实现：
            if (!TextUtils.isEmpty(spec)) {
                notch = true;
            }
            return notch;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.O)
    public int getNotchHeight(Window window) {
        return DeviceHelper.getStatusBarHeight(window.getContext());
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void setNotFullScreenWindowLayoutInDisplayCutout(Window window) {
    }
}
