package com.zallavex.spns.client.android;

import android.content.Context;
import android.text.TextUtils;

import java.io.InputStream;
import java.io.Serializable;
import java.util.Properties;

/**
 * SPNS related configuration that {@link SPNSClient} needs in order to work correctly.
 */
public class SPNSConfiguration implements Serializable {

    /**
     * The serial version is fixed, so serialized instances stay readable while the field layout
     * stays compatible.
     */
    private static final long serialVersionUID = -5521236030365168785L;

    private String gcmSender;
    private String spnsSecret;
    private boolean debug;

    /**
     * Initializes the {@link SPNSConfiguration} object from a SPNS properties file in assets.
     *
     * @param context  the context to load the properties file.
     * @param fileName the name of the properties file in the assets.
     * @return a new {@link SPNSConfiguration} instance.
     * @throws SPNSConfigurationException if the configuration file is missing, corrupted or otherwise erroneous.
     * @see SPNSConfiguration#createConfigurationFromProperties(Properties)
     */
    public static SPNSConfiguration fromProperties(Context context, String fileName)
            throws SPNSConfigurationException {

        try {
            // try-with-resources closes the asset stream whether or not loading succeeds.
            try (InputStream is = context.getAssets().open(fileName)) {
                Properties configProperties = new Properties();
                configProperties.load(is);
                return createConfigurationFromProperties(configProperties);
            }
        } catch (Exception e) {
            // Every failure becomes one SPNSConfigurationException with the original as its cause.
            // This covers a missing asset, an unreadable file and missing keys.
            throw new SPNSConfigurationException(
                    String.format("The configuration file %s is missing or invalid", fileName),
                    e);
        }
    }

    /**
     * Initializes the {@link SPNSConfiguration} object from a {@link Properties} object.
     * <p/>
     * This methods searches values for the following keys:
     * <ul>
     * <li>gcmSender</li>
     * <li>spnsSecret</li>
     * <li>debug</li>
     * </ul>
     * </p>
     *
     * @param properties the properties.
     * @return a new {@link SPNSConfiguration} instance.
     * @throws SPNSConfigurationException if the properties do not have the required values.
     */
    public static SPNSConfiguration createConfigurationFromProperties(Properties properties)
            throws SPNSConfigurationException {

        SPNSConfiguration configuration = new SPNSConfiguration();
        configuration.gcmSender = properties.getProperty("gcmSender", null);
        configuration.spnsSecret = properties.getProperty("spnsSecret", null);
        // parseBoolean gives false for a missing key and for any value other than "true", ignoring
        // case.
        configuration.debug = Boolean.parseBoolean(properties.getProperty("debug"));

        // Sender and secret are both required, and empty strings count as missing; debug is
        // optional.
        boolean invalidProperties = TextUtils.isEmpty(configuration.gcmSender) || TextUtils.isEmpty(configuration.spnsSecret);

        if (invalidProperties) {
            throw new SPNSConfigurationException("Property file does not contain the GCM Sender ID or the SPNS Secret!");
        }

        return configuration;
    }

    @Override
    public boolean equals(Object obj) {
        boolean equals;

        if (obj == null) {
            equals = false;
        } else if (!(obj instanceof SPNSConfiguration)) {
            equals = false;
        } else {
            // equals returns false whenever this instance lacks sender or secret. The instanceof
            // check also admits subclasses.
            boolean invalidObject = TextUtils.isEmpty(this.gcmSender) || TextUtils.isEmpty(this.spnsSecret);
            equals = (!invalidObject && this.gcmSender.equals(((SPNSConfiguration) obj).gcmSender) &&
                    this.spnsSecret.equals(((SPNSConfiguration) obj).spnsSecret) && this.debug == ((SPNSConfiguration) obj).debug);
        }

        return equals;
    }

    /**
     * Gets the Google Cloud Messaging Sender ID.
     *
     * @return the Sender ID.
     */
    public String getGcmSender() {
        return gcmSender;
    }

    /**
     * Get the SPNS Secret.
     *
     * @return the SPNS Secret.
     */
    public String getSpnsSecret() {
        return spnsSecret;
    }

    @Override
    public int hashCode() {
        // An incomplete instance falls back to the identity hash, matching equals treating
        // incomplete instances as unequal.
        if (TextUtils.isEmpty(this.gcmSender) || TextUtils.isEmpty(this.spnsSecret)) {
            return super.hashCode();
        }

        // The hash combines the same three fields that equals compares, so equal configurations
        // hash alike.
        int result = 17;

        result = 31 * result + this.gcmSender.hashCode();
        result = 31 * result + this.spnsSecret.hashCode();
        result = 31 * result + ((Boolean) this.debug).hashCode();

        return result;
    }

    /**
     * Set the debug flag.
     *
     * @param debug if debug logging is enabled.
     */
    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    /**
     * Get the debug flag.
     *
     * @return true, if debug logging is enabled.
     */
    public boolean isDebug() {
        return this.debug;
    }

    /**
     * Sets the sender ID.
     *
     * @param sender the sender ID.
     */
    public void setGcmSender(String sender) {
        this.gcmSender = sender;
    }

    /**
     * Sets the SPNS Secret.
     *
     * @param secret the SPNS Secret.
     */
    public void setSpnsSecret(String secret) {
        this.spnsSecret = secret;
    }

}
