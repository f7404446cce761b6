/*
 * Shows a notice's title and text in an AlertDialog; its only button has no listener, so it just
 * closes the dialog.
 */
package com.syrovia.yfsdk.utils;

import android.app.AlertDialog;
import android.content.Context;

/**
 * 游戏公告 in a dialog.
 */
public class NoticeDialog {
    private final Context context;

    public NoticeDialog(Context context) {
        this.context = context;
    }

    public void show(String title, String content) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(content)
                .setPositiveButton("知道了", null)
                .show();
    }
}
