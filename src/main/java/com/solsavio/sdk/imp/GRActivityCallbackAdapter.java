/*
 * Gives each activity callback below an empty body, so a subclass overrides only the lifecycle
 * events it needs to handle.
 */
package com.solsavio.sdk.imp;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.solsavio.sdk.interfaces.GRActivityCallback;

/**
 * GRActivityCallback that does nothing; override only what you need.
 */
public class GRActivityCallbackAdapter implements GRActivityCallback {
    /**
     * Activity results are ignored unless a subclass overrides this.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onStop() {
    }

    /**
     * Does nothing here; a subclass decides what happens on back.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Permission results are dropped by default; override to react to grants or denials.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onResume() {
    }
}
