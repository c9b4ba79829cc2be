package com.jalvefen.notchlib.base;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

/**
 * Tells device makers apart: by Build.MANUFACTURER, and MIUI by the version property it sets.
 */
public class DeviceHelper {

    private final static DeviceHelper ourInstance = new DeviceHelper();

    public static DeviceHelper getInstance() {
        return ourInstance;
    }

    private DeviceHelper() {
    }

    public boolean isHuaWei() {
        return isManufacturer("HUAWEI");
    }

    public boolean isMiui() {
        return !TextUtils.isEmpty(SystemProperties.getInstance().get("ro.miui.ui.version.name"));
    }

    public boolean isOppo() {
        return isManufacturer("OPPO");
    }

    public boolean isVivo() {
        return isManufacturer("vivo");
    }

    public boolean isSamsung() {
        return isManufacturer("samsung");
    }

    private boolean isManufacturer(String name) {
        return name.equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * The framework's status bar height in pixels, or 0 where the dimension is absent.
     */
    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
