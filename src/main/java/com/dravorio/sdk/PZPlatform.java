package com.dravorio.sdk;

import android.app.Activity;
import android.text.TextUtils;

import com.dravorio.sdk.account.AccountConfig;
import com.dravorio.sdk.account.PZAccount;
import com.dravorio.sdk.aihelp.PZAIHelp;
import com.dravorio.sdk.utils.PZChannelConfig;

/**
 * The SDK's entry: loads the channel config and starts the parts that it sets up.
 */
public class PZPlatform {

    private static PZPlatform _instance;

    private PZPlatform() {
    }

    public static PZPlatform getInstance() {
        if (_instance == null) {
            synchronized (PZPlatform.class) {
                if (_instance == null) {
                    _instance = new PZPlatform();
                }
            }
        }
        return _instance;
    }

    /**
     * The listener gets every account result and, last, onSDKInitFinish. AIHelp is set up only
     * when the config names its appId, appKey and domain.
     */
    public void init(Activity activity, PZSDKListener listener) {
        PZChannelConfig config = PZChannelConfig.getInstance();
        config.init(activity);
        AccountConfig accountConfig = new AccountConfig(config.getGameId(), config.getChannel(), config.getServerUrl(), config.isDebug());
        PZAccount.getInstance().init(activity, accountConfig, listener);
        if (!TextUtils.isEmpty(config.getAppId_EC()) && !TextUtils.isEmpty(config.getAppKey_EC()) && !TextUtils.isEmpty(config.getDomain_EC())) {
            PZAIHelp.getInstance().init(activity, config.getAppKey_EC(), config.getDomain_EC(), config.getAppId_EC());
        }
        listener.onSDKInitFinish(0, "SDK init success");
    }

    public boolean isBound(int socialType) {
        return PZAccount.getInstance().isBound(socialType);
    }
}
