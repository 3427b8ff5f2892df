package com.vivo.applog;

/**
 * Upload hosts, tried in the order primary, secondary, tertiary.
 */
public interface DomainConfig {
    String getPrimaryHost();

    String getSecondaryHost();

    String getTertiaryHost();
}
