package com.solsavio.sdk.common;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * USER_AGENT_DEFAULT is built from SOLSAVIO_USER_AGENT at class load, so changing the SDK tag
 * updates both. SOLSAVIO_INIT_CHANNELS cannot be changed at runtime, and adding to it throws.
 */
public class Constants {
    /**
     * Channel keys (SOLSAVIO_CHANNEL_KEY) whose plug-in reports the activation itself; the core does not
     * report it for them.
     */
    public static final Set<String> SOLSAVIO_INIT_CHANNELS = Collections.unmodifiableSet(new HashSet<String>());

    /** Appended to the WebView's own user agent. */
    public static final String SOLSAVIO_USER_AGENT = "SolsavioSDK/2.4.2";

    /** Used when the WebView's own user agent cannot be read. */
    public static final String USER_AGENT_DEFAULT =
            "Mozilla/5.0 (Linux; Android) AppleWebKit/537.36 (KHTML, like Gecko) Mobile Safari/537.36; " + SOLSAVIO_USER_AGENT;
}
