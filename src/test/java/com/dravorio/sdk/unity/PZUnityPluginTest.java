/*
 * Calls PZUnityPlugin as Unity would and reads back what Unity was sent, through the lines
 * SdkTestSupport captures; most messages are JSON with a code field. Login, history orders and the
 * web view close are awaited. The deep link, notification state and empty-url error are read at
 * once, so those are sent before the call returns.
 */
package com.dravorio.sdk.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.webkit.WebView;

import com.dorravel.xigua.resources.R;
import com.dravorio.sdk.SdkTestSupport;
import com.dravorio.sdk.account.PZAccount;
import com.dravorio.sdk.server.AccountServerStandIn;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PZUnityPluginTest {

    private final PZUnityPlugin plugin = new PZUnityPlugin();

    @Before
    public void setUp() throws Exception {
        SdkTestSupport.startHost();
        // Capture starts before init, so the init result sent to PassportInitCallback is kept for
        // the first test.
        SdkTestSupport.listenToUnity();
        plugin.init();
    }

    /**
     * Waits up to ten seconds for the last message on that method and parses it as JSON; a message
     * that is not JSON throws here.
     */
    private static JSONObject awaitUnity(final String method) throws Exception {
        return new JSONObject(SdkTestSupport.await(new Callable<String>() {
            @Override
            public String call() {
                return SdkTestSupport.unityMessage(method);
            }
        }));
    }

    @Test
    public void initAndGuestLoginReachUnity() throws Exception {
        assertEquals(0, awaitUnity("PassportInitCallback").getInt("code"));

        plugin.login(1);
        JSONObject result = awaitUnity("PassportCallback");
        assertEquals(0, result.getInt("type"));
        assertEquals(0, result.getInt("code"));
        assertTrue(plugin.isLogin());
        assertEquals(result.getJSONObject("user").getString("userId"), PZAccount.getInstance().getCurrentUserInfo().getUserId());
    }

    @Test
    public void historyOrdersReachUnity() throws Exception {
        plugin.login(1);
        String userId = awaitUnity("PassportCallback").getJSONObject("user").getString("userId");
        // The order holds only an id and a currency, and both come back unchanged as the first
        // entry of "orders".
        AccountServerStandIn.recordOrder(userId, new JSONObject().put("orderId", "o-7").put("currency", "USD"));

        plugin.historyOrders(10);
        JSONObject order = awaitUnity("HistoryOrdersCallback").getJSONArray("orders").getJSONObject(0);
        assertEquals("o-7", order.getString("orderId"));
        assertEquals("USD", order.getString("currency"));
    }

    @Test
    public void deepLinkAndNotificationStateReachUnity() throws Exception {
        String url = "game://open?item=7&from=mail";
        PZUnityPlugin.unitySendDeepLinkMessage(url);
        // The link reaches Unity as the raw text, not wrapped in JSON.
        assertEquals(url, SdkTestSupport.unityMessage("DeepLinkCallback"));

        plugin.checkNotificationEnable();
        assertEquals("true", SdkTestSupport.unityMessage("HasGrantedCallback"));
    }

    @Test
    public void webViewShowsTheUrlAndItsCloseReachesUnity() throws Exception {
        plugin.showWebView("https://game.test/notice");
        Dialog dialog = ShadowDialog.getLatestDialog();
        WebView webView = (WebView) dialog.findViewById(R.id.webView);
        assertEquals("https://game.test/notice", shadowOf(webView).getLastLoadedUrl());
        // Nothing reaches Unity while the page is open; only closing it reports.
        assertNull(SdkTestSupport.unityMessage("WebViewCallback"));

        dialog.findViewById(R.id.close).performClick();
        // The dismiss listener runs from the main looper, so the close, with code 0, is only
        // reported after idling.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, new JSONObject(SdkTestSupport.unityMessage("WebViewCallback")).getInt("code"));
    }

    @Test
    public void emptyUrlReports10002AndShowsNothing() throws Exception {
        plugin.showWebView("");
        assertEquals(10002, new JSONObject(SdkTestSupport.unityMessage("WebViewCallback")).getInt("code"));
        // An empty URL is refused before any dialog is built.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
