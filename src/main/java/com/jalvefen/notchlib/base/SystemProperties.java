/*
 * Singleton that looks up android.os.SystemProperties.get(String) by reflection once, when the
 * instance is built at class load, and exposes it as get.
 */
package com.jalvefen.notchlib.base;

import android.util.Log;

import java.lang.reflect.Method;

public class SystemProperties {

    private static final String TAG = "SystemProperties";

    private final static SystemProperties ourInstance = new SystemProperties();

    public static SystemProperties getInstance() {
        return ourInstance;
    }
    /**
     * Has no initializer, so the value the constructor stores while ourInstance is being built is
     * kept; an explicit initializer here would run later and overwrite it.
     */
    private static Method getStringProperty;

    private SystemProperties() {
        Class classType = getClass("android.os.SystemProperties");
        getStringProperty = getMethod(classType);
    }

    /**
     * Tries Class.forName first, then the system class loader, and returns null if both fail.
     */
    private Class getClass(String className){
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            Log.e(TAG,e.getMessage());
        }
        try {
            return ClassLoader.getSystemClassLoader().loadClass(className);
        } catch (ClassNotFoundException e) {
            Log.e(TAG,e.getMessage());
        }
        return null;
    }
    /**
     * Returns null when the class is null or has no public get(String).
     */
    private Method getMethod(Class classType){
        Method method = null;
        try {
            if(classType!=null)
                method = classType.getMethod("get", String.class);
        } catch (Exception e) {
            Log.e(TAG,e.getMessage());
        }
        return method;
    }

    /**
     * Returns the trimmed property value; a null key, a missing method, a null result or any
     * reflection failure all give "".
     */
    public final String get(String key) {
        if(key==null){
            return "";
        }
        try {
            String ret = null;
            if(getStringProperty!=null)
                ret = (String)getStringProperty.invoke(null, key);
            if (ret != null) {
                return ret.trim();
            }
        } catch (Exception e) {
        }
        return "";
    }
}
