package com.dravorio.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.dorravel.xigua.resources.R;
import com.dravorio.sdk.server.AccountServerStandIn;
import com.dravorio.sdk.unity.PZUnityPlugin;
import com.facebook.login.LoginManager;
import com.jalvefen.notchlib.NotchLibMain;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Plays Unity's part: it hands the SDK an activity, creates the plugin and calls it as a game
 * would. Every message Unity gets is printed as "UnitySendMessage PZSDKCallback method text".
 * Run it with: mvn -q test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    private static String waitForUnity(final String method) throws Exception {
        return SdkTestSupport.await(new Callable<String>() {
            @Override
            public String call() {
                return SdkTestSupport.unityMessage(method);
            }
        });
    }

    @Test
    public void playUnity() throws Exception {
        Activity activity = SdkTestSupport.startHost();
        SdkTestSupport.listenToUnity();
        PZUnityPlugin plugin = new PZUnityPlugin();
        plugin.init();

        plugin.login(1);
        String userId = new JSONObject(waitForUnity("PassportCallback")).getJSONObject("user").getString("userId");

        // The player signs in to Facebook as this account when asked.
        LoginManager.personSignsInAs("fb-player-1");
        // Forget the login's message, so that the bind's answer is the one awaited.
        SdkTestSupport.listenToUnity();
        plugin.bindAccount(10, false);
        waitForUnity("PassportCallback");
        System.out.println("bound to Facebook: " + plugin.isBound(10));

        // The store has recorded one purchase of this user.
        AccountServerStandIn.recordOrder(userId, new JSONObject().put("orderId", "order-1")
                .put("productId", "gems_100").put("amount", "0.99").put("currency", "USD"));
        plugin.historyOrders(10);
        waitForUnity("HistoryOrdersCallback");

        plugin.showWebView("https://game.test/notice");
        ShadowDialog.getLatestDialog().findViewById(R.id.close).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        NotchLibMain notch = new NotchLibMain();
        System.out.println("notch height: " + notch.API_GetNotchHeight());
        notch.API_InitNotchSetting();
        System.out.println("window cutout mode: " + activity.getWindow().getAttributes().layoutInDisplayCutoutMode);
    }
}
