/*
 * Listener mirroring the Activity lifecycle and result hooks without an Activity argument. Unlike
 * ActivityCallBack, it adds onBackPressed and has no Application-level hooks, and its permission
 * result omits the Activity.
 */
package com.solsavio.sdk.interfaces;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * Activity lifecycle listener registered with GrSDK.setActivityCallback.
 */
public interface GRActivityCallback {
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onStart();

    void onNewIntent(Intent intent);

    void onCreate(Bundle savedInstanceState);

    void onConfigurationChanged(Configuration newConfig);

    void onStop();

    void onBackPressed();

    void onSaveInstanceState(Bundle outState);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onDestroy();

    void onPause();

    void onRestart();

    void onResume();
}
