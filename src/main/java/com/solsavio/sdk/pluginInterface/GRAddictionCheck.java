/*
 * Declares an anti-addiction plug-in's calls: start for a login type, pause, and showing or
 * dismissing age and addiction prompts.
 */
package com.solsavio.sdk.pluginInterface;

import android.app.Activity;

/**
 * Anti-addiction plug-in.
 */
public interface GRAddictionCheck extends GRPlugin {
    boolean start(Activity activity, int loginType);

    void pause();

    void ageWarnTipsDismiss(Activity activity);

    void ageWarnTipsShow(Activity activity);

    void addictionShow(Activity activity, int type);
}
