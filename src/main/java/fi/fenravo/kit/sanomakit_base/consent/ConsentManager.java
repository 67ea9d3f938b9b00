/*
 * Keeps the IAB consent values in shared preferences up to date by downloading a JSON consent
 * document and checking again on a timer. fetchIABConsent either hands off to
 * queryUpdateAfterTime, when a consent string is stored and less than CONSENT_UPDATE_INTERVAL has
 * passed since the last update, or downloads on a background thread. After a download it passes
 * the parsed ConsentInfo to updateConsentInformation, which stamps the update time and writes or
 * clears the IAB keys. queryUpdateAfterTime posts a delayed fetchIABConsent(false) on the main
 * looper, which closes the loop. All state lives in the preferences of consentPreferenceManager,
 * which must be assigned before any method runs.
 */
package fi.fenravo.kit.sanomakit_base.consent;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import fi.fenravo.kit.sanomakit_base.SKLogger;
import fi.fenravo.kit.sanomakit_base.service.HttpClient;

import java.io.IOException;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import okhttp3.Request;
import okhttp3.ResponseBody;

public class ConsentManager {

    // NOTE: Get consent information at least once every three days
    public static final long CONSENT_UPDATE_INTERVAL =
            TimeUnit.DAYS.toMillis(3);

    /**
     * Created on the first getInstance call without any locking; its consentPreferenceManager
     * starts out null.
     */
    public static ConsentManager instance;
    public ConsentPreferenceManager consentPreferenceManager;

    public static ConsentManager getInstance() {
        if (instance == null) {
            instance = new ConsentManager();
        }
        return instance;
    }

    /**
     * Clear IAB consent preferences
     */
    public final void clearIABPreferences() {
        // Writes CMPPresent as false, removes the consent string through setConsentString(null)
        // and sets SubjectToGDPR to the text "Nil", each in its own apply; the removal reaches the
        // string-change listeners as an empty string.
        consentPreferenceManager.preferences.edit()
                .putBoolean("IABConsent_CMPPresent", false)
                .apply();

        consentPreferenceManager.setConsentString(null);

        consentPreferenceManager.preferences.edit()
                .putString("IABConsent_SubjectToGDPR", "Nil")
                .apply();
    }
    /**
     * Fetch IAB consent. If local consent is valid, and you don't want to
     * force the update, local consent information is used
     *
     * @param force whether to download consent information even if the local one is still valid
     */
    public final void fetchIABConsent(boolean force) {
        // True only when not forced, a consent string is stored and the last update is less than
        // three days old; then nothing is downloaded and only a later check is scheduled. Example:
        // force false, a stored string and a last update one day ago give 1 day < 3 days, so the
        // method only schedules. With no stored update time the difference equals the interval, so
        // it downloads.
        boolean needUpdate = !force
                && (!TextUtils.isEmpty(consentPreferenceManager.preferences
                .getString("IABConsent_ConsentString", ""))
                && getDifferenceBetweenLastConsentUpdateAndNow()
                < CONSENT_UPDATE_INTERVAL);

        if (needUpdate) {
            queryUpdateAfterTime();
            return;
        }
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try {

                    // The stored flag chooses which of two consent documents to fetch; a missing
                    // flag counts as true.
                    String url = consentPreferenceManager.preferences.getBoolean
                            (
                                    "SKit_Consent_USER_UNDER_CONSENT", true
                            ) ? "https://cdn.example/html/consent/consent_yes.json"
                            : "https://cdn.example/html/consent/consent_no.json";

                    Request request = new Request.Builder().url(url).build();
                    okhttp3.Response response = HttpClient.getHttpClient
                            (null).newCall(request).execute();
                    ConsentInfo consentInfo = null;

                    ResponseBody body = response.body();
                    // An unsuccessful status or a missing body leaves consentInfo null.
                    if (body != null && response.isSuccessful()) {
                        String json = body.string();
                        SKLogger.log(Log.DEBUG, "Consent info downloaded: "
                                + json, null
                        );
                        Gson gson = new Gson();
                        consentInfo = gson.fromJson(json, ConsentInfo.class);
                    }
                    // A null ConsentInfo (no body or an error status) is still passed on. The method then logs and
                    // returns without writing the update time.
                    updateConsentInformation(consentInfo);
                    // Runs after every completed download. After a good response it reads the
                    // update time just written, which gives a delay of about three days.
                    ConsentManager.this.queryUpdateAfterTime();
                } catch (IOException | JsonParseException ex) {
                    // Download and JSON errors are only logged, and queryUpdateAfterTime is not
                    // reached on this path.
                    SKLogger.log(Log.WARN, "Failed to download " + "consent information", ex);
                }
            }
        });
    }

    private void updateConsentInformation(ConsentInfo consentInfo) {
        // ConsentInfo does not exists
        if (consentInfo == null) {
            SKLogger.log(Log.WARN, "ConsentInfo is not available.", null);
            return;
        }

        SharedPreferences.Editor editor = this.consentPreferenceManager.preferences.edit();
        // The time is stored before the consent string is checked, so a response without a string
        // still puts off the next download by a full interval.
        editor.putLong("SKit_Consent_LAST_UPDATE_TIME", new Date().getTime());
        editor.apply();

        // Consent string does not exists, so nothing to process
        if (TextUtils.isEmpty(consentInfo.getConsentString())) {
            SKLogger.log(Log.WARN, "Consent string is not available in ConsentInfo.", null);
            return;
        }

        // CMP is not present, we need to set all IAB Preferences to
        // Default values
        if (!consentInfo.isCmpPresent()) {
            // Without a CMP the stored IAB values are cleared instead of storing the downloaded
            // ones.
            clearIABPreferences();
        } else {
            this.consentPreferenceManager.preferences.edit()
                    .putBoolean("IABConsent_CMPPresent", consentInfo.isCmpPresent())
                    .apply();
            this.consentPreferenceManager.setConsentString
                    (consentInfo.getConsentString());

            this.consentPreferenceManager.preferences.edit()
                    .putString("IABConsent_SubjectToGDPR", consentInfo.getSubjectToGDPR())
                    .apply();
        }
    }

    public final long getDifferenceBetweenLastConsentUpdateAndNow() {
        long lastUpdateTime = this.consentPreferenceManager.preferences
                .getLong("SKit_Consent_LAST_UPDATE_TIME", 0L);
        // A stored time of zero or less counts as never updated.
        Date lastUpdate = lastUpdateTime > 0L ? new Date(lastUpdateTime) : null;
        // Never updated yields exactly CONSENT_UPDATE_INTERVAL, which counts as stale in
        // fetchIABConsent and gives a zero delay in queryUpdateAfterTime.
        return (lastUpdate == null)
                ?
                CONSENT_UPDATE_INTERVAL :
                (System.currentTimeMillis() - lastUpdate.getTime());
    }

    public final void queryUpdateAfterTime() {
        // Query again consent info if update interval is not enough
        long diffBetweenLastUpdateAndNow =
                getDifferenceBetweenLastConsentUpdateAndNow();

        // Example: a last update one day ago gives delta = 3 days − 1 day = 172800000 ms, which is
        // logged as 172800 seconds.
        long delta = ConsentManager.CONSENT_UPDATE_INTERVAL
                - diffBetweenLastUpdateAndNow;



        // Logged before the clamp below, so an overdue update shows zero or negative seconds.
        SKLogger.log(Log.DEBUG, "Next update will be in "
                + TimeUnit.MILLISECONDS
                .toSeconds(delta) + " seconds.", null);

        // Overdue or never-updated state is checked again after five seconds rather than at once.
        if (delta <= 0) {
            delta = TimeUnit.SECONDS.toMillis(5);
        }

        // Posting through a main-looper handler lets this be called from the download thread; the
        // posted fetch then checks again whether the data is stale.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                ConsentManager.this.fetchIABConsent(false);
            }
        }, delta);
    }
}
