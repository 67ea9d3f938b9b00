/*
 * Holds one remote feature flag; the no-argument form starts disabled and is filled in by JSON
 * parsing.
 */
package com.zallavex.spns.client.android;

@SuppressWarnings("CanBeFinal")
public class SPNSConfigurationItem {
    public boolean enabled;

    public SPNSConfigurationItem() {
    }

    public SPNSConfigurationItem(boolean enabled) {
        this.enabled = enabled;
    }
}
