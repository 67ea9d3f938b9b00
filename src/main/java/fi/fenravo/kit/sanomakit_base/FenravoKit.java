package fi.fenravo.kit.sanomakit_base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.mediarouter.media.MediaTransferReceiver;

import fi.fenravo.kit.sanomakit_base.consent.ConsentManager;
import fi.fenravo.kit.sanomakit_base.consent.ConsentPreferenceManager;
import fi.fenravo.kit.sanomakit_base.listener.SKActivityLifecycleCallbacks;
import fi.fenravo.kit.sanomakit_base.util.AppUtils;

/**
 * This is the main entry point of the Fenravo library.
 *
 * It implements a singleton pattern which can only be used after calling
 * {@link #initialize(Context, Account, InitializationListener)}.
 */
public class FenravoKit {

    /**
     * Set once by initialize. A second call throws instead of replacing it.
     */
    public static FenravoKit ourInstance;

    public Context context;
    public String advertisingId;

    // BroadcastReceiver used to handle connectivity changes
    public static MediaTransferReceiver networkConnectionChangeReceiver;

    // Receiver Callbacks to listen to lifecycle changes.
    public static SKActivityLifecycleCallbacks activityLifecycleCallbacks;

    /**
     * The private constructor.
     */
    private FenravoKit() {
    }

    /**
     * Returns the initialised instance of FenravoKit
     *
     * @return the initialised instance of FenravoKit
     * @throws InitializationException if {@link FenravoKit} is called before initialisation
     */
    public static FenravoKit getInstance() throws InitializationException {
        if (ourInstance == null) {
            throw new InitializationException("FenravoKit not initialized.");
        }
        return ourInstance;
    }

    /**
     * Initialises {@link FenravoKit} without an account.
     */
    public static void init(final Context context, @Nullable final InitializationListener listener)
            throws InitializationException {
        initialize(context, null, listener);
    }

    /**
     * The method to initialise {@link FenravoKit}.
     */
    public static void initialize(final Context context, Account account,
            @Nullable final InitializationListener listener) throws InitializationException {

        if (ourInstance == null) {
            // The instance is usable as soon as initialize returns, but advertisingId stays null
            // until the background lookup completes.
            ourInstance = new FenravoKit();
        } else {
            // There can only be one instance per application.
            throw new InitializationException("FenravoKit already initialized.");
        }

        // Fenravo kit
        ourInstance.context = context;
        ConsentManager.getInstance().consentPreferenceManager = new ConsentPreferenceManager(context);

        // Get Google Advertising ID on a background thread
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                ourInstance.advertisingId = AppUtils.getAdvertisingId(context);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                if (listener != null) {
                    // Called on the main thread, only after the advertising ID lookup has
                    // finished.
                    listener.onInitializationSucceeded();
                }
            }
        }.execute();

        // TODO use parameter Account
        // Network connection receiver follows the lifecycle of the task root activity
        final Application app = (Application) context.getApplicationContext();

        // Ties the connectivity receiver to the task root activity and ignores non-root
        // activities. A root created while one is active sets isReParenting, so the next root
        // destruction is treated as the old root leaving and is skipped. Only an unpaired
        // destruction tears down, unless it is part of a configuration change.
        activityLifecycleCallbacks = new SKActivityLifecycleCallbacks() {
            private boolean isInitialized = false;
            private boolean isReParenting = false;

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if (!activity.isTaskRoot()) {
                    return;
                }

                if (isInitialized) {
                    isReParenting = true;
                } else {
                    // Make sure to unregister existing receiver (if any).
                    if (networkConnectionChangeReceiver != null) {
                        // The static receiver may still be registered from an earlier callbacks
                        // instance.
                        app.unregisterReceiver(networkConnectionChangeReceiver);
                    }

                    // Register custom receiver for connectivity changes
                    networkConnectionChangeReceiver = new MediaTransferReceiver(1);
                    // Registered on the application context, so it is not bound to any single
                    // activity.
                    app.registerReceiver(networkConnectionChangeReceiver,
                            new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
                    isInitialized = true;
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (!activity.isTaskRoot()) {
                    return;
                }

                if (isReParenting) {
                    isReParenting = false;
                } else if (activity.isChangingConfigurations()) {
                    isInitialized = false;
                } else {
                    // Unregister the activity listener
                    if (activityLifecycleCallbacks != null) {
                        // After this, no later root activity registers the receiver again.
                        app.unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks);
                        activityLifecycleCallbacks = null;
                    }
                    if (networkConnectionChangeReceiver != null) {
                        app.unregisterReceiver(networkConnectionChangeReceiver);
                    }

                }
            }
        };

        // Register the lifecycle callbacks.
        app.registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
    }

    /**
     * Reads the consent string stored under a hardcoded key in the consent preferences.
     *
     * @return Latest IAB consent string, or an empty string if none is stored.
     */
    public String getLatestIABConsentString() {
        String consentString = ConsentManager.getInstance().consentPreferenceManager.preferences
                .getString("IABConsent_ConsentString", "");

        return consentString;
    }

    /**
     * The Interface which serves as a callback which indicates successful initialization performed
     * by {@link FenravoKit#initialize(Context, Account, InitializationListener)}.
     */
    public interface InitializationListener {

        /**
         * Indicates that {@link FenravoKit#initialize(Context, Account, InitializationListener)}
         * was successful.
         */
        void onInitializationSucceeded();
    }
}
