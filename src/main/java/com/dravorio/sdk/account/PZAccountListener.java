package com.dravorio.sdk.account;

/**
 * Results of the account calls. A code of 0 is success; the user is null on failure.
 */
public interface PZAccountListener {

    void onLoginFinish(int code, String message, PZUserInfo userInfo);

    void onResetFinish(int code, String message, PZUserInfo userInfo);

    void onSwitchAccountFinish(int code, String message, PZUserInfo userInfo);

    void onBindFinish(int code, String message, PZUserInfo userInfo);

    void onUnbindFinish(int code, String message, PZUserInfo userInfo);
}
