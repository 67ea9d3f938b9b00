package com.zallavex.spns.client.android;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Provides access to the status information and configuration options of the SDK, such as the
 * tags, the quiet time and the push notification builder.
 * <p>
 * The preferences stored in the old-style preferences file are migrated to the format used by
 * this class, see {@link #migratePreferences(String, Bundle)} and {@link #migrateTask()}.
 * </p>
 */
public class SPNSPreferences extends SPNSGlobalPreferences {

    private static final String KEY_ADVERTISING_ID = "advertisingId";
    private static final String KEY_LAST_FULL_SYNC_DATE = "lastFullSyncDate";
    private static final String KEY_LAST_PING_DATE = "lastPingDate";
    private static final String KEY_LAST_RECEIVE_DATE = "lastReceiveDate";
    private static final String KEY_NOTIFICATION_BUILDER = "notificationBuilder";
    private static final String KEY_QUIET_ENABLED = "quietTimeEnabled";
    private static final String KEY_QUIET_END = "quietEndTime";
    private static final String KEY_QUIET_START = "quietStartTime";
    private static final String KEY_QUIET_ZONE = "quietTimeZone";
    private static final String KEY_TAGS = "tags";
    /**
     * Holds the single instance; it is created on the first getInstance call and then kept for the
     * life of the process.
     */
    private static SPNSPreferences sInstance;

    private SPNSPreferences(Context context) {
        super(context);
    }

    /**
     * Synchronized so that concurrent first calls create only one instance. The context passed on
     * later calls is ignored.
     */
    public static synchronized SPNSPreferences getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SPNSPreferences(context);
        }
        return sInstance;
    }

    @Override
    public ClassLoader getMigrationClassLoader() {
        // Each call returns a new loader. Its loadClass always returns
        // SPNSMigrationParcelable.class, so reading the old-style bundle yields placeholders
        // instead of failing, and the builder class found on the way is recorded in static fields.
        return new SPNSMigrationClassLoader();
    }

    @Override
    public void migratePreferences(String key, Bundle bundle) {
        // Keys not listed here are skipped. A null key throws NullPointerException, as with any
        // switch on a String.
        switch (key) {
            case KEY_QUIET_START:
            case KEY_QUIET_END:
                // Copied as longs because they may still be old-style millisecond timestamps.
                // migratePreferencesQuietTime converts them later.
                putLong(key, bundle.getLong(key));
                break;

            case KEY_TAGS:
                String[] tags = bundle.getStringArray(key);
                if (tags != null) {
                    // Duplicate tags in the array collapse into one set entry. A missing array
                    // writes nothing.
                    putStringSet(key, new HashSet<>(Arrays.asList(tags)));
                }
                break;

            case KEY_NOTIFICATION_BUILDER:
                // These static fields are set only by SPNSMigrationClassLoader.loadClass while the
                // old bundle is read. If no valid builder class was loaded, the builder preference
                // is left unchanged.
                Class<? extends PushNotificationBuilder> notificationBuilderClass = SPNSMigrationParcelable.migratedPushNotificationBuilderClass;
                String notificationBuilderClassName = SPNSMigrationParcelable.originalPushNotificationBuilderClassName;
                if (notificationBuilderClass == null) {
                    if (isDebugEnabled()) {
                        String.format("Failed to migrate the push notification builder class from the old-style preferences file: %s", notificationBuilderClassName != null ? notificationBuilderClassName : "unknown class");
                    }
                } else {
                    if (isDebugEnabled()) {
                        String name = notificationBuilderClass.getName();
                        if (!name.equals(notificationBuilderClassName)) {
                            String.format("The push notification builder class has been changed from %s to %s.", notificationBuilderClassName != null ? notificationBuilderClassName : "unknown class", name);
                        }
                    }
                    setPushNotificationBuilder(notificationBuilderClass);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void migrateTask() {
        // The quiet time migration runs first, then the tag cleanup. Each one reads and writes its
        // own keys.
        migratePreferencesQuietTime();
        migratePreferencesRemoveTooLongTags();
    }

    /**
     * Migrates the quiet time to a new format.
     * <p>
     * Start and end times that were stored as timestamps in milliseconds are converted to clock
     * times and stored again as minutes of the day. At the same time, the obsolete quiet time zone
     * preference is removed.
     */
    private synchronized void migratePreferencesQuietTime() {
        boolean debugEnabled = isDebugEnabled();
        // The time values are converted only while quiet time is enabled. The obsolete zone key is
        // removed in either case.
        if (getBoolean(KEY_QUIET_ENABLED, false)) {
            SPNSClockTime start = null;
            SPNSClockTime end = null;
            try {
                // If reading as long throws ClassCastException, the catch below leaves start and
                // end null and nothing is rewritten.
                long startTime = getLong(KEY_QUIET_START, 0);
                long endTime = getLong(KEY_QUIET_END, 0);
                // values above the number of minutes in a day are old-style timestamps
                if (startTime > 1440 || endTime > 1440) {
                    // Calendar.getInstance uses the default time zone, so the timestamp becomes a
                    // local clock time. For example, 3600000 ms gives 01:00 on a device set to
                    // UTC.
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(startTime);
                    start = new SPNSClockTime(calendar);
                    calendar.setTimeInMillis(endTime);
                    end = new SPNSClockTime(calendar);
                }
            } catch (ClassCastException e) {
            }
            // Both are set only when at least one stored value exceeded 1440. Values already in
            // minutes are left as they are.
            if (start != null && end != null) {
                SPNSQuietTime quietTime = new SPNSQuietTime(start, end);
                if (debugEnabled) {
                    String.format("Migrating quiet time: the device won't receive push messages from %s to %s.", start, end);
                }
                setQuietTime(quietTime);
                apply();
            }
        }

        // This runs whether or not quiet time is enabled.
        migratePreferencesRemoveKeys(new String[]{KEY_QUIET_ZONE});
    }

    /**
     * Removes the tag names that exceed 191 characters.
     * <p>
     * If any tag name has been removed, the remaining tags are stored and the data is flagged as
     * dirty so that it gets synchronized again.
     */
    private synchronized void migratePreferencesRemoveTooLongTags() {
        // getTags returns a copy, so removing entries through the iterator changes nothing stored
        // until setTags is called.
        Set<String> tags = getTags();
        boolean changed = false;
        for (Iterator<String> it = tags.iterator(); it.hasNext(); ) {
            String tagName = it.next();
            try {
                // The limit is 191: a tag of 191 characters is kept, and one of 192 is removed.
                // The exception only carries the limit into the catch block.
                if (tagName.length() > 191) {
                    throw new SPNSTagNameTooLongException(tagName, 191);
                }
            } catch (SPNSTagNameTooLongException e) {
                if (SPNSLog.LOG_ENABLED) {
                    String.format("Migrating tag names: tag name exceeds %d characters, removing: %s", e.getTagNameLengthLimit(), tagName);
                }
                it.remove();
                changed = true;
            }
        }
        if (changed) {
            // The pruned set is stored and flagged dirty so that it is sent again on the next
            // sync.
            setTags(tags);
            setDirtyData(true);
        }
    }

    // #####################
    // <Service>
    // #####################

    /**
     * Gets the device's advertising identifier. The value is returned based on the content of the
     * SDK's local preferences file.
     *
     * @return the device's advertising identifier, or {@code null} if it has never been set
     */
    public String getAdvertisingId() {
        return getString(KEY_ADVERTISING_ID, null);
    }

    /**
     * Gets the date when the last sync request has been sent out (a 'sync' request is a request
     * that does a synchronization with all the required information). The value is returned based
     * on the content of the SDK's local preferences file.
     *
     * @return the date when the last sync request has been sent out, or {@code null} if it has never been set
     */
    public Date getLastFullSyncDate() {
        return getDate(KEY_LAST_FULL_SYNC_DATE, null);
    }

    /**
     * Gets the date when the last ping request has been sent out. The value is returned based on the
     * content of the SDK's local preferences file.
     *
     * @return the date when the last ping request has been sent out, or {@code null} if it has never been set
     */
    public Date getLastPingDate() {
        return getDate(KEY_LAST_PING_DATE, null);
    }

    /**
     * Gets the date when the last push message has been received. The value is returned based on the
     * content of the SDK's local preferences file.
     *
     * @return the date when the last push message has been received, or {@code null} if it has never been set
     */
    public Date getLastReceiveDate() {
        return getDate(KEY_LAST_RECEIVE_DATE, null);
    }

    // #####################
    // </Service>
    // #####################

    /**
     * Gets the quiet time when the client doesn't want to receive push messages.
     *
     * @return the quiet time, or {@code null} if it's not enabled
     * @see #setQuietTime(SPNSQuietTime)
     * @see #disableQuietTime()
     */
    public SPNSQuietTime getQuietTime() {
        SPNSQuietTime quietTime = null;
        boolean enabled = getBoolean(KEY_QUIET_ENABLED, false);
        if (enabled) {
            // Missing keys read as 0, which gives 00:00 while quiet time is enabled.
            int startTimeInMinutes = getInt(KEY_QUIET_START, 0);
            int endTimeInMinutes = getInt(KEY_QUIET_END, 0);
            // The minute of the day is split into hour and minute. For example, 1290 gives 21:30.
            SPNSClockTime start = new SPNSClockTime(startTimeInMinutes / 60, startTimeInMinutes % 60);
            SPNSClockTime end = new SPNSClockTime(endTimeInMinutes / 60, endTimeInMinutes % 60);
            quietTime = new SPNSQuietTime(start, end);
        }
        return quietTime;
    }

    /**
     * Gets the tag names.
     *
     * @return the tag names, or an empty set if none has been set yet
     */
    public Set<String> getTags() {
        Set<String> tags = getStringSet(KEY_TAGS, null);
        Set<String> res = null;

        if (tags != null) {
            // Returns a copy, so callers can change it freely. Changes are kept only after
            // setTags.
            res = new HashSet<>(tags);
        } else {
            res = new HashSet<>(0);
        }

        return res;
    }

    /**
     * Stores the device's advertising identifier in the SDK's local preferences file.
     */
    public void setAdvertisingId(String advertisingId) {
        putString(KEY_ADVERTISING_ID, advertisingId);
        apply();
    }

    /**
     * Sets the current date and time as the date when the last sync request has been sent out.
     */
    public void setLastFullSyncDate() {
        putCurrentDate(KEY_LAST_FULL_SYNC_DATE);
        apply();
    }

    /**
     * Sets the current date and time as the date when the last ping request has been sent out.
     */
    public void setLastPingDate() {
        putCurrentDate(KEY_LAST_PING_DATE);
        apply();
    }

    /**
     * Sets the current date and time as the date when the last push message has been received.
     */
    public void setLastReceiveDate() {
        putCurrentDate(KEY_LAST_RECEIVE_DATE);
        apply();
    }

    /**
     * Sets the push notification builder to use when creating push notifications.
     * <p>
     * If you do not need push notifications, use a {@link NoPushNotificationBuilder} or set the
     * builder class to {@code null} with this method.
     * <p>
     * If no builder has been set, the {@link BasicPushNotificationBuilder} class is used.
     *
     * @param notificationBuilderClass the class of the new push notification builder, or {@code null} if you don't want to show push notifications
     * @see PushNotificationBuilder
     * @see BasicPushNotificationBuilder
     * @see NoPushNotificationBuilder
     */
    public void setPushNotificationBuilder(Class<? extends PushNotificationBuilder> notificationBuilderClass) {
        if (notificationBuilderClass == null) {
            // Null is stored as NoPushNotificationBuilder, so getPushNotificationBuilder falls
            // back to BasicPushNotificationBuilder only when nothing was ever set.
            notificationBuilderClass = NoPushNotificationBuilder.class;
        }
        putString(KEY_NOTIFICATION_BUILDER, notificationBuilderClass.getName());
        apply();
    }

    /**
     * Starts the quiet time when the client doesn't want to receive push messages. A previous quiet
     * hour setting will be overwritten by the new value.
     *
     * @param quietTime the quiet time when no push messages should reach the user
     * @see #getQuietTime()
     * @see #disableQuietTime()
     */
    public void setQuietTime(SPNSQuietTime quietTime) {
        // quietTime must not be null, and neither may its start or end.
        int startTimeInMinutes = quietTime.start.getMinuteOfDay();
        int endTimeInMinutes = quietTime.end.getMinuteOfDay();

        putInt(KEY_QUIET_START, startTimeInMinutes);
        putInt(KEY_QUIET_END, endTimeInMinutes);
        putBoolean(KEY_QUIET_ENABLED, true);
        apply();
    }

    /**
     * Sets the tag names.
     *
     * @param tags the tag names
     */
    public void setTags(Set<String> tags) {
        putStringSet(KEY_TAGS, tags);
        apply();
    }

    private Class<? extends PushNotificationBuilder> validatePushNotificationBuilder(Class<?> classItem) {
        // Accepts only non-abstract subtypes of PushNotificationBuilder. Interfaces count as
        // abstract and are rejected. The cast below relies on the isAssignableFrom check.
        if (PushNotificationBuilder.class.isAssignableFrom(classItem) && !Modifier.isAbstract(classItem.getModifiers())) {
            return (Class<? extends PushNotificationBuilder>) classItem;
        } else {
            return null;
        }
    }

    /**
     * Gets the class of the push notification builder set with
     * {@link #setPushNotificationBuilder(Class)}.
     *
     * @return the class of the current push notification builder, or the {@link BasicPushNotificationBuilder} if none has been chosen so far or the stored one can't be used
     * @see #setPushNotificationBuilder(Class)
     */
    public Class<? extends PushNotificationBuilder> getPushNotificationBuilder() {
        Class<? extends PushNotificationBuilder> res = null;
        String classValue = getString(KEY_NOTIFICATION_BUILDER, null);

        // BasicPushNotificationBuilder is returned when no name is stored, when the class is not
        // found, or when it fails validation.
        if (classValue == null) {
            res = BasicPushNotificationBuilder.class;
        } else {
            Class<?> pushNotificationBuilderClass = null;
            try {
                pushNotificationBuilderClass = Class.forName(classValue);
            } catch (ClassNotFoundException e) {
                if (SPNSLog.LOG_ENABLED) {
                    String.format("Push notification builder class not found: %s", classValue);
                }

                res = BasicPushNotificationBuilder.class;
            }

            if (pushNotificationBuilderClass != null) {
                res = validatePushNotificationBuilder(pushNotificationBuilderClass);

                if (res == null) {
                    if (SPNSLog.LOG_ENABLED) {
                        String.format("Push notification builder class is invalid: %s", classValue);
                    }

                    res = BasicPushNotificationBuilder.class;
                }
            }
        }

        return res;
    }

    /**
     * Disables the quiet time.
     *
     * @see #getQuietTime()
     * @see #setQuietTime(SPNSQuietTime)
     */
    public void disableQuietTime() {
        // The stored times are removed as well, so enabling quiet time again requires
        // setQuietTime.
        putBoolean(KEY_QUIET_ENABLED, false);
        remove(KEY_QUIET_START);
        remove(KEY_QUIET_END);
        apply();
    }

    /**
     * Placeholder returned for every class the migration loader is asked for. createFromParcel
     * reads nothing from the parcel, and writing throws. The migration result travels only through
     * the two static fields.
     */
    public static class SPNSMigrationParcelable implements Parcelable {

        public SPNSMigrationParcelable() {
        }

        public static final Parcelable.Creator<SPNSMigrationParcelable> CREATOR = new Parcelable.Creator<SPNSMigrationParcelable>() {

            @Override
            public SPNSMigrationParcelable createFromParcel(Parcel source) {
                return new SPNSMigrationParcelable();
            }

            @Override
            public SPNSMigrationParcelable[] newArray(int size) {
                return new SPNSMigrationParcelable[0];
            }
        };
        public static Class<? extends PushNotificationBuilder> migratedPushNotificationBuilderClass;
        public static String originalPushNotificationBuilderClassName;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            throw new UnsupportedOperationException("Writing is not supported.");
        }
    }

    /**
     * Non-static because loadClass uses the outer instance's validatePushNotificationBuilder.
     */
    public class SPNSMigrationClassLoader extends ClassLoader {

        public SPNSMigrationClassLoader() {
            // Delegates to the SDK's own loader, so builder classes from the current package
            // resolve.
            super(PushNotificationBuilder.class.getClassLoader());
        }

        @Override
        public Class<?> loadClass(String name, boolean resolve) {
            // Records every requested name, so the last lookup wins.
            SPNSMigrationParcelable.originalPushNotificationBuilderClassName = name;
            Class<?> c = null;

            try {
                c = super.loadClass(name, resolve);
            } catch (ClassNotFoundException e) {
                //try to compensate for class not found using a hard prefix
                String prefix = PushNotificationBuilder.class.getPackage().getName() + ".";
                // Names under the old package are retried under PushNotificationBuilder's package.
                // For example, "hu.sanomamedia.spns.android.gcm.X" becomes "<package>.X".
                String oldPrefix = "hu.sanomamedia.spns.android.gcm.";
                if (name.startsWith(oldPrefix)) {
                    String prefixReplaced = prefix + name.substring(oldPrefix.length());
                    try {
                        c = super.loadClass(prefixReplaced, false);
                    } catch (ClassNotFoundException e1) {
                        c = null;
                        //nothing to do anymore
                    }
                }
            }

            if (c != null) {
                final Class<? extends PushNotificationBuilder> cPushBuilder = validatePushNotificationBuilder(c);
                if (cPushBuilder != null) {
                    // Only valid builder classes are recorded. A later invalid lookup does not
                    // clear an earlier valid one.
                    SPNSMigrationParcelable.migratedPushNotificationBuilderClass = cPushBuilder;
                }
            }

            // Returned for every name, including ones that failed to load, so reading the bundle
            // goes on.
            return SPNSMigrationParcelable.class;
        }
    }
}
