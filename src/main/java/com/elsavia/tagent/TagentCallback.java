package com.elsavia.tagent;

import android.content.Context;

import java.util.HashMap;

/**
 * What the host calls on the tracking agent.
 */
public interface TagentCallback {
    void onReady();

    /**
     * This takes the host's settings together with a Context; see SdkConfig.
     */
    void applyConfig(Context context, SdkConfig config);

    void trackEvent(String eventKey, HashMap<String, String> map);
}
