package com.solsavio.sdk.pluginInterface;

/**
 * Channel-tag plug-in: reads the channel the package was built for.
 */
public interface GRTTChannel extends GRPlugin {
    String getChannel();

    boolean isSupported();

    String getVersion();
}
