/*
 * Gathers the values of one heartbeat through setters and turns them into the JSON object a
 * request sends; the class itself sends nothing. Each field maps to one snake_case key, and
 * nothing checks that a field was set before toJson is called.
 */
package com.syrovia.yfsdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One heartbeat. dataType 1 is the first after a role enters the game, 2 each one after it.
 */
public class HeartBeatParams {
    private int dataType;
    private String agentId;
    private String channelID;
    private String deviceId;
    private String serviceId;
    private String roleId;
    private String refer;
    private String playerToken;
    private String playerId;
    private String gameId;
    private long loginTime;

    /**
     * Android's JSONObject.put drops the key when given a null value, so a string left unset is
     * missing from the object rather than sent as null, while an unset dataType or loginTime goes
     * out as 0.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("data_type", dataType);
            json.put("agent_id", agentId);
            json.put("channel_id", channelID);
            json.put("device_id", deviceId);
            // serviceId is sent under server_id.
            json.put("server_id", serviceId);
            json.put("role_id", roleId);
            json.put("refer", refer);
            json.put("player_token", playerToken);
            json.put("player_id", playerId);
            json.put("game_id", gameId);
            json.put("login_time", loginTime);
        } catch (JSONException e) {
            // The keys are literals and the values are strings, ints and longs, none of which put
            // rejects, so this branch leaves the object as built.
            e.printStackTrace();
        }
        return json;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    /**
     * Fills the value sent as channel_id.
     */
    public void setchannelID(String channelID) {
        this.channelID = channelID;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRefer(String refer) {
        this.refer = refer;
    }

    public void setPlayerToken(String playerToken) {
        this.playerToken = playerToken;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }
}
