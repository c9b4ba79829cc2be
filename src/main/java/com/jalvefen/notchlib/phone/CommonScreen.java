/*
 * Uses every default of NotchScreenSupport unchanged and only logs its creation.
 */
package com.jalvefen.notchlib.phone;

import android.util.Log;

import com.jalvefen.notchlib.base.NotchScreenSupport;

public class CommonScreen extends NotchScreenSupport {

    public CommonScreen() {
        Log.i("CommonScreen", "Create CommonScreen");
    }
}
