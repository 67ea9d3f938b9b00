// Stand-in for the unserved firebase-config library: it keeps the defaults it is given, in memory,
// and a fetch brings nothing new.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {

    /** Source of a key that has no value: the empty string, false or 0. */
    public static final int VALUE_SOURCE_STATIC = 0;
    /** Source of a key whose value is one of the defaults. */
    public static final int VALUE_SOURCE_DEFAULT = 1;

    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    private volatile Map<String, FirebaseRemoteConfigValue> defaults = Collections.emptyMap();

    private FirebaseRemoteConfig() {
    }

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    /** Replaces the defaults; each value is kept as its text. */
    public Task<Void> setDefaultsAsync(Map<String, Object> values) {
        Map<String, FirebaseRemoteConfigValue> kept = new HashMap<>();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            kept.put(entry.getKey(), new FirebaseRemoteConfigValue(
                    String.valueOf(entry.getValue()), VALUE_SOURCE_DEFAULT));
        }
        defaults = Collections.unmodifiableMap(kept);
        return Tasks.forResult(null);
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.forResult(null);
    }

    /** Clears the defaults. */
    public Task<Void> reset() {
        defaults = Collections.emptyMap();
        return Tasks.forResult(null);
    }

    /** Succeeds with false: nothing new was fetched, so nothing was activated. */
    public Task<Boolean> fetchAndActivate() {
        return Tasks.forResult(false);
    }

    public Map<String, FirebaseRemoteConfigValue> getAll() {
        return defaults;
    }

    public FirebaseRemoteConfigValue getValue(String key) {
        FirebaseRemoteConfigValue value = defaults.get(key);
        return value != null ? value : new FirebaseRemoteConfigValue("", VALUE_SOURCE_STATIC);
    }

    public String getString(String key) {
        return getValue(key).asString();
    }

    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(getValue(key).asString());
    }

    public long getLong(String key) {
        FirebaseRemoteConfigValue value = getValue(key);
        return value.getSource() == VALUE_SOURCE_STATIC ? 0L : Long.parseLong(value.asString());
    }

    public double getDouble(String key) {
        FirebaseRemoteConfigValue value = getValue(key);
        return value.getSource() == VALUE_SOURCE_STATIC ? 0.0 : Double.parseDouble(value.asString());
    }
}
