/*
 * Base for caller-supplied conditions; getImei returns an empty string unless overridden.
 */
package com.vivo.applog;

@Retained
public abstract class VCustomCondition {
    public String getImei() {
        return "";
    }
}
