/*
 * Collects registration changes in memory until commit. Pending tag additions and removals are
 * kept in two disjoint sets. An optional push override sits beside them. commit merges the sets
 * into a copy of the stored tags and hands the result to SPNSExecutor as an
 * SPNSSynchronizationOfChangeRunnable, which reads context and preferences from this editor.
 */
package com.zallavex.spns.client.android;

import android.content.Context;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Provides a default implementation for the {@link SPNSRegistrationEditor} interface.
 */
public class SPNSRegistrationEditorImplementation implements SPNSRegistrationEditor {

    public final Context context;
    public final Set<String> tagsToAdd = new HashSet<>();
    public final Set<String> tagsToRemove = new HashSet<>();
    public final SPNSPreferences preferences;
    /**
     * Null means no override, and commit then uses the stored push flag.
     */
    public Boolean pushEnabledOverride;

    public SPNSRegistrationEditorImplementation(Context context, SPNSPreferences preferences) {
        this.preferences = preferences;
        this.context = context;
    }

    @Override
    public SPNSRegistrationEditor setPushEnabled(boolean enabled) {
        pushEnabledOverride = enabled;
        return this;
    }

    @Override
    public SPNSRegistrationEditor addTag(String tag) {
        // Moving the tag between sets keeps them disjoint and makes the last call win;
        // addTag("a").removeTag("a") leaves "a" only in tagsToRemove.
        tagsToRemove.remove(tag);
        tagsToAdd.add(tag);
        return this;
    }

    @Override
    public SPNSRegistrationEditor removeTag(String tag) {
        tagsToAdd.remove(tag);
        tagsToRemove.add(tag);
        return this;
    }

    @Override
    public void commit() {
        // getTags returns a fresh copy, so the stored set is not changed here; with stored {a,b},
        // add c and remove b, the runnable gets {a,c}.
        Set<String> tags = preferences.getTags();
        tags.removeAll(tagsToRemove);
        tags.addAll(tagsToAdd);
        boolean pushEnabled = pushEnabledOverride != null ? pushEnabledOverride : preferences.isPushEnabled();
        // forceSync is false and the current quiet time is passed along; the pending sets are not
        // cleared, so a second commit sends them again.
        SPNSExecutor.getInstance().execute(new SPNSSynchronizationOfChangeRunnable(
                this, pushEnabled, false, tags, preferences.getQuietTime()));
    }

    public static void debug(String tag, String userId, Collection<String> accountUserTags) {
        if (SPNSLog.LOG_ENABLED) {
            if (accountUserTags != null && !accountUserTags.isEmpty()) {
                // only walks the collection, nothing is written out
                Iterator<String> it = accountUserTags.iterator();
                it.next();
                while (it.hasNext()) {
                    it.next();
                }
            }
        }
    }
}
