package fi.fenravo.kit.sanomakit_analytics_krux;

import android.content.SharedPreferences;

import java.util.Arrays;
import java.util.HashSet;

/**
 * Holds the Krux preferences: the latest segments and when they were written. The preferences
 * stay null until Krux is initialised.
 */
public class KruxPreferenceHelper {

    public static KruxPreferenceHelper instance;
    public SharedPreferences sharedPreferences;

    public static KruxPreferenceHelper getInstance() {
        if (instance == null) {
            instance = new KruxPreferenceHelper();
        }
        return instance;
    }

    /** Replaces the stored segments with the given ones, received at the given time. */
    public void addKruxSegments(long time, String[] segments) {
        if (sharedPreferences == null || segments == null) {
            return;
        }
        sharedPreferences.edit()
                .putStringSet("Krux_Key_SEGMENTS", new HashSet<>(Arrays.asList(segments)))
                .putLong("Krux_Key_SEGMENTS_TIME", time)
                .apply();
    }

    public void setKruxSegmentsWrittenTime(long time) {
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putLong("Krux_Key_SEGMENTS_WRITTEN_TIME", time).apply();
    }
}
