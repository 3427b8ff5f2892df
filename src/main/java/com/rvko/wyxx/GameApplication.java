package com.rvko.wyxx;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.solsavio.sdk.GrAPI;

/**
 * The game's Application: hands the application's start to the SDK, which loads its configuration and runs its
 * application listeners.
 */
public class GameApplication extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        // super runs first, so the base context is attached before the SDK uses it.
        super.attachBaseContext(base);
        GrAPI.getInstance().grOnAppAttachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // This comes after super.onCreate, so the application is created before the SDK's
        // listeners run.
        GrAPI.getInstance().grOnAppCreate(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Configuration changes, such as rotation, are passed on to the SDK's application
        // listeners.
        GrAPI.getInstance().grOnAppConfigurationChanged(this, newConfig);
    }
}
