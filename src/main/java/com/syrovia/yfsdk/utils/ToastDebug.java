package com.syrovia.yfsdk.utils;

import android.content.Context;
import android.widget.Toast;

import com.syrovia.yfsdk.YFSDK;

/**
 * Toasts of the SDK's progress, shown only when the manifest's JHTOASTDEBUG is true.
 */
public class ToastDebug {
    private final Context context;

    private ToastDebug(Context context) {
        this.context = context;
    }

    public static ToastDebug getToastDebug(Context context) {
        return new ToastDebug(context);
    }

    public void show(String msg) {
        if (Boolean.parseBoolean(YFSDK.getInstance(context).getSDKParams().getString("toast_debug"))) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
