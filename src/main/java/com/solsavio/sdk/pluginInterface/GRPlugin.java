package com.solsavio.sdk.pluginInterface;

/**
 * What every plug-in answers: whether it supports a method by name.
 */
public interface GRPlugin {
    /**
     * SolsavioUser.isSupport forwards here. A missing plug-in answers false there instead.
     */
    boolean isSupportMethod(String methodName);
}
