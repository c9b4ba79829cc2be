/*
 * Routes login, switch, bind, update-bind, unbind, reset and order-history requests to an
 * AccountRequest, first getting a Facebook or Twitter identity from the social helpers when the
 * request needs one. Integer codes pick the path: 0 auto, 1 guest, 10 Facebook, 15 Twitter.
 * initialize must run before any request method, because mAccountRequest is only created there.
 * Social flows are asynchronous: each helper callback either hands the user info to the matching
 * AccountRequest method or reports an error to the listener's matching finish method. Shared
 * failure codes are 10000 for no network, 41001 for a Twitter error and 41002 for a Twitter
 * cancel.
 */
package com.dravorio.sdk.account;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.dravorio.sdk.common.AuthCallback;
import com.dravorio.sdk.common.SocialUser;
import com.dravorio.sdk.facebook.PZFacebookHelper;
import com.dravorio.sdk.twitter.PZTwitterHelper;
import com.dravorio.sdk.utils.Logger;
import com.dravorio.sdk.utils.PZNetUtils;
import com.dravorio.sdk.utils.PZUtils;

/**
 * Support for authentication and account related matters
 */
public class AccountProcess {

	/**
	 * Built lazily by getInstance. The second null check inside the lock stops two threads that
	 * both passed the first check from each creating an instance.
	 */
	private static AccountProcess _instance;

	public static AccountProcess getInstance() {
		if (_instance == null) {
			synchronized (AccountProcess.class) {
				if (_instance == null) {
					_instance = new AccountProcess();
				}
			}
		}
		return _instance;
	}

	/**
	 * Null until initialize runs. Every request method dereferences it without a check.
	 */
	private AccountRequest mAccountRequest;

	/**
	 * Holds config.isDebug() from the most recent initialize call.
	 */
	private boolean isSandbox;

	/**
	 * Initialization
	 * @param config
	 */
	synchronized void initialize(AccountConfig config) {
		isSandbox = config.isDebug();
		// Each call replaces the request object, so later requests use the newest config.
		mAccountRequest = new AccountRequest(config);
	}

	boolean isSandbox(){
		return isSandbox;
	}

	// loginType: 0 auto, 1 guest, 10 Facebook, 15 Twitter
	void handleLogin(Activity activity,int loginType,PZAccountListener listener){
		// A code not listed here matches no case, so nothing happens and the listener is never
		// called. For 15 without the Twitter library, only an error is logged and the listener
		// also gets no callback.
		switch (loginType){
			case 0:
				autoLogin(activity,listener);
				break;
			case 1:
				guestLogin(activity,listener);
				break;
			case 10:
				socialLogin(activity,loginType,listener);
				break;
			case 15:
				if (PZUtils.isTwitterSupported()){
					socialLogin(activity,loginType,listener);
				} else {
					Logger.e("Twitter library loss !");
				}
				break;
		}
	}

	/**
	 * Guest login
	 * @param activity context
	 * @param listener callback after call
	 */
	private void guestLogin(Activity activity,final PZAccountListener listener){
		mAccountRequest.doLogin(activity, listener);
	}

	/**
	 * auto login
	 * @param activity context
	 * @param listener callback after call
	 */
	private void autoLogin(Activity activity,PZAccountListener listener){
		// Reads the login type saved under "type". When nothing is saved it defaults to 1, so a
		// first run becomes a guest login. A saved 10, for example, is dispatched again through
		// handleLogin as a Facebook login.
		SharedPreferences sp = activity.getSharedPreferences("com.dravorio.sdk.account", Context.MODE_PRIVATE);
		int sessionSource = sp.getInt("type", 1);
		handleLogin(activity,sessionSource,listener);
	}

	/**
	 * Social network account login
	 * @param activity context
	 * @param socialType 10 (Facebook) or 15 (Twitter)
	 * @param listener callback after login
	 */
	private void socialLogin(final Activity activity, final int socialType, final PZAccountListener listener){
		// Fails early with 10000 before any social helper is contacted. The listener is called
		// here without a null check, unlike in the branches below.
		if (!PZNetUtils.isNetworkAvailable(activity)){
			listener.onLoginFinish(10000,"Net is not available!Please try later.",null);
			return;
		}
		// Proceeds to the server login only when errorCode is 0 and userInfo is present. Otherwise
		// the helper's own code and message go to the listener unchanged.
		PZFacebookHelper.FBLoginListener fbListener = new PZFacebookHelper.FBLoginListener() {
			@Override
			public void onLoginFinish(int errorCode, String errorMessage, PZFacebookHelper.FBUserInfo userInfo) {
				if (errorCode == 0 && userInfo != null){
					mAccountRequest.socialLoginExecute(activity, socialType, userInfo, listener);
				} else {
					if (listener != null){
						listener.onLoginFinish(errorCode, errorMessage,null);
					}
				}
			}
		};
		switch (socialType){
			case 10:
				PZFacebookHelper.getInstance().acquireUserInfo(activity,fbListener);
				break;
			case 15:
				// This case has no isTwitterSupported check here; handleLogin checks it before
				// reaching this point. A Throwable is reported as 41001 with its message, and a
				// cancel is reported as 41002.
				PZTwitterHelper.getInstance().acquireUserInfo(activity, new AuthCallback() {
					@Override
					public void onSuccess(SocialUser userInfo) {
						mAccountRequest.socialLoginExecute(activity, socialType, userInfo, listener);
					}

					@Override
					public void onError(Throwable e) {
						if (listener != null){
							listener.onLoginFinish(41001, e.getMessage(), null);
						}
					}

					@Override
					public void onCancel() {
						if (listener != null){
							listener.onLoginFinish(41002, "Twitter login cancel", null);
						}
					}
				});
				break;
			default:
				Logger.w("Only support facebook and twitter social login !!");
				break;
		}
	}

	/**
	 * Reset the account
	 * @param activity context
	 * @param listener callback after call
	 */
	void resetAccount(Activity activity,String ex,final PZAccountListener listener){
		mAccountRequest.resetAccountExecute(activity,ex, listener);
	}

	/**
	 * With keepLogin true, the current social session is reused through acquireUserInfo. With
	 * false, the helper is logged out first, so the user goes through a new login, and the
	 * resulting identity is sent to switchAccountExecute.
	 */
	void switchAccount(final Activity activity, final int socialType, boolean keepLogin, final PZAccountListener listener){
		if (!PZNetUtils.isNetworkAvailable(activity)){
			listener.onSwitchAccountFinish(10000,"Net is not available!Please try later.",null);
			return;
		}
		PZFacebookHelper.FBLoginListener fbListener = new PZFacebookHelper.FBLoginListener() {
			@Override
			public void onLoginFinish(int errorCode, String errorMessage, PZFacebookHelper.FBUserInfo userInfo) {
				if (errorCode == 0 && userInfo != null){
					mAccountRequest.switchAccountExecute(activity, socialType, userInfo, listener);
				} else {
					if (listener != null){
						listener.onSwitchAccountFinish(errorCode, errorMessage,null);
					}
				}
			}
		};
		switch (socialType){
			case 10:
				if (keepLogin){
					PZFacebookHelper.getInstance().acquireUserInfo(activity,fbListener);
				} else {
					// Logout comes before login so that login starts without the previous Facebook
					// session.
					PZFacebookHelper.getInstance().logout();
					PZFacebookHelper.getInstance().login(activity,fbListener);
				}
				break;
			case 15:
				if (PZUtils.isTwitterSupported()){
					if (!keepLogin){
						// Clears the Twitter session before acquireUserInfo, so the call below has
						// no stored session to return.
						PZTwitterHelper.getInstance().logout();
					}
					PZTwitterHelper.getInstance().acquireUserInfo(activity, new AuthCallback() {
						@Override
						public void onSuccess(SocialUser userInfo) {
							mAccountRequest.switchAccountExecute(activity, socialType, userInfo, listener);
						}

						@Override
						public void onError(Throwable e) {
							if (listener != null){
								listener.onSwitchAccountFinish(41001, e.getMessage(), null);
							}
						}

						@Override
						public void onCancel() {
							if (listener != null){
								listener.onSwitchAccountFinish(41002, "Twitter login cancel", null);
							}
						}
					});
				} else {
					Logger.e("Twitter library loss !");
				}
				break;
			default:
				Logger.w("Only support switch facebook or twitter!");
				break;
		}
	}

	/**
	 * Follows the same social flow as switchAccount, but the user must already be logged in to the
	 * SDK. The network check runs first, then the login check, which fails with 21001 before any
	 * helper is touched.
	 */
	void bindAccount(final Activity activity, final int socialType, boolean keepLogin, final PZAccountListener listener){
		if (!PZNetUtils.isNetworkAvailable(activity)){
			listener.onBindFinish(10000,"Net is not available!Please try later.",null);
			return;
		}
		if (!PZAccount.getInstance().isLogin()){
			if (listener != null){
				listener.onBindFinish(21001,"User not logged in !",null);
			}
			return;
		}
		PZFacebookHelper.FBLoginListener fbListener = new PZFacebookHelper.FBLoginListener() {
			@Override
			public void onLoginFinish(int errorCode, String errorMessage, PZFacebookHelper.FBUserInfo userInfo) {
				if (errorCode == 0 && userInfo != null){
					mAccountRequest.bindAccountExecute(activity, socialType, userInfo, listener);
				} else {
					if (listener != null){
						listener.onBindFinish(errorCode, errorMessage,null);
					}
				}
			}
		};
		switch (socialType){
			case 10:
				if (keepLogin){
					PZFacebookHelper.getInstance().acquireUserInfo(activity,fbListener);
				} else {
					PZFacebookHelper.getInstance().logout();
					PZFacebookHelper.getInstance().login(activity,fbListener);
				}
				break;
			case 15:
				if (PZUtils.isTwitterSupported()){
					if (!keepLogin){
						PZTwitterHelper.getInstance().logout();
					}
					PZTwitterHelper.getInstance().acquireUserInfo(activity, new AuthCallback() {
						@Override
						public void onSuccess(SocialUser userInfo) {
							mAccountRequest.bindAccountExecute(activity, socialType, userInfo, listener);
						}

						@Override
						public void onError(Throwable e) {
							if (listener != null){
								listener.onBindFinish(41001, e.getMessage(), null);
							}
						}

						@Override
						public void onCancel() {
							if (listener != null){
								listener.onBindFinish(41002, "Twitter login cancel", null);
							}
						}
					});
				} else {
					Logger.e("Twitter library loss !");
				}
				break;
			default:
				Logger.w("Only support bind facebook and twitter!");
				break;
		}
	}

	/**
	 * Unlike bind, this never logs out the social helper. It binds whatever identity
	 * acquireUserInfo returns from the current session, and failures use onBindFinish.
	 */
	void updateBind(final Activity activity, final int socialType, final PZAccountListener listener){
		if (!PZNetUtils.isNetworkAvailable(activity)){
			listener.onBindFinish(10000,"Net is not available!Please try later.",null);
			return;
		}
		if (!PZAccount.getInstance().isLogin()){
			if (listener != null){
				listener.onBindFinish(21001,"User not logged in !",null);
			}
			return;
		}
		switch (socialType){
			case 10:
				PZFacebookHelper.getInstance().acquireUserInfo(activity, new PZFacebookHelper.FBLoginListener() {
					@Override
					public void onLoginFinish(int errorCode, String errorMessage, PZFacebookHelper.FBUserInfo userInfo) {
						if (errorCode == 0 && userInfo != null){
							mAccountRequest.executeUpdateBind(activity,socialType,userInfo,listener);
						} else {
							if (listener != null){
								listener.onBindFinish(errorCode, errorMessage,null);
							}
						}
					}
				});
				break;
			case 15:
				if (PZUtils.isTwitterSupported()){
					PZTwitterHelper.getInstance().acquireUserInfo(activity, new AuthCallback() {
						@Override
						public void onSuccess(SocialUser userInfo) {
							mAccountRequest.executeUpdateBind(activity, socialType, userInfo, listener);
						}

						@Override
						public void onError(Throwable e) {
							if (listener != null){
								listener.onBindFinish(41001, e.getMessage(), null);
							}
						}

						@Override
						public void onCancel() {
							if (listener != null){
								listener.onBindFinish(41002, "Twitter login cancel", null);
							}
						}
					});
				} else {
					Logger.e("Twitter library loss !");
				}
				break;
			default:
				Logger.w("Only support bind facebook and twitter!");
				break;
		}
	}

	/**
	 * Forces a new social login and compares the identity it returns with the one stored in the
	 * current user info. A mismatch or a missing binding gives 40001, and only a match reaches
	 * unbindAccountExecute. There is no SDK login check here, and a socialType other than 10 or 15
	 * only logs a warning.
	 */
	void unbindAccount(final Activity activity, final int socialType, final PZAccountListener listener) {
		if (!PZNetUtils.isNetworkAvailable(activity)){
			listener.onUnbindFinish(10000,"Net is not available!Please try later.",null);
			return;
		}
		if (socialType == 10) {
			PZFacebookHelper.getInstance().logout();
			PZFacebookHelper.getInstance().login(activity, new PZFacebookHelper.FBLoginListener() {
				@Override
				public void onLoginFinish(int errorCode, String errorMessage, PZFacebookHelper.FBUserInfo userInfo) {
					if (errorCode == 0 && userInfo != null){
						// Compares the bound Facebook id with the newly logged-in id through
						// equals. Example: bound "A" and login as "B" gives 40001 with no server
						// call.
						if (AccountRequest.getCurrentUserInfo().getFacebookSocialData() != null) {
							if (!AccountRequest.getCurrentUserInfo().getFacebookSocialData().getId().equals(userInfo.getId())) {
								if (listener != null) {
									listener.onUnbindFinish(40001, "unbind social account do not match with current social account", null);
								}
							} else {
								mAccountRequest.unbindAccountExecute(activity, socialType, userInfo, listener);
							}
						} else {
							Logger.d("facebook unbind userInfo message not found!");
							if (listener != null) {
								listener.onUnbindFinish(40001, "Current user not bind facebook !", null);
							}
						}
					} else {
						if (listener != null) {
							listener.onUnbindFinish(errorCode, errorMessage,null);
						}
					}
				}
			});
		} else if (socialType == 15) {
			if (PZUtils.isTwitterSupported()){
				PZTwitterHelper.getInstance().logout();
				// Logs out first, so acquireUserInfo has to produce a new Twitter identity instead
				// of the cached one.
				PZTwitterHelper.getInstance().acquireUserInfo(activity, new AuthCallback() {
					@Override
					public void onSuccess(SocialUser userInfo) {
						// When onSuccess delivers null, none of the branches run and the listener
						// receives no callback.
						if (userInfo != null) {
							if (AccountRequest.getCurrentUserInfo().getTwitterSocialData() != null) {
								// The Twitter match uses the SocialUser's userId field against the
								// bound id, the same rule as the Facebook branch.
								if (!AccountRequest.getCurrentUserInfo().getTwitterSocialData().getId().equals(userInfo.userId)) {
									if (listener != null) {
										listener.onUnbindFinish(40001, "unbind social account do not match with current social account", null);
									}
								} else {
									mAccountRequest.unbindAccountExecute(activity, socialType, userInfo, listener);
								}
							} else {
								Logger.d("twitter unbind userInfo message not found!");
								if (listener != null) {
									listener.onUnbindFinish(40001, "Current user not bind twitter !", null);
								}
							}
						}
					}

					@Override
					public void onError(Throwable e) {
						if (listener != null){
							listener.onUnbindFinish(41001, e.getMessage(), null);
						}
					}

					@Override
					public void onCancel() {
						if (listener != null){
							listener.onUnbindFinish(41002, "Twitter login cancel", null);
						}
					}
				});
			} else {
				Logger.e("Twitter library loss !");
			}
		} else {
			Logger.w("Only support unbind facebook or twitter account !");
		}
	}

	void historyOrders(Activity activity,int socialType,PZAccount.OnHistoryOrdersListener listener){
		// Hands the request straight to AccountRequest. There is no network check and no login
		// check here, unlike the social flows.
		mAccountRequest.doQueryHistoryOrders(activity,socialType,listener);
	}
}
