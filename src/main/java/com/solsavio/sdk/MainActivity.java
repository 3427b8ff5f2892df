/*
 * The game's side of the SDK: onCreate hands the saved state to the SDK, then starts it with a
 * callback that logs in once init reports code 0, logs the login result and closes the screen on
 * exit. Every lifecycle, intent, configuration, permission and activity-result call goes on to the
 * same GrAPI instance, each after the platform's own super call.
 */
package com.solsavio.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.solsavio.sdk.bean.GrTokenBean;
import com.solsavio.sdk.common.GrSDKCallBack;
import com.solsavio.sdk.utils.LogUtil;

/**
 * The game's own screen: starts the SDK, logs in once it is ready and forwards its lifecycle to the SDK.
 */
public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GrAPI.getInstance().grOnCreate(savedInstanceState);
        // grOnCreate runs first so the SDK has the saved state before init starts; any init code
        // other than 0 leaves the user logged out, with only a log line.
        GrAPI.getInstance().grInitSDK(this, new GrSDKCallBack() {
            @Override
            public void onInitResult(int code) {
                LogUtil.i("game: init result " + code);
                if (code == 0) {
                    GrAPI.getInstance().grLogin(MainActivity.this);
                }
            }

            @Override
            public void onLoginResult(GrTokenBean tokenBean) {
                LogUtil.i("game: logged in " + tokenBean.getUsername());
            }

            @Override
            public void onExit() {
                // finish() is called only here, so the screen closes itself only when the SDK
                // reports an exit.
                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        GrAPI.getInstance().grOnStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        GrAPI.getInstance().grOnRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GrAPI.getInstance().grOnResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        GrAPI.getInstance().grOnPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        GrAPI.getInstance().grOnStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GrAPI.getInstance().grOnDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        GrAPI.getInstance().grOnNewIntent(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        GrAPI.getInstance().grOnConfigurationChanged(newConfig);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        GrAPI.getInstance().grOnSaveInstanceState(outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        GrAPI.getInstance().grOnRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The argument order differs from the permission forward above: here the activity is
        // passed last.
        GrAPI.getInstance().grOnActivityResult(requestCode, resultCode, data, this);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back never closes the screen directly; grExit takes over, and
        // onExit above finishes the activity.
        GrAPI.getInstance().grExit(this);
    }
}
