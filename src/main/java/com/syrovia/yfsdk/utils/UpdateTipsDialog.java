/*
 * Builds an update prompt on the activity. Its positive button opens the given URL through an
 * ACTION_VIEW intent. isEnforce decides whether the dialog can be cancelled and whether a dismiss
 * button is added.
 */
package com.syrovia.yfsdk.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * 游戏更新提示. Update opens the download page; an enforced update can be neither put off nor
 * cancelled.
 */
public class UpdateTipsDialog {
    private final Activity activity;

    public UpdateTipsDialog(Activity activity) {
        this.activity = activity;
    }

    public void show(String title, String tips, boolean isEnforce, final String url) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(tips)
                .setCancelable(!isEnforce)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The URL is parsed as given, and the system picks the app that opens it.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                });
        if (!isEnforce) {
            builder.setNegativeButton("稍后再说", null);
        }
        builder.show();
    }
}
