/*
 * Adapts IPay to GuoPanSdk: pay forwards the order and callback to the GuoPanSdk singleton, and
 * isSupportMethod answers true for any name.
 */
package com.sdk.channel_guopan;

import android.app.Activity;

import com.syrovia.yfsdk.PayParams;
import com.syrovia.yfsdk.YFListener;
import com.syrovia.yfsdk.comInterface.IPay;

public class GuoPanPay implements IPay{

	public GuoPanPay(Activity context) {
	}

	@Override
	public boolean isSupportMethod(String paramString) {
		return true;
	}

	@Override
	public void pay(Activity context, PayParams params,
			YFListener.PayListener payCallback) {
		GuoPanSdk.getInstance().pay(context, params, payCallback);
	}

}
