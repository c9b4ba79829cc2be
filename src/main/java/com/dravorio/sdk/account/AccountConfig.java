/*
 * Holds the four channel values given once at construction; there are no setters, so a change
 * needs a new instance. The game id and channel go into every account request body.
 */
package com.dravorio.sdk.account;

/**
 * What the account requests need from the channel settings.
 */
public class AccountConfig {

    private String gameId;
    private String channel;
    private String serverUrl;
    private boolean debug;

    public AccountConfig(String gameId, String channel, String serverUrl, boolean debug) {
        this.gameId = gameId;
        this.channel = channel;
        this.serverUrl = serverUrl;
        this.debug = debug;
    }

    public String getGameId() {
        return gameId;
    }

    public String getChannel() {
        return channel;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public boolean isDebug() {
        return debug;
    }
}
