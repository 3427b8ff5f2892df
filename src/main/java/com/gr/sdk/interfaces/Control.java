package com.gr.sdk.interfaces;

import com.gr.sdk.bean.ReportBean;
import com.solsavio.sdk.bean.GrPayParams;
import com.solsavio.sdk.bean.GrSDKParams;

import org.json.JSONObject;

/**
 * One ad channel as SDKControl drives it. init, register and pay are implemented by every
 * channel; the other calls are forwarded by SDKControl to every channel but only some handle them.
 */
public interface Control {

    void init(GrSDKParams params);

    void register(String id);

    void pay(ReportBean reportBean);

    /**
     * Default bodies do nothing, so a channel overrides only the calls it handles.
     */
    default void submitMediaData(String actionName, JSONObject extra) {
    }

    default void onResume() {
    }

    default void onPause() {
    }

    default void onDestory() {
    }

    default void addCart(GrPayParams params) {
    }

    default void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
