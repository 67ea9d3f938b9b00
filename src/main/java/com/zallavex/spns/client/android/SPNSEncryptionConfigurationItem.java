/*
 * Configuration item that adds a public encryption key string to the enabled flag held by the
 * superclass; the no-argument constructor leaves the key null.
 */
package com.zallavex.spns.client.android;

public class SPNSEncryptionConfigurationItem extends SPNSConfigurationItem {

    public String encryptionKey;

    public SPNSEncryptionConfigurationItem() {
        super();
    }

    public SPNSEncryptionConfigurationItem(boolean enabled, String encryptionKey) {
        super(enabled);
        this.encryptionKey = encryptionKey;
    }
}
