package com.syrovia.yfsdk.comInterface;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

/**
 * The host activity's lifecycle, as YFSDK hands it on.
 */
public interface IActivityListener {
    void onCreate(Bundle savedInstanceState);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onStart();

    void onPause();

    void onResume();

    void onNewIntent(Intent intent);

    void onStop();

    void onDestroy();

    void onRestart();

    void onConfigurationChanged(Configuration newConfig);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    /**
     * @return true when the key is consumed
     */
    boolean onKeyDown(int keyCode, KeyEvent event);

    void onBackPressed();

    void finish();
}
