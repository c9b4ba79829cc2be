package com.dravorio.sdk.common;

/**
 * A signed-in social account, as a provider reports it.
 */
public class SocialUser {

    public String userId;

    public SocialUser(String userId) {
        this.userId = userId;
    }
}
