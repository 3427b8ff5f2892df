package com.cmic.gen.sdk.net.request;

import android.net.Network;

/**
 * A request of the login flow; needsNetworkSwitch asks for it to go over mobile data, and
 * setNetwork binds it to the network granted for that.
 */
public class Request {
    private final boolean needsNetworkSwitch;
    /**
     * This is null until setNetwork is called, and setNetwork(null) clears it again.
     */
    private Network network;

    public Request(boolean needsNetworkSwitch) {
        this.needsNetworkSwitch = needsNetworkSwitch;
    }

    public boolean needsNetworkSwitch() {
        return needsNetworkSwitch;
    }

    public void setNetwork(Network network) {
        this.network = network;
    }

    public Network getNetwork() {
        return network;
    }
}
