/*
 * Sends a role-data update built from RoleParams.toJson and the shared player credentials. When
 * the role's data type is 5, it also sends chargeMoney, which must be set through setChargeMoney
 * before dowork, because getParames reads the field only when the request is executed. Request and
 * response are logged with the token masked, and on code 200 the same RoleParams object is handed
 * back as success.
 */
package com.sdk.channel_guopan.role;

import android.content.Context;

import com.syrovia.yfsdk.RoleParams;
import com.syrovia.yfsdk.net.NetCallBack;
import com.syrovia.yfsdk.net.NetModel;
import com.syrovia.yfsdk.net.NetResultBuild;
import com.syrovia.yfsdk.net.NetResultCode;
import com.syrovia.yfsdk.net.NetTask;
import com.syrovia.yfsdk.net.NetworkImpl;
import com.syrovia.yfsdk.utils.DialogUtil;
import com.syrovia.yfsdk.utils.JsonUtil;
import com.sdk.channel_guopan.model.UserInfo;
import com.sdk.channel_guopan.util.Constant;
import com.sdk.channel_guopan.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class RoleNetUtils extends
        NetModel<RoleParams, RoleParams, NetResultCode> {
    /**
     * Starts at 0.0 and is never reset, so a type-5 update without a fresh setChargeMoney resends
     * the previous amount.
     */
    private double chargeMoney;

    @Override
    protected JSONObject getParames(Context context) {
        JSONObject jsonObject = super.getParames(context);
        try {
            jsonObject.put("role", model.toJson());
            jsonObject.put("player_token", UserInfo.getInstance()
                    .getPlayer_token());
            jsonObject.put("player_id", UserInfo.getInstance().getPlayer_id());
            // Only data type 5 carries money; every other type omits the key.
            if (model.getDataType() == 5) {
                jsonObject.put("money", chargeMoney);
            }
            // Masking and logging sit inside the try, so if an earlier put throws, the log line is
            // skipped, yet the partly built object is still returned.
            String token = UserInfo.getInstance().getPlayer_token();
            String params = jsonObject.toString();
            if (token != null && token.length() > 0) {
                // 日志中隐藏player_token
                params = params.replace(JSONObject.quote(token), "\"***\"");
            }
            Logger.msg("RoleUpdate请求参数：" + params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public boolean dowork(Context ctx,
                          final NetCallBack<RoleParams, NetResultCode> callback) {
        if (NetworkImpl.isNetWorkConneted(ctx)) {
            new NetTask() {

                protected void onPostExecute(org.json.JSONObject result) {
                    // A missing reply becomes code -1, and only when there is a callback to tell.
                    if (JsonUtil.isNull(result)) {
                        if (callback != null) {
                            callback.onInitFail(new NetResultBuild(-1, "网络异常")
                                    .create());
                            return;
                        }
                    } else {
                        Logger.msg("RoleUpdate响应参数：" + result.toString());
                        // A reply with no code counts as 0 and fails, and msg falls back to an
                        // empty string when absent.
                        int code = result.optInt("code", 0);
                        if (code == 200) {
                            if (callback != null) {
                                // The server's reply body is not passed on; success returns the
                                // request's own model.
                                callback.onInitSuccess(model);
                            }
                        } else {
                            if (callback != null) {

                                callback.onInitFail(new NetResultBuild(code,
                                        result.optString("msg")).create());
                            }
                        }
                    }
                }
            }.execute(ctx, getUrl(), getParames(ctx).toString(), true, false,
                    false, false);
        } else {
            // When offline, the dialog is dismissed before the code-5 failure is reported.
            try {
                DialogUtil.dismissDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (callback != null) {
                callback.onInitFail(new NetResultBuild(5, "请检查网络").create());
            }
        }
        // Always true, even offline; results travel only through the callback.
        return true;
    }

    @Override
    protected String name() {
        return "updateRoleInfo";
    }

    @Override
    protected String getUrl() {
        return Constant.URL_ROLE_UPDATE;
    }

    /**
     * Set the amount before dowork for data type 5 updates, since the field is only read while the
     * request is being built.
     */
    public void setChargeMoney(double money) {
        this.chargeMoney = money;
    }

}
