package com.solsavio.sdk.plugin;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.utils.LogUtil;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Reads assets/solsavio_plugin_config.properties (plug-in kind = class name; "application" = comma-separated
 * application listeners) and creates plug-ins by class name.
 */
public final class PluginLoader {
    public static final String CONFIG_FILE = "solsavio_plugin_config.properties";

    private static Properties config;

    private PluginLoader() {
    }

    /** Loads the configuration from the given context's assets (once). */
    public static synchronized Properties load(Context context) {
        // Loaded once. A missing or broken file still stores an empty Properties, which is not
        // retried, so every kind reads as unconfigured. A null context leaves config null for a
        // later try.
        if (config == null && context != null) {
            Properties props = new Properties();
            try (InputStream in = context.getAssets().open(CONFIG_FILE)) {
                // A UTF-8 reader, because Properties.load(InputStream) reads ISO-8859-1.
                props.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            } catch (Exception e) {
                LogUtil.e("no " + CONFIG_FILE + ": " + e);
            }
            config = props;
        }
        return config;
    }

    private static Properties config() {
        if (config == null) {
            // Prefers the application and falls back to the SDK context. If both are null, config
            // stays null and className returns null.
            Context ctx = GrSDK.getInstance().getApplication();
            if (ctx == null) {
                ctx = GrSDK.getInstance().getContext();
            }
            load(ctx);
        }
        return config;
    }

    /** The class name configured for a kind, or null. */
    public static String className(String kind) {
        Properties props = config();
        String name = props == null ? null : props.getProperty(kind);
        // A blank value counts as not configured; surrounding spaces are trimmed.
        return TextUtils.isEmpty(name) ? null : name.trim();
    }

    public static boolean isConfigured(String kind) {
        return className(kind) != null;
    }

    /** The configured application listener class names, in order. */
    public static List<String> classNames(String kind) {
        List<String> names = new ArrayList<>();
        String value = className(kind);
        if (value != null) {
            // "a, ,b" gives [a, b]; order and duplicates are kept.
            for (String name : value.split(",")) {
                if (!TextUtils.isEmpty(name.trim())) {
                    names.add(name.trim());
                }
            }
        }
        return names;
    }

    /** Creates the plug-in of a kind; null when none is configured or it cannot be made. */
    public static Object create(String kind, Activity activity) {
        String name = className(kind);
        return name == null ? null : newInstance(name, activity);
    }

    /**
     * Uses a public static getInstance() when the class has one, else a constructor taking an Activity, else the
     * no-argument constructor.
     */
    public static Object newInstance(String className, Activity activity) {
        try {
            Class<?> clazz = Class.forName(className);
            try {
                Method getInstance = clazz.getMethod("getInstance");
                // getMethod finds only public methods, inherited ones too. A non-static
                // getInstance, or one returning another type, falls through to the constructors.
                if (Modifier.isStatic(getInstance.getModifiers()) && clazz.isAssignableFrom(getInstance.getReturnType())) {
                    return getInstance.invoke(null);
                }
            } catch (NoSuchMethodException ignored) {
                // no singleton accessor
            }
            try {
                // The activity is passed even when it is null.
                return clazz.getConstructor(Activity.class).newInstance(activity);
            } catch (NoSuchMethodException ignored) {
                // Without a public no-argument constructor this throws, which is caught below and
                // gives null.
                return clazz.getConstructor().newInstance();
            }
        } catch (Throwable e) {
            LogUtil.e("plugin " + className + " not created: " + e);
            return null;
        }
    }

    /**
     * Calls a public method by name on a plug-in that has no interface of its own; false when there is no plug-in or
     * no such method.
     */
    public static boolean call(Object plugin, String method, Class<?>[] types, Object... args) {
        if (plugin == null) {
            return false;
        }
        try {
            // Parameter classes must match the declared ones exactly, and the method must be
            // public. A missing method and a throwing one both give false.
            plugin.getClass().getMethod(method, types).invoke(plugin, args);
            return true;
        } catch (Throwable e) {
            LogUtil.e("plugin " + plugin.getClass().getName() + "." + method + " failed: " + e);
            return false;
        }
    }
}
