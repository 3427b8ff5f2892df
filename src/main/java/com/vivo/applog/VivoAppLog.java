/*
 * Static entry point whose init forwards the context and config to the shared AppLogCore instance
 * obtained at class load.
 */
package com.vivo.applog;

import android.content.Context;

@Retained
public class VivoAppLog {

    public static volatile AppLogCore mInnerVivoAppLog = AppLogCore.getInstance();

    public static void init(Context context, InitConfig config) {
        mInnerVivoAppLog.init(context, config);
    }
}
