/*
 * Keeps one static ProgressDialog: showDialog replaces it, dismissDialog clears it, and isShowing
 * reports only on the latest one.
 */
package com.syrovia.yfsdk.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The SDK's one progress dialog: showing a new one closes the last.
 */
public class DialogUtil {
    private static ProgressDialog dialog;

    public static void showDialog(Context context, boolean cancelable, String msg) {
        // Any earlier dialog is closed first, so none stays open without a reference.
        dismissDialog();
        dialog = new ProgressDialog(context);
        dialog.setMessage(msg);
        dialog.setCancelable(cancelable);
        dialog.show();
    }

    public static void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // The field is cleared even when the dialog was already hidden.
        dialog = null;
    }

    public static boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }
}
