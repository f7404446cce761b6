package com.syrovia.yfsdk.net;

/**
 * The device as YFSDK.init reads it; every request carries it.
 */
public class DeviceMsg {
    public String userua;
    public String androidId;
    public String deviceinfo;
    public String imeil;
    public int widthPixels;
    public int heightPixels;
}
