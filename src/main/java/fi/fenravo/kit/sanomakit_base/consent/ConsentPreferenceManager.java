/*
 * Wraps the app's default SharedPreferences, registers itself for their changes and passes changes
 * of two keys, the IAB usage flag and the IAB consent string, to every listener in
 * consentChangedListeners. setConsentString turns an empty value into a removal of the key.
 */
package fi.fenravo.kit.sanomakit_base.consent;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import fi.fenravo.kit.sanomakit_base.OnConsentChangedListener;

import java.util.ArrayList;
import java.util.List;

public class ConsentPreferenceManager implements
        SharedPreferences.OnSharedPreferenceChangeListener {

    public SharedPreferences preferences;
    public List<OnConsentChangedListener> consentChangedListeners = new ArrayList<>();

    public ConsentPreferenceManager(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // SharedPreferences holds registered listeners weakly, so notifications stop once this
        // object is no longer referenced.
        preferences.registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (consentChangedListeners == null || consentChangedListeners.isEmpty()) {
            return;
        }

        for (OnConsentChangedListener listener : consentChangedListeners) {
            // Other keys are ignored; a removed consent string arrives as an empty string through
            // the default.
            if ("SKit_Consent_USE_IAB".equals(key)) {
                listener.onConsentUseChanged(sharedPreferences.getBoolean("SKit_Consent_USE_IAB",
                        false));
            } else if ("IABConsent_ConsentString".equals(key)){
                listener.onConsentStringChanged(sharedPreferences.getString(
                                "IABConsent_ConsentString", "")
                );
            }
        }
    }

    public void setConsentString(String consentString) {
        SharedPreferences.Editor editor = preferences.edit();
        // Null or empty removes the key instead of storing an empty value.
        if (TextUtils.isEmpty(consentString)) {
            editor.remove("IABConsent_ConsentString");
        } else {
            editor.putString("IABConsent_ConsentString", consentString);
        }
        editor.apply();
    }

}
