/*
 * Supplies the host names used for attribution requests; each getter returns the same host whether
 * or not the sandbox flag is set.
 */
package com.vivo.applog;

import com.vivo.applog.analytics.aopannotation.CN;

@CN
public final class AttributionDomainConfig implements DomainConfig {

    /**
     * Set once in the constructor; only the primary and secondary getters read it.
     */
    public final boolean useSandbox;

    public AttributionDomainConfig(boolean useSandbox) {
        this.useSandbox = useSandbox;
    }

    @Override
    public String getPrimaryHost() {
        return !useSandbox
                ? "attribution-sdk.vivo.com.cn"
                : "attribution-sdk.vivo.com.cn";
    }

    @Override
    public String getSecondaryHost() {
        return !useSandbox
                ? "attribution-sdk.vivo.com.cn"
                : "attribution-sdk.vivo.com.cn";
    }

    @Override
    public String getTertiaryHost() {
        return "attribution-sdk.vivo.com.cn";
    }

}
