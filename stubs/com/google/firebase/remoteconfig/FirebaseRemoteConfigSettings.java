// Stand-in for the unserved firebase-config library: no fetch ever runs, so the settings are not
// used.
package com.google.firebase.remoteconfig;

public final class FirebaseRemoteConfigSettings {

    FirebaseRemoteConfigSettings() {
    }

    public static final class Builder {

        public Builder setMinimumFetchIntervalInSeconds(long seconds) {
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
