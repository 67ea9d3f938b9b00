/*
 * Holds four remote configuration sections, for API, geotag, sync and encryption settings, as
 * plain public fields.
 */
package com.zallavex.spns.client.android;

/**
 * Represents the remote configuration.
 */
public class SPNSRemoteConfiguration {

    public SPNSConfigurationItem apiConfiguration;

    public SPNSConfigurationItem geotagConfiguration;

    public SPNSConfigurationItem syncConfiguration;
    public SPNSEncryptionConfigurationItem encryptionConfiguration;
}
