/*
 * Carries one role report that the game fills through setters; toJson turns every field into the
 * snake_case object a report sends. A static slot holds the role last passed to setRoleParams,
 * replacing any earlier one. The report kind lives in dataType, which YFGame.gameDataUpload also
 * hands the plugin as a separate argument, so the two can differ if the caller sets them apart.
 */
package com.syrovia.yfsdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One role report. dataType: 1 enters the game, 2 creates the role, 3 levels up, 5 goes with a
 * payment.
 */
public class RoleParams {
    /**
     * Starts null and is written only through setRoleParams.
     */
    private static RoleParams roleParams;
    /**
     * Sent as role_id.
     */
    private String roleid;
    private String roleName;
    private String serverId;
    private String serverName;
    private String partyName;
    /**
     * Level, balance and VIP are strings, sent as given without any parsing.
     */
    private String roleLevel;
    private String roleBalance;
    private String roleVip;
    private int dataType;
    private String currencyName;
    /**
     * Both times go out as longs and default to 0 when never set; this class fixes no unit for
     * them.
     */
    private long roleCreateTime;
    private long roleLevelUpTime;

    /**
     * Publishes the last reported role.
     */
    public static void setRoleParams(RoleParams params) {
        roleParams = params;
    }

    /**
     * A string field left null is missing from the result, since put with a null value removes the
     * key; data_type is always present.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("role_id", roleid);
            json.put("role_name", roleName);
            json.put("server_id", serverId);
            json.put("server_name", serverName);
            json.put("party_name", partyName);
            json.put("role_level", roleLevel);
            json.put("role_balance", roleBalance);
            json.put("role_vip", roleVip);
            json.put("data_type", dataType);
            json.put("currency_name", currencyName);
            json.put("role_create_time", roleCreateTime);
            json.put("role_levelup_time", roleLevelUpTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public String getRoleid() {
        return roleid;
    }

    public void setRoleid(String roleid) {
        this.roleid = roleid;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleBalance(String roleBalance) {
        this.roleBalance = roleBalance;
    }

    public void setRoleVip(String roleVip) {
        this.roleVip = roleVip;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }

    public void setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public void setRoleLevelUpTime(long roleLevelUpTime) {
        this.roleLevelUpTime = roleLevelUpTime;
    }
}
