/*
 * A social sign-in reports here: the user on success, the error, or a cancel.
 */
package com.dravorio.sdk.common;

public interface AuthCallback {

    void onSuccess(SocialUser userInfo);

    void onError(Throwable e);

    void onCancel();
}
