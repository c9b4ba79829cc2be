/*
 * Uses the platform DisplayCutout API, available from Android P. Notch presence and height both
 * come from the decor view's root window insets. The layout change sets the cutout mode to NEVER.
 */
package com.jalvefen.notchlib.phone;

import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.jalvefen.notchlib.base.NotchScreenSupport;

public class PVerPhone extends NotchScreenSupport {
    public PVerPhone() {
        Log.i("PVerPhone", "Create PVerPhone");
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.P)
    public boolean isNotchScreen(Window window) {
        boolean ret = false;

        // getRootWindowInsets returns null until the decor view is attached, so a call made too
        // early reports no notch.
        WindowInsets windowInsets = window.getDecorView().getRootWindowInsets();
        if (windowInsets == null) {
            return false;
        }

        DisplayCutout displayCutout = windowInsets.getDisplayCutout();
        if (displayCutout != null) {
            // A cutout with a non-null bounding rect list counts as a notch.
            if (displayCutout.getBoundingRects() != null) {
                ret = true;
            }
        }

        return ret;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.P)
    public int getNotchHeight(Window window) {
        int retHeight = 0;

        WindowInsets windowInsets = window.getDecorView().getRootWindowInsets();
        if (windowInsets == null) {
            return retHeight;
        }

        DisplayCutout displayCutout = windowInsets.getDisplayCutout();
        if (displayCutout != null) {
            if (displayCutout.getBoundingRects() != null) {
                // The top safe inset is the height returned, e.g. 80 when the cutout pushes
                // content down 80 px, and 0 when there is no cutout.
                retHeight = displayCutout.getSafeInsetTop();
            }
        }

        return retHeight;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.P)
    public void setNotFullScreenWindowLayoutInDisplayCutout(Window window) {
        WindowManager.LayoutParams lp = window.getAttributes();
        // NEVER keeps the window's content out of the cutout area.
        lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
        // Writes the changed params back; editing lp alone does not reach the window.
        window.setAttributes(lp);
    }
}
