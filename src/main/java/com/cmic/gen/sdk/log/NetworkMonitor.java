package com.cmic.gen.sdk.log;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;

/**
 * Gets the mobile-data network for requests that must not go over wifi. Created once with a
 * Context; later getInstance calls may pass null.
 */
public class NetworkMonitor {
    private static final int TIMEOUT_MS = 10000;
    private static NetworkMonitor instance;

    private final Context context;

    private NetworkMonitor(Context context) {
        this.context = context;
    }

    /**
     * A later call with a non-null Context replaces an instance made without one. Only the
     * application context is kept, so no Activity is held.
     */
    public static synchronized NetworkMonitor getInstance(Context context) {
        if (instance == null || (instance.context == null && context != null)) {
            instance = new NetworkMonitor(context == null ? null : context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Asks for a cellular network with internet; the listener gets it, or null when none is
     * granted in time or it cannot be asked for.
     */
    public void requestNetwork(final NetworkListener listener) {
        // With no Context or no ConnectivityManager, the listener gets null at once.
        ConnectivityManager cm = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            listener.onAvailable(null);
            return;
        }
        NetworkRequest request = new NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build();
        final ConnectivityManager manager = cm;
        try {
            // The request is given up after TIMEOUT_MS (10 s). That ends in onUnavailable, so the
            // listener always hears back.
            cm.requestNetwork(request, new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    // The callback is unregistered before the listener runs, so it fires only once
                    // and the network request is released.
                    manager.unregisterNetworkCallback(this);
                    listener.onAvailable(network);
                }

                @Override
                public void onUnavailable() {
                    manager.unregisterNetworkCallback(this);
                    listener.onAvailable(null);
                }
            }, TIMEOUT_MS);
        } catch (RuntimeException e) {
            // If requestNetwork itself throws, for example for a missing permission, the listener
            // still gets null.
            Logger.error("NetworkMonitor", "requestNetwork failed: " + e);
            listener.onAvailable(null);
        }
    }

    public interface NetworkListener {
        void onAvailable(Network network);
    }
}
