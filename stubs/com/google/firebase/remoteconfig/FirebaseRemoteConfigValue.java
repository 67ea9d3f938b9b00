// Stand-in for the unserved firebase-config library.
package com.google.firebase.remoteconfig;

/**
 * Holds only text and a source, unlike the Firebase value, which also offers asLong, asDouble and
 * asBoolean.
 */
public final class FirebaseRemoteConfigValue {

    private final String value;
    private final int source;

    FirebaseRemoteConfigValue(String value, int source) {
        this.value = value;
        this.source = source;
    }

    public String asString() {
        return value;
    }

    public int getSource() {
        return source;
    }
}
