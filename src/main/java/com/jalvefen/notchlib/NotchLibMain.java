/*
 * Connects a Unity game to per-device notch handling. The current activity is read by reflection
 * from UnityPlayer.currentActivity and cached, and one NotchScreenSupport implementation is chosen
 * from the SDK level and device vendor, then reused. API_GetNotchHeight asks that implementation
 * whether the activity's window has a notch and, if it does, for the height; otherwise it returns
 * 0. API_InitNotchSetting makes the same check, then posts a SetNotFullScreenRunnable to the UI
 * thread so the implementation can change how the window lays out around the cutout.
 */
package com.jalvefen.notchlib;

import android.app.Activity;
import android.os.Build;
import android.util.Log;
import android.view.Window;

import com.jalvefen.notchlib.base.DeviceHelper;
import com.jalvefen.notchlib.base.NotchScreenSupport;
import com.jalvefen.notchlib.base.SetNotFullScreenRunnable;
import com.jalvefen.notchlib.phone.CommonScreen;
import com.jalvefen.notchlib.phone.HuaWeiNotch;
import com.jalvefen.notchlib.phone.OppoNotch;
import com.jalvefen.notchlib.phone.PVerPhone;
import com.jalvefen.notchlib.phone.SansungPunchHoleNotch;
import com.jalvefen.notchlib.phone.VivoNotch;
import com.jalvefen.notchlib.phone.XiaoMiNotch;

import java.lang.reflect.Field;

public class NotchLibMain {
    /**
     * Read once when the class loads; createSupporter compares it against O and P.
     */
    private static final int CURRENT_SDK = Build.VERSION.SDK_INT;
    private Activity _unityActivity;
    NotchScreenSupport _supporter = null;


    /**
     * Reads the static field by reflection, so the class object passed as receiver is ignored; a
     * failed lookup leaves the cache null and the next call tries again.
     */
    Activity getActivity() {
        if (_unityActivity == null) {
            try {
                Class<?> unityPlayerClass = Class.forName ("com.unity3d.player.UnityPlayer");
                Field currentActivityField = unityPlayerClass.getDeclaredField("currentActivity");
                _unityActivity = (Activity)currentActivityField.get(unityPlayerClass);
            } catch (ClassNotFoundException |IllegalAccessException |NoSuchFieldException ex) {
            }
        }

        return _unityActivity;
    }

    /**
     * Created on first use and kept, so the vendor checks in createSupporter run only once per
     * instance.
     */
    NotchScreenSupport getNotchSupport() {
        if (_supporter == null) {
            _supporter = createSupporter();
        }
        return _supporter;
    }

    public int API_GetNotchHeight() {
        NotchScreenSupport support = getNotchSupport();
        Activity activity          = getActivity();
        Window   window            = activity.getWindow();

        if (support.isNotchScreen(window)) {
            return  support.getNotchHeight(window);
        }

        return 0;
    }

    public void API_InitNotchSetting() {
        NotchScreenSupport support = getNotchSupport();
        Activity activity          = getActivity();
        Window   window            = activity.getWindow();

        Log.i("NotchLib", "API_InitNotchSetting");
        if (support.isNotchScreen(window)) {
            // The runnable's fields are filled before posting, and runOnUiThread makes the window
            // change run on the activity's UI thread whatever thread calls this method.
            SetNotFullScreenRunnable runnable = new SetNotFullScreenRunnable();

            runnable.support = support;
            runnable.window  = window;
            activity.runOnUiThread(runnable);
        }
    }

    /**
     * First match wins. Below O every device gets CommonScreen. On O and O_MR1 the vendor checks
     * run in the order written, so a Huawei phone on SDK 27 gets HuaWeiNotch and an unmatched one
     * gets CommonScreen. P and above always use PVerPhone.
     */
    NotchScreenSupport createSupporter() {
        if (CURRENT_SDK < Build.VERSION_CODES.O) {
            return new CommonScreen();
        }
        else if (CURRENT_SDK < Build.VERSION_CODES.P) {
            DeviceHelper helper = DeviceHelper.getInstance();
            return helper.isHuaWei() ? new HuaWeiNotch() :
                    helper.isMiui()  ? new XiaoMiNotch() :
                            helper.isOppo()  ? new OppoNotch() :
                                    helper.isVivo()  ? new VivoNotch() :
                                            helper.isSamsung() ? new SansungPunchHoleNotch() :
                                                    new CommonScreen();
        } else {
            // Android P
            return new PVerPhone();
        }
    }
}
