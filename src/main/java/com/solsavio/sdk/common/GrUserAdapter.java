/*
 * Default user plug-in in which every action does nothing; a concrete plug-in subclasses it and
 * overrides only the calls it handles.
 */
package com.solsavio.sdk.common;

import com.solsavio.sdk.bean.GrTokenBean;
import com.solsavio.sdk.bean.GrUserExtraData;
import com.solsavio.sdk.pluginInterface.GRPlugin;

import org.json.JSONObject;

/**
 * Base of the user plug-in (configured as "user"); SolsavioUser forwards to it.
 */
public class GrUserAdapter implements GRPlugin {

    public void login() {
    }

    public void logout() {
    }

    public void exit() {
    }

    public void loginAuthResult(GrTokenBean token) {
    }

    public void submitExtraData(GrUserExtraData data) {
    }

    public void submitMediaData(String eventName, JSONObject params) {
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        // No method name is reported as supported, null included, so a subclass that adds optional
        // methods must override this.
        return false;
    }
}
