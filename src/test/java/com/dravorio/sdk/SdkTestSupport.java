package com.dravorio.sdk;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.dravorio.sdk.account.AccountRequest;
import com.dravorio.sdk.account.PZUserInfo;
import com.dravorio.sdk.payment.PZOrder;
import com.dravorio.sdk.payment.PZProduct;
import com.dravorio.sdk.server.AccountServerStandIn;
import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;

/**
 * What the tests share: a started host (activity, account server, logged-out SDK), waiting for
 * results that come back on the UI thread, and the messages Unity was sent.
 */
public class SdkTestSupport {

    private static final ByteArrayOutputStream UNITY_OUT = new ByteArrayOutputStream();
    private static PrintStream sTee;

    /**
     * A visible activity that Unity would hand over, with no user logged in.
     */
    public static Activity startHost() throws Exception {
        AccountServerStandIn.start();
        Field currentUser = AccountRequest.class.getDeclaredField("sCurrentUser");
        currentUser.setAccessible(true);
        currentUser.set(null, null);
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        return UnityPlayer.currentActivity;
    }

    /**
     * Runs the UI thread until the value is there; fails after ten seconds.
     */
    public static <T> T await(Callable<T> value) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        T result;
        while ((result = value.call()) == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertNotNull("no result in time", result);
        return result;
    }

    /**
     * From now on, what is printed is also kept, so that unityMessage can find it.
     */
    public static void listenToUnity() {
        UNITY_OUT.reset();
        if (System.out != sTee) {
            final PrintStream out = System.out;
            sTee = new PrintStream(new OutputStream() {
                @Override
                public void write(int b) {
                    out.write(b);
                    UNITY_OUT.write(b);
                }
            }, true);
            System.setOut(sTee);
        }
    }

    /**
     * The text of the last message Unity's PZSDKCallback got on that method, or null.
     */
    public static String unityMessage(String method) {
        String found = null;
        String prefix = "UnitySendMessage PZSDKCallback " + method + " ";
        for (String line : UNITY_OUT.toString().split("\n")) {
            if (line.startsWith(prefix)) {
                found = line.substring(prefix.length());
            }
        }
        return found;
    }

    /**
     * Keeps the last account or init result; method names which listener method was called.
     */
    public static class Recorder implements PZSDKListener {
        public String method;
        public int code;
        public String message;
        public PZUserInfo user;

        private void record(String method, int code, String message, PZUserInfo user) {
            this.method = method;
            this.code = code;
            this.message = message;
            this.user = user;
        }

        /**
         * Forgets the last result, then waits for the next one.
         */
        public Recorder next() {
            method = null;
            return this;
        }

        public Recorder await() throws Exception {
            return SdkTestSupport.await(new Callable<Recorder>() {
                @Override
                public Recorder call() {
                    return method == null ? null : Recorder.this;
                }
            });
        }

        @Override
        public void onLoginFinish(int code, String message, PZUserInfo userInfo) {
            record("login", code, message, userInfo);
        }

        @Override
        public void onResetFinish(int code, String message, PZUserInfo userInfo) {
            record("reset", code, message, userInfo);
        }

        @Override
        public void onSwitchAccountFinish(int code, String message, PZUserInfo userInfo) {
            record("switch", code, message, userInfo);
        }

        @Override
        public void onBindFinish(int code, String message, PZUserInfo userInfo) {
            record("bind", code, message, userInfo);
        }

        @Override
        public void onUnbindFinish(int code, String message, PZUserInfo userInfo) {
            record("unbind", code, message, userInfo);
        }

        @Override
        public void onSDKInitFinish(int code, String message) {
            record("init", code, message, null);
        }

        @Override
        public void onLogoutFinish(int code, String message) {
        }

        @Override
        public void onPushDeviceToken(String token) {
        }

        @Override
        public void onNotificationClicked(String data) {
        }

        @Override
        public void onLocalizedProducts(int code, String message, List<PZProduct> products) {
        }

        @Override
        public void onPurchasedFinish(PZOrder order) {
        }

        @Override
        public void onPayFinish(int code, String message, PZOrder order) {
        }

        @Override
        public void onRepairOrder(int code, String message, PZOrder order) {
        }
    }
}
