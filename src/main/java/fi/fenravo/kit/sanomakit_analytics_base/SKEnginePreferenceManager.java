/*
 * Holds one lazily created shared instance. Its SharedPreferences field stays null until
 * Engine.init assigns the private analytics preferences file to it.
 */
package fi.fenravo.kit.sanomakit_analytics_base;

import android.content.SharedPreferences;

public class SKEnginePreferenceManager {

    public static SKEnginePreferenceManager instance;
    public SharedPreferences sharedPreferences;

    /**
     * Returns the shared instance, creating it on first use.
     */
    public static SKEnginePreferenceManager getInstance() {
        if (instance == null) {
            instance = new SKEnginePreferenceManager();
        }

        return instance;
    }

}
