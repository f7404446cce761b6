/*
 * Holds the player's login session fields in one lazily created shared instance and turns them
 * into JSON in two shapes. toJson writes the raw fields under literal keys, while toStatJson
 * writes keys from Constant, substitutes defaults for nulls, and only fills anything when
 * GuoPanSdk.jhVersionCode is at least 120. recycleInstance discards the whole instance.
 * resetInstance starts a fresh one but carries the RoleParams over, so role data survives a
 * session reset.
 */
package com.sdk.channel_guopan.model;

import com.syrovia.yfsdk.RoleParams;
import com.syrovia.yfsdk.utils.Constant;
import com.sdk.channel_guopan.GuoPanSdk;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    /**
     * The shared instance; getInstance creates it on demand, and recycleInstance and resetInstance
     * replace or clear it.
     */
    private static UserInfo instance = null;
    private String player_id;
    private String player_token;
    private String username;
    private String nename;
    private String channel_id;
    private String channelToken;
    private String agent;
    private String reg_time;
    private String last_login_time;
    private String status;
    private String supply_info;
    private String mem_id;
    private String game_uin;
    private String sign;
    private RoleParams roleParams;
    private String is_reg;

    public RoleParams getRoleParams() {
        return roleParams;
    }

    public void setRoleParams(RoleParams roleParams) {
        this.roleParams = roleParams;
    }

    public static UserInfo getInstance() {
        // Created on first access, and again after recycleInstance has nulled it, in which case
        // every field starts out null.
        if (instance == null) {
            instance = new UserInfo();
        }
        return instance;
    }

    /**
     * org.json drops a key when put is given null, so unset fields are simply absent here; mem_id,
     * sign and roleParams are never written by this method.
     */
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("player_id", player_id);
            jsonObject.put("player_token", player_token);
            jsonObject.put("username", username);
            jsonObject.put("nename", nename);
            jsonObject.put("channel_id", channel_id);
            jsonObject.put("game_uin", game_uin);
            jsonObject.put("channel_token", channelToken);
            jsonObject.put("agent", agent);
            jsonObject.put("status", status);
            jsonObject.put("reg_time", reg_time);
            jsonObject.put("last_login_time", last_login_time);
            jsonObject.put("is_reg", is_reg);
            jsonObject.put("suppley_info", supply_info);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setGame_uin(String game_uin) {
        this.game_uin = game_uin;
    }

    public String getGame_uin() {
        return game_uin;
    }

    public String getPlayer_id() {
        return player_id;
    }

    public void setPlayer_id(String player_id) {
        this.player_id = player_id;
    }

    public String getPlayer_token() {
        return player_token;
    }

    public void setPlayer_token(String player_token) {
        this.player_token = player_token;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNename() {
        return nename;
    }

    public void setNename(String nename) {
        this.nename = nename;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public String getMem_id() {
        return mem_id;
    }

    public void setMem_id(String mem_id) {
        this.mem_id = mem_id;
    }

    public String getChannelToken() {
        return channelToken;
    }

    public void setChannelToken(String channelToken) {
        this.channelToken = channelToken;
    }

    public String getAgent() {
        return agent;
    }

    public void setAgent(String agent) {
        this.agent = agent;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getReg_time() {
        return reg_time;
    }

    public void setReg_time(String reg_time) {
        this.reg_time = reg_time;
    }

    public String getLast_login_time() {
        return last_login_time;
    }

    public void setLast_login_time(String last_login_time) {
        this.last_login_time = last_login_time;
    }

    public String getSupply_info() {
        return supply_info;
    }

    public void setSupply_info(String supply_info) {
        this.supply_info = supply_info;
    }

    public String getIs_reg() {
        return is_reg;
    }

    public void setIs_reg(String is_reg) {
        this.is_reg = is_reg;
    }


    /**
     * Drops the session including roleParams; the next getInstance yields an empty object.
     */
    public static void recycleInstance() {
        instance = null;
    }

    /**
     * Clears every session field but keeps the role; when no instance exists, nothing is created.
     */
    public static void resetInstance() {
        if (instance != null) {
            RoleParams rp = instance.getRoleParams();
            instance = new UserInfo();
            instance.setRoleParams(rp);
        }
    }

    /**
     * Unlike toJson, this includes mem_id but omits game_uin, and no key is ever missing, because
     * nulls become "" (or "0" for is_reg).
     */
    public JSONObject toStatJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Below 120 the method returns an empty JSON object.
            if (GuoPanSdk.jhVersionCode >= 120) {
                jsonObject.put(Constant.PLAYER_ID, player_id!=null?player_id:"");
                jsonObject.put(Constant.PLAYER_TOKEN, player_token!=null?player_token:"");
                jsonObject.put(Constant.USER_NAME, username!=null?username:"");
                jsonObject.put(Constant.NENAME, nename!=null?nename:"");
                jsonObject.put(Constant.CHANNEL_ID, channel_id!=null?channel_id:"");
                jsonObject.put(Constant.MEM_ID, mem_id!=null?mem_id:"");
                jsonObject.put(Constant.CHANNEL_TOKEN, channelToken!=null?channelToken:"");
                jsonObject.put(Constant.AGENT, agent!=null?agent:"");
                jsonObject.put(Constant.STATUS, status!=null?status:"");
                jsonObject.put(Constant.REG_TIME, reg_time!=null?reg_time:"");
                jsonObject.put(Constant.LAST_LOGIN_TIME, last_login_time!=null?last_login_time:"");
                jsonObject.put(Constant.SUPPLEY_INFO, supply_info!=null?supply_info:"");
                // An unknown registration flag is reported as "0" rather than as an empty string.
                jsonObject.put(Constant.IS_REG, is_reg!=null?is_reg:"0");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
