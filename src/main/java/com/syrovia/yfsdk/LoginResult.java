package com.syrovia.yfsdk;

/**
 * One login as the server gave it. The last successful one is kept for the heartbeat.
 */
public class LoginResult {
    private static LoginResult loginResult;
    private final String uid;
    private final String channelId;
    private final String agent;
    private final String extension;
    private final long login_time;
    private String token;
    private String gameId;

    /**
     * @param extension the player's details as JSON text
     */
    public LoginResult(String uid, String channelId, String agent, String extension) {
        this.uid = uid;
        this.channelId = channelId;
        this.agent = agent;
        this.extension = extension;
        this.login_time = System.currentTimeMillis() / 1000;
    }

    public static LoginResult getLoginResult() {
        return loginResult;
    }

    static void setLoginResult(LoginResult result) {
        loginResult = result;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getUid() {
        return uid;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getAgent() {
        return agent;
    }

    /**
     * Seconds since the epoch at which this result was made.
     */
    public long getLogin_time() {
        return login_time;
    }
}
