/*
 * Gives every IActivityListener callback an empty body and has onKeyDown answer false, so a
 * channel plugin can extend this class and override only the lifecycle steps it reacts to while
 * the rest stay inert. It holds no state of its own. An override that needs anything from the
 * activity must keep it in its own fields, and a subclass that overrides onKeyDown alone decides
 * whether the key counts as consumed.
 */
package com.syrovia.yfsdk;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.syrovia.yfsdk.comInterface.IActivityListener;

/**
 * Does nothing at each lifecycle step, so a plugin overrides only the steps it needs.
 */
public class ActivityCallbackAdapter implements IActivityListener {
    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /**
     * Consumes no key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void finish() {
    }
}
