package com.syrovia.yfsdk.net;

/**
 * A request's code and message.
 */
public class NetResultCode {
    public int code;
    public String msg;

    @Override
    public String toString() {
        return "code:" + code + ",msg:" + msg;
    }
}
