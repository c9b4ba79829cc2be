/*
 * Vivo notch handling on Android O. A notch is reported when FtFeature.isFeatureSupport returns
 * true for the feature code passed. The height is taken as the status bar height, and no layout
 * change is made.
 */
package com.jalvefen.notchlib.phone;

import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.Window;

import com.jalvefen.notchlib.base.DeviceHelper;
import com.jalvefen.notchlib.base.NotchScreenSupport;

import java.lang.reflect.Method;

public class VivoNotch extends NotchScreenSupport {
    /**
     * Stores the last looked-up class and method, but isNotchScreen looks them up again on every
     * call.
     */
    private Class mClass;

    private Method mMethod;

    public VivoNotch() {
        Log.i("VivoNotch", "Create VivoNotch");
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.O)
    public boolean isNotchScreen(Window window) {
        ClassLoader classLoader = window.getContext().getClassLoader();
        try {
            mClass = classLoader.loadClass("android.util.FtFeature");
            mMethod = mClass.getMethod("isFeatureSupport", int.class);
            // Static call, so the class is passed as receiver; any Throwable, including a missing
            // class, gives false.
            return (boolean) mMethod.invoke(mClass, 0x00000020);
        } catch (Throwable e) {
        }
        return false;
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
