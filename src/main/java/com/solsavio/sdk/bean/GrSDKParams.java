package com.solsavio.sdk.bean;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Developer parameters (solsavio_config.properties), read by key.
 */
public class GrSDKParams {
    /**
     * Every value is kept as text. getInt parses it on each call.
     */
    private final Map<String, String> params = new HashMap<>();

    public GrSDKParams() {
    }

    /**
     * The entries are copied, so later changes to the given map do not reach this object. A null
     * map gives an empty set.
     */
    public GrSDKParams(Map<String, String> values) {
        if (values != null) {
            params.putAll(values);
        }
    }

    public GrSDKParams(Properties props) {
        if (props != null) {
            // stringPropertyNames also returns keys held only in the Properties' defaults. It
            // skips keys or values that are not strings.
            for (String key : props.stringPropertyNames()) {
                params.put(key, props.getProperty(key));
            }
        }
    }

    public void put(String key, String value) {
        params.put(key, value);
    }

    public boolean contains(String key) {
        return params.containsKey(key);
    }

    /** The value as an int; 0 when absent or not a number. */
    public int getInt(String key) {
        String value = params.get(key);
        if (value == null) {
            return 0;
        }
        try {
            // The value is trimmed first, so " 12 " reads as 12. Values past the int range also
            // throw here and give 0.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The value as text; null when absent. */
    public String getString(String key) {
        return params.get(key);
    }
}
