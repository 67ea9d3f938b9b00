/*
 * Reports whether encryption is enabled; if the encryption helper class cannot be loaded at
 * runtime, it answers false instead of letting the NoClassDefFoundError escape.
 */
package com.zallavex.spns.client.android;

import android.content.Context;

public class SPNSEngineUtility {

    public static boolean isEncryptionEnabled(Context context) {
        try {
            return SPNSEncryptionHelper.isEncryptionEnabled(context);
        } catch (NoClassDefFoundError e) {
            // Encryption support classes are not available.
            return false;
        }
    }
}
