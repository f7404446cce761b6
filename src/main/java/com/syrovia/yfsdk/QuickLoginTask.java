/*
 * Runs on a java.util.Timer thread and starts YFGame's quick login with the Activity it was given.
 */
package com.syrovia.yfsdk;

import android.app.Activity;

import java.util.TimerTask;

class QuickLoginTask extends TimerTask {
    final Activity activity;

    QuickLoginTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        YFGame.getInstance().quikLogin(this.activity);
    }
}
