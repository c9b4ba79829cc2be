package com.dravorio.sdk.account;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.dravorio.sdk.PZPlatform;
import com.dravorio.sdk.payment.PZOrder;
import com.dravorio.sdk.utils.Logger;
import com.dravorio.sdk.utils.PZUtils;

import java.util.List;

/**
 * Support for authentication and account related matters
 */
public class PZAccount {

	private PZAccountListener mAccountListener = null;
	private boolean initialized = false;
	
	private PZAccount(){
    }

	/**
	 * The holder class is loaded on the first getInstance, so class initialization gives one
	 * instance without explicit locking.
	 */
	private static final class PZAccountHolder{
		private static PZAccount INSTANCE = new PZAccount();
	}

	public static PZAccount getInstance(){
		return PZAccountHolder.INSTANCE;
	}


	/**
	 * Initialize the account system
	 * @param context
	 * @param config
     */
	public void init(Context context, AccountConfig config, PZAccountListener listener){
		// Each init call replaces the listener that every later operation reports to. The wrapper
		// is initialized only on the first call.
		mAccountListener = listener;
		if (!initialized){
			new PZAccountWrapper().init(context, config);
		}
		initialized =true;
	}

	/**
	 * Account Login
	 * @param loginType Login/Register -> 0 auto \ 1 guest \ 10 Facebook \ 15 Twitter
     */
	public void login(Activity activity,int loginType){
		if(initialized){
			AccountProcess.getInstance().handleLogin(activity,loginType,mAccountListener);
		} else {
			if (mAccountListener != null){
				// 10003 means init has not been called yet.
				mAccountListener.onLoginFinish(10003, "PZAccount not initialize !", null);
			}
		}
	}


	public void resetAccount(Activity activity){
		if(initialized){
			// The one-argument reset passes an empty ex.
			resetAccount(activity,"");
		} else {
			if (mAccountListener != null){
				mAccountListener.onResetFinish(10003, "PZAccount not initialize !", null);
			}
		}
	}

	/**
	 * Account reset settings
	 */
	public void resetAccount(Activity activity,String ex){
		// This overload does not check initialized itself.
		AccountProcess.getInstance().resetAccount(activity,ex,mAccountListener);
	}

	/**
	 * Account association or switching, applicable to the login to the Facebook, Twitter account, you can call this method to switch
	 * @param socialType association/switch-> 10 Facebook \ 15 Twitter
	 * @param keepLogin <code>true</code> means reserving the order Facebook or Twitter login information
	 *                  <code>false</code> do not save the Facebook or Twitter login information
     */
	public void switchAccount(Activity activity,int socialType,boolean keepLogin){
		if(initialized){
			AccountProcess.getInstance().switchAccount(activity, socialType, keepLogin, mAccountListener);
		}else {
			if (mAccountListener != null) {
				mAccountListener.onSwitchAccountFinish(10003, "PZAccount not initialize !", null);
			}
		}
	}

	/**
	 * Binding Account to a third party
	 * @param socialType third platform type -> 10 Facebook \ 15 Twitter
	 * @param keepLogin <code>true</code> means Facebook or Twitter account does not log off
	 */
	public void bindAccount(Activity activity, int socialType, boolean keepLogin){
		// Does not check initialized. The network and login checks happen in AccountProcess.
		AccountProcess.getInstance().bindAccount(activity, socialType,keepLogin, mAccountListener);
	}

	/**
	 * Update binding with the currently signed-in third party account
	 * @param socialType third platform type -> 10 Facebook \ 15 Twitter
	 */
	public void updateBind(final Activity activity, int socialType){
		AccountProcess.getInstance().updateBind(activity, socialType, mAccountListener);
	}

	/**
	 * Unbundling Account
	 * @param socialType third platform type -> 10 Facebook \ 15 Twitter
	 */
	@Deprecated
	public void unbindAccount(final Activity activity,final int socialType){
		// The platform's binding state is checked before any provider sign-in is started. 20016
		// means there is no binding.
		if (PZPlatform.getInstance().isBound(socialType)){
			AccountProcess.getInstance().unbindAccount(activity, socialType, mAccountListener);
		} else {
			// Any type other than 10 is logged as Twitter.
			Logger.w("Current User not bound "+(socialType == 10 ? "Facebook" : "Twitter"));
			if (mAccountListener != null){
				mAccountListener.onUnbindFinish(20016, "Current User not bound !",null);
			}
		}

	}

	/**
	 * If the user is a third-party binding account
	 * @param socialType third platform type -> 10 Facebook \ 15 Twitter
	 * @return <code>true</code> has been bound, <code>false</code> has not been bound or unsupported type
     */
	public boolean isBound(int socialType){
		switch (socialType){
			case 10:
				// Bound means the current user has social data for Facebook with a non-empty ID. A
				// missing user counts as not bound.
				return !(AccountRequest.getCurrentUserInfo() == null ||
						AccountRequest.getCurrentUserInfo().getFacebookSocialData() == null ||
						TextUtils.isEmpty(AccountRequest.getCurrentUserInfo().getFacebookSocialData().getId()));

			case 15:
				// Without the Twitter library, Twitter always reports not bound, whatever the
				// stored data holds.
				if (PZUtils.isTwitterSupported()){
					return !(AccountRequest.getCurrentUserInfo() == null ||
							AccountRequest.getCurrentUserInfo().getTwitterSocialData() == null ||
							TextUtils.isEmpty(AccountRequest.getCurrentUserInfo().getTwitterSocialData().getId()));
				} else {
					return false;
				}
			default:
				return false;
		}
	}
	
	/**
	 * Get the current user information
	 * @return current user information
	 */
	public PZUserInfo getCurrentUserInfo(){
		return AccountRequest.getCurrentUserInfo();
	}
	
	/**
	 * Get offline user information, it cannot get all the information
	 * @param context Context 
	 * @return User information
	 */
	public PZUserInfo getOfflineUser(Context context){
		return AccountRequest.getOfflineUser(context);
	}
	
	/**
	 * Whether the user has logged
	 * @return Whether the user has logged
	 */
	public boolean isLogin(){
		return AccountRequest.isLogin();
	}

	public void historyOrders(Activity activity,int socialType,OnHistoryOrdersListener listener){
		AccountProcess.getInstance().historyOrders(activity,socialType,listener);
	}

	public interface OnHistoryOrdersListener{
		void onHistoryOrders(int errorCode,String errorMsg,List<PZOrder> orderList);
	}
}
