/*
 * Base for controls that add themselves to ControlContext under a numeric id when register is
 * called.
 */
package com.gr.sdk;

import com.gr.sdk.interfaces.Control;

/**
 * Control的抽象类
 */
public abstract class AbstractControl implements Control {
    public void register(int id) {
        ControlContext.registerControl(id, this);
    }
}
