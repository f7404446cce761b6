/*
 * Keeps the process-wide pay plugin made from pay_plugin and runs each purchase through it. init
 * must run after ComponentFactory.init and before pay, which otherwise calls a null field.
 */
package com.syrovia.yfsdk;

import android.app.Activity;

import com.syrovia.yfsdk.comInterface.IPay;

/**
 * Holds the channel's pay plugin and reports each payment to the game's payCallback.
 */
public class YFPay {
    private static YFPay instance;
    private IPay payPlugin;

    public static YFPay getInstance() {
        if (instance == null) {
            instance = new YFPay();
        }
        return instance;
    }

    public void init() {
        payPlugin = (IPay) ComponentFactory.getInstance().initComponent(YFSDK.TYPE_PAY);
    }

    public void pay(Activity activity, PayParams params) {
        // Fetched on each call; it forwards to YFSDK's listener as that stands when the payment
        // finishes, and a success is always reported as code 200.
        final YFListener listener = YFGame.getInstance().getListener();
        payPlugin.pay(activity, params, new YFListener.PayListener() {
            @Override
            public void succeed(String result) {
                listener.payCallback(200, result);
            }

            @Override
            public void failure(int code, String msg) {
                listener.payCallback(code, msg);
            }
        });
    }
}
