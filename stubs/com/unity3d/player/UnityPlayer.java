package com.unity3d.player;

import android.app.Activity;

/**
 * Stand-in for Unity's player, the host program that loads this SDK; Unity is not rebuilt here.
 * The host sets currentActivity, and every message sent to Unity is printed, one line each.
 */
public class UnityPlayer {

    public static Activity currentActivity;

    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        System.out.println("UnitySendMessage " + gameObject + " " + methodName + " " + message);
    }
}
