/*
 * Runs one app start under Robolectric through App.start and waits until at least two toasts have
 * shown. It then prints the activity, the loaded page, whether the bridge exists, the listener
 * calls the game got, the server's request counts, the toast texts and the latest dialog's
 * message. The wait is its only check, and the rest is output to read.
 */
package com.zenralix.usdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;
import android.widget.Toast;

import com.syrovia.yfsdk.server.SdkServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The app's start under Robolectric, its host here: `mvn test -Dtest=AppStart`. It starts the
 * stand-in server, opens the launcher splash, follows it into MainActivity and prints what shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        App app = App.start();
        // The wait ends at two toasts and fails with "timed out" after about 8 s.
        App.waitFor(() -> ShadowToast.shownToastCount() >= 2);
        System.out.println("activity: " + app.activity.getClass().getName());
        System.out.println("page: " + app.webView().getLastLoadedUrl());
        System.out.println("bridge JSInterface: " + (app.page() != null));
        System.out.println("game heard: " + app.calls);
        // Counts the requests per server path: install, open for init, and the channel update
        // check.
        System.out.println("server heard: install " + SdkServer.received("/index/system/install").size()
                + ", init " + SdkServer.received("/index/system/open").size()
                + ", update " + SdkServer.received("/api/update/get_channel_update").size());
        for (Toast toast : shadowOf(app.activity.getApplication()).getShownToasts()) {
            System.out.println("toast: " + ReflectionHelpers.getField(shadowOf(toast), "text"));
        }
        // Only a dialog that is still showing has its message printed; otherwise it prints "none".
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("dialog: " + (dialog == null || !dialog.isShowing() ? "none"
                : ((TextView) dialog.findViewById(android.R.id.message)).getText()));
    }
}
