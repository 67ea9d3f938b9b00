/*
 * Writes the requested push flag, tags and optional quiet time into the preferences. It marks the
 * data dirty when the flag or the tags differ from the stored ones, or when a sync is forced. It
 * then runs SPNSSynchronizationOrPingTask, which registers when data is dirty and pings otherwise.
 */
package com.zallavex.spns.client.android;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

/**
 * Stores an edited registration and sends it to the back-end when it changed, or always when
 * forced.
 */
public class SPNSSynchronizationOfChangeTask extends SPNSBackgroundTask<Void> {

    private final boolean pushEnabled;
    private final boolean forceSync;
    private final Set<String> tags;
    private final SPNSQuietTime quietTime;

    public SPNSSynchronizationOfChangeTask(Context context, SPNSPreferences preferences, boolean pushEnabled,
                                           boolean forceSync, Set<String> tags, SPNSQuietTime quietTime) {
        super(context, preferences);
        this.pushEnabled = pushEnabled;
        this.forceSync = forceSync;
        this.tags = tags;
        this.quietTime = quietTime;
    }

    @Override
    public Void call() throws SPNSException {
        SPNSPreferences preferences = (SPNSPreferences) getPreferences();
        // This must run before the setters below overwrite the stored values. Quiet time is not
        // compared, so a change to quiet time alone marks nothing dirty unless forceSync is set.
        boolean changed = preferences.isPushEnabled() != pushEnabled || !preferences.getTags().equals(tags);
        preferences.setPushEnabled(pushEnabled);
        preferences.setTags(new HashSet<>(tags));
        if (quietTime != null) {
            preferences.setQuietTime(quietTime);
        }
        // Dirty data is only ever set here, never cleared, so an earlier unsent change stays
        // pending.
        if (changed || forceSync) {
            preferences.setDirtyData(true);
        }
        return new SPNSSynchronizationOrPingTask(getContext(), preferences).call();
    }

    @Override
    public String getName() {
        return "Synchronization of change";
    }
}
