/*
 * Launch screen that shows a progress dialog and starts the X5 web engine once. When the engine
 * reports either success or failure, it opens MainActivity and finishes itself. It also asks for
 * the SDK permissions through GrAPI, and a grant calls initX5 again, which the x5Started flag
 * turns into a no-op once the engine has been started. Activity results are handed on to GrAPI.
 */
package com.solsavio.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.solsavio.sdk.common.GrSDKCallBack;
import com.solsavio.sdk.plugin.SolsavioWebView;
import com.solsavio.sdk.pluginInterface.GRX5InitListener;
import com.solsavio.sdk.utils.DialogHelper;
import com.solsavio.sdk.utils.LogUtil;

import java.util.List;

public class SplashActivity extends Activity {
    /**
     * Set on the first initX5 call and never cleared, so the engine start and progress dialog
     * happen at most once per activity instance.
     */
    private boolean x5Started;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.rvko.wyxx.R.layout.solsavio_splash);
        initX5();
        // The permission request is made after initX5 has already started, so the engine start
        // does not wait for the user's answer.
        GrAPI.getInstance().grCheckSDKPermissions(SplashActivity.this, new GrSDKCallBack() {
            @Override
            public void onDenied(int requestCode, List<String> permissions, boolean isAll) {
                super.onDenied(requestCode, permissions, isAll);
            }

            @Override
            public void onGranted(int requestCode, List<String> permissions, boolean isAll) {
                // Posts to the UI thread so initX5 reads and sets x5Started on the same thread
                // that onCreate used.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initX5();
                    }
                });
            }
        });
    }

    private void initX5() {
        // onCreate and a granted permission both ask for it: the engine starts once.
        if (x5Started) {
            return;
        }
        x5Started = true;
        DialogHelper.showProgressDialog(this, "进入游戏...");
        SolsavioWebView.getInstance().isSuportX5(new GRX5InitListener() {

            @Override
            public void onInitStart() {
            }

            @Override
            public void onX5CoreInstalled() {
            }

            // Success and failure take the same path: the dialog is hidden and MainActivity opens
            // either way, so a failed engine start never blocks entry to the game.
            @Override
            public void onInitSuccess() {
                LogUtil.i("x5初始化成功");
                DialogHelper.hideProgressDialog();
                startActivity();
            }

            @Override
            public void onInitFail() {
                LogUtil.i("x5初始化失败");
                DialogHelper.hideProgressDialog();
                startActivity();
            }
        }, this);
    }

    private void startActivity() {
        // finish removes the splash screen from the back stack, so pressing back in MainActivity
        // does not return here.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super.onActivityResult is not called; the result goes only to GrAPI, which forwards the
        // codes and data to BaseConnectSDK.
        GrAPI.getInstance().grOnActivityResult(requestCode, resultCode, data, this);
    }
}
