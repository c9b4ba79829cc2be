package com.dravorio.sdk.utils;

public class PZUtils {

    /**
     * Twitter sign-in is optional: it is supported when the Twitter library is on the class path.
     */
    public static boolean isTwitterSupported() {
        try {
            Class.forName("com.twitter.sdk.android.core.TwitterCore");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
