/*
 * Carries one purchase the game asks for. The setters fill it, and the two JSON builders split it
 * into a product-and-order object and a buying-role object for a pay request. A static slot keeps
 * the purchase last passed to setPayParams, replacing any earlier one. Nothing checks the fields,
 * so a missing value only shows as a missing key.
 */
package com.syrovia.yfsdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One purchase as the game asks for it: the product, the role that buys it and the game's own
 * order.
 */
public class PayParams {
    /**
     * Shared by the whole process, written only through setPayParams, and null until then.
     */
    private static PayParams payParams;
    private String roleId;
    private String roleName;
    private String serverId;
    private String serverName;
    private String vipLevel;
    private String roleLevel;
    private String productId;
    private String productName;
    private String productdesc;
    /**
     * orderId goes out as order_id and cpOrderId as cp_order_id; they are separate fields, and
     * neither is filled from the other.
     */
    private String orderId;
    private int coinNum;
    /**
     * A float: JSONObject.put widens it to double, so 6.0f goes out as 6.0 but 0.1f goes out as
     * 0.10000000149011612.
     */
    private float price;
    private String cpOrderId;
    private String cpCallbackurl;
    private String extension;
    private int buyNum;

    /**
     * Publishes the last paid purchase.
     */
    public static void setPayParams(PayParams params) {
        payParams = params;
    }

    /**
     * The product, the price and the game's order, as the server's pay request carries them.
     */
    public JSONObject toPayJson() {
        // Keys are put in order, so a NaN or infinite price makes put throw at price, and the
        // object comes back with only product_id through buy_num. Any null string field is left
        // out, because put with a null value removes the key.
        JSONObject json = new JSONObject();
        try {
            json.put("product_id", productId);
            json.put("product_name", productName);
            json.put("product_desc", productdesc);
            json.put("coin_num", coinNum);
            // buy_num and coin_num are ints, so unset ones go out as 0.
            json.put("buy_num", buyNum);
            json.put("price", price);
            json.put("order_id", orderId);
            json.put("cp_order_id", cpOrderId);
            json.put("cp_callback_url", cpCallbackurl);
            json.put("extension", extension);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * The role that buys, as the server's pay request carries it.
     */
    public JSONObject toRoleJson() {
        // The role level and VIP level are strings here and are sent as given; a null field is
        // left out of the object in the same way.
        JSONObject json = new JSONObject();
        try {
            json.put("role_id", roleId);
            json.put("role_name", roleName);
            json.put("server_id", serverId);
            json.put("server_name", serverName);
            json.put("vip_level", vipLevel);
            json.put("role_level", roleLevel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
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

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductdesc() {
        return productdesc;
    }

    public void setProductdesc(String productdesc) {
        this.productdesc = productdesc;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getCoinNum() {
        return coinNum;
    }

    public void setCoinNum(int coinNum) {
        this.coinNum = coinNum;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public void setCpCallbackurl(String cpCallbackurl) {
        this.cpCallbackurl = cpCallbackurl;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }
}
