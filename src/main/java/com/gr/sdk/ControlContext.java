package com.gr.sdk;

import com.gr.sdk.interfaces.Control;

import java.util.HashMap;
import java.util.Map;

/**
 * Registry of the channel controls by SOLSAVIO_INIT_SDK_TYPE id, filled by AbstractControl.register.
 */
public class ControlContext {
    private static final Map<Integer, Control> controls = new HashMap<>();

    /**
     * All access goes through these synchronized methods. Registering an id again replaces the
     * earlier control.
     */
    public static synchronized void registerControl(int id, Control control) {
        controls.put(id, control);
    }

    /** The control registered under id, or null. */
    public static synchronized Control getControl(int id) {
        return controls.get(id);
    }
}
