/*
 * Defaults for every device: report a notch, a height of 0, and no layout change.
 */
package com.jalvefen.notchlib.base;

import android.view.Window;

public abstract class NotchScreenSupport {

    public boolean isNotchScreen(Window window)
    {
        return true;
    }

    public int getNotchHeight(Window window)
    {
        return 0;
    }

    public void setNotFullScreenWindowLayoutInDisplayCutout(Window window)
    {

    }
}
