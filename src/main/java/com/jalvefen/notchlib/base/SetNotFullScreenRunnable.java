/*
 * Carries a support/window pair to the UI thread and applies the support's cutout layout change;
 * with no support set it does nothing.
 */
package com.jalvefen.notchlib.base;

import android.util.Log;
import android.view.Window;

public class SetNotFullScreenRunnable implements Runnable {
    public NotchScreenSupport support = null;
    public Window window      = null;

    @Override
    public void run() {
        if (support != null) {
            Log.i("NotchLib", "setNotFullScreenWindowLayoutInDisplayCutout");
            support.setNotFullScreenWindowLayoutInDisplayCutout(window);
        }
    }
}
