/*
 * Runs the shared PZAccount through each account flow and checks the listener method, code and
 * user that the Recorder catches. The flows are guest (type 1), Facebook (type 10) and Twitter
 * (type 15) login, auto login, reset, switch, bind, update and unbind. Each setUp starts a host
 * with no current user, initialises the platform with the recorder and signs out of both social
 * libraries. Social sign-ins are scripted beforehand with personSignsInAs, personCancels or
 * personFails. Successful flows are awaited with next().await(), while error codes are asserted
 * right after the call, so errors are reported before the call returns.
 */
package com.dravorio.sdk.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import com.dravorio.sdk.PZPlatform;
import com.dravorio.sdk.SdkTestSupport;
import com.dravorio.sdk.SdkTestSupport.Recorder;
import com.dravorio.sdk.twitter.PZTwitterHelper;
import com.facebook.login.LoginManager;
import com.twitter.sdk.android.core.TwitterCore;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PZAccountTest {

    /**
     * Static, so the count goes on across the fresh instance JUnit makes for each test, and the
     * ids stay distinct.
     */
    private static int sAccounts;

    private final Recorder recorder = new Recorder();
    /**
     * A singleton, so state set on it in one test, such as the initialized flag, is seen by the
     * next.
     */
    private final PZAccount account = PZAccount.getInstance();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        activity = SdkTestSupport.startHost();
        // Without this init, account calls report 10003, as callsBeforeInitReport10003 shows.
        PZPlatform.getInstance().init(activity, recorder);
        // Signing out keeps a social session left by an earlier test from answering this test's
        // sign-in.
        LoginManager.getInstance().logOut();
        PZTwitterHelper.getInstance().logout();
    }

    // A social account that no earlier test has used.
    private static String newAccount() {
        return "social-" + (++sAccounts);
    }

    /**
     * next() clears the last result first, so the await cannot return an older one.
     */
    private PZUserInfo guestLogin() throws Exception {
        account.login(activity, 1);
        return recorder.next().await().user;
    }

    /**
     * Binds the logged-in user to a new Facebook account with the flag false, checks for code 0
     * and leaves the result in recorder.
     */
    private String bindFacebook() throws Exception {
        String id = newAccount();
        LoginManager.personSignsInAs(id);
        account.bindAccount(activity, 10, false);
        assertEquals(0, recorder.next().await().code);
        return id;
    }

    @Test
    public void guestLoginMakesTheUserCurrentAndSavesIt() throws Exception {
        assertFalse(account.isLogin());
        account.login(activity, 1);
        recorder.next().await();
        assertEquals("login", recorder.method);
        assertEquals(0, recorder.code);
        assertTrue(account.isLogin());
        assertEquals(recorder.user.getUserId(), account.getCurrentUserInfo().getUserId());
        // The user is also saved on the device, and a second guest login gives back the same user
        // id.
        assertEquals(recorder.user.getUserId(), account.getOfflineUser(activity).getUserId());
        assertNull(recorder.user.getFacebookSocialData());
        assertEquals(recorder.user.getUserId(), guestLogin().getUserId());
    }

    @Test
    public void socialLoginGivesAUserBoundToThatAccount() throws Exception {
        String facebookId = newAccount();
        LoginManager.personSignsInAs(facebookId);
        account.login(activity, 10);
        assertEquals(facebookId, recorder.next().await().user.getFacebookSocialData().getId());
        assertTrue(account.isBound(10));

        String twitterId = newAccount();
        TwitterCore.personSignsInAs(twitterId);
        account.login(activity, 15);
        assertEquals(twitterId, recorder.next().await().user.getTwitterSocialData().getId());
        assertTrue(account.isBound(15));
        // After the Twitter login the current user is bound to Twitter only, so type 10 reports
        // unbound.
        assertFalse(account.isBound(10));
    }

    @Test
    public void autoLoginReplaysTheSavedType() throws Exception {
        String facebookId = newAccount();
        LoginManager.personSignsInAs(facebookId);
        account.login(activity, 10);
        String userId = recorder.next().await().user.getUserId();

        // Type 0 repeats the type saved by the last login, here 10, which is kept under "type" in
        // the account preferences.
        account.login(activity, 0);
        assertEquals(userId, recorder.next().await().user.getUserId());
        assertEquals("login", recorder.method);
        assertEquals(10, activity.getSharedPreferences("com.dravorio.sdk.account", Context.MODE_PRIVATE).getInt("type", 0));
    }

    @Test
    public void resetGivesTheDeviceAFreshGuest() throws Exception {
        String before = guestLogin().getUserId();
        account.resetAccount(activity);
        recorder.next().await();
        assertEquals("reset", recorder.method);
        assertNotEquals(before, recorder.user.getUserId());
        assertEquals(recorder.user.getUserId(), guestLogin().getUserId());
    }

    @Test
    public void switchKeepsOrAsksAgainForTheSocialAccount() throws Exception {
        String first = newAccount();
        LoginManager.personSignsInAs(first);
        account.login(activity, 10);
        String firstUser = recorder.next().await().user.getUserId();

        String second = newAccount();
        LoginManager.personSignsInAs(second);
        // With true the open Facebook session is kept and the first account's user comes back;
        // with false below, the sign-in is asked again and picks up the second account as a new
        // user.
        account.switchAccount(activity, 10, true);
        assertEquals(firstUser, recorder.next().await().user.getUserId());

        account.switchAccount(activity, 10, false);
        recorder.next().await();
        assertEquals("switch", recorder.method);
        assertEquals(second, recorder.user.getFacebookSocialData().getId());
        assertNotEquals(firstUser, recorder.user.getUserId());
    }

    @Test
    public void bindThenUpdateTheBindingThenUnbind() throws Exception {
        String userId = guestLogin().getUserId();
        bindFacebook();
        assertEquals(userId, recorder.user.getUserId());
        assertTrue(account.isBound(10));

        String other = newAccount();
        LoginManager.personSignsInAs(other);
        // Signing out after scripting the new account makes updateBind sign in again, so the
        // binding moves to that account.
        LoginManager.getInstance().logOut();
        account.updateBind(activity, 10);
        assertEquals(other, recorder.next().await().user.getFacebookSocialData().getId());

        account.unbindAccount(activity, 10);
        recorder.next().await();
        assertEquals("unbind", recorder.method);
        assertEquals(0, recorder.code);
        assertFalse(account.isBound(10));
    }

    @Test
    public void callsBeforeInitReport10003() throws Exception {
        // Clears the private flag by reflection; finally sets it back because later tests use the
        // same singleton.
        Field initialized = PZAccount.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.set(account, false);
        try {
            account.login(activity, 1);
            // The reset is checked by method too, since its code alone could be left over from the
            // login.
            assertEquals(10003, recorder.code);
            account.resetAccount(activity);
            assertEquals("reset", recorder.method);
            assertEquals(10003, recorder.code);
        } finally {
            initialized.set(account, true);
        }
    }

    @Test
    public void withoutNetworkSocialCallsReport10000() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info the device counts as offline, and social calls stop with
        // 10000.
        shadowOf(manager).setActiveNetworkInfo(null);
        account.login(activity, 10);
        assertEquals(10000, recorder.code);
        account.bindAccount(activity, 15, true);
        assertEquals("bind", recorder.method);
        assertEquals(10000, recorder.code);
    }

    @Test
    public void bindingNeedsALoggedInUser() throws Exception {
        // A Facebook account is ready, but no user is logged in, so both bind and update end with
        // 21001.
        LoginManager.personSignsInAs(newAccount());
        account.bindAccount(activity, 10, true);
        assertEquals(21001, recorder.code);
        account.updateBind(activity, 15);
        assertEquals(21001, recorder.code);
    }

    @Test
    public void unbindNeedsTheBoundAccount() throws Exception {
        guestLogin();
        account.unbindAccount(activity, 10);
        assertEquals(20016, recorder.code);

        bindFacebook();
        // A different Facebook account signs in for the unbind, which ends with 40001 and leaves
        // the binding in place.
        LoginManager.personSignsInAs(newAccount());
        account.unbindAccount(activity, 10);
        assertEquals(40001, recorder.code);
        assertTrue(account.isBound(10));
    }

    @Test
    public void twitterCancelAndErrorHaveTheirOwnCodes() throws Exception {
        // A cancelled Twitter sign-in gives 41002, and a failed one gives 41001 with the failure's
        // text as the message.
        TwitterCore.personCancels();
        account.login(activity, 15);
        assertEquals(41002, recorder.code);

        TwitterCore.personFails("rate limited");
        account.login(activity, 15);
        assertEquals(41001, recorder.code);
        assertEquals("rate limited", recorder.message);

        guestLogin();
        String twitterId = newAccount();
        TwitterCore.personSignsInAs(twitterId);
        account.bindAccount(activity, 15, false);
        assertEquals(twitterId, recorder.next().await().user.getTwitterSocialData().getId());
        // Unbind goes through the Twitter sign-in as well, so the scripted failure ends it with
        // 41001 under the unbind method.
        TwitterCore.personFails("rate limited");
        account.unbindAccount(activity, 15);
        assertEquals("unbind", recorder.method);
        assertEquals(41001, recorder.code);
    }
}
