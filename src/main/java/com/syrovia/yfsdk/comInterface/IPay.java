/*
 * Declares the one purchase call YFPay makes on a channel's pay plugin.
 */
package com.syrovia.yfsdk.comInterface;

import android.app.Activity;

import com.syrovia.yfsdk.PayParams;
import com.syrovia.yfsdk.YFListener;

/**
 * A channel's pay plugin.
 */
public interface IPay {
    boolean isSupportMethod(String method);

    void pay(Activity context, PayParams params, YFListener.PayListener payCallback);
}
