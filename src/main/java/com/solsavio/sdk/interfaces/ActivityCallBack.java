/*
 * Declares the lifecycle hooks, each prefixed gr, that a host forwards from its Application and
 * its Activity. The Application hooks receive the Application; of the Activity hooks, only the
 * permission and activity results also carry the Activity.
 */
package com.solsavio.sdk.interfaces;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * What the game forwards from its Application and its Activity (implemented by BaseApi).
 */
public interface ActivityCallBack {
    void grOnAppCreate(Application application);

    void grOnAppAttachBaseContext(Application application, Context context);

    void grOnAppConfigurationChanged(Application application, Configuration newConfig);

    void grOnCreate(Bundle savedInstanceState);

    void grOnStart();

    void grOnPause();

    void grOnResume();

    void grOnNewIntent(Intent intent);

    void grOnStop();

    void grOnDestroy();

    void grOnRestart();

    void grOnConfigurationChanged(Configuration newConfig);

    void grOnSaveInstanceState(Bundle outState);

    void grOnRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    /**
     * The argument order differs from grOnRequestPermissionsResult: here the Activity comes last.
     */
    void grOnActivityResult(int requestCode, int resultCode, Intent data, Activity activity);
}
