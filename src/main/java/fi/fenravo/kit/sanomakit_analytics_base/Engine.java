/*
 * Runs analytics delivery on a low-priority background thread. init builds the single static
 * engine and loads every backend that has a config file. It then reads opt-in defaults from
 * assets/FenravoKit.properties and the user's stored choices from default shared preferences, and
 * starts the thread. send queues events in the static eventQueue and wakes EngineRunnable, which
 * drains the queue to every backend. Before each send, the runnable copies the opt state, ad id
 * and login data onto the backend. optInOrOut changes an opt flag, stores it, reports the change
 * and refreshes the location collector and RatasConnector. A preference listener routes edits made
 * elsewhere back through optInOrOut. send checks for a missing engine, but optInOrOut and
 * updateRatas use coreEngine directly, so init must run first.
 */
package fi.fenravo.kit.sanomakit_analytics_base;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import fi.fenravo.kit.sanomakit_analytics_base.backend.Backend;
import fi.fenravo.kit.sanomakit_analytics_base.backend.BackendBase;
import fi.fenravo.kit.sanomakit_analytics_base.backend.BackendType;
import fi.fenravo.kit.sanomakit_analytics_base.events.Event;
import fi.fenravo.kit.sanomakit_analytics_base.events.SettingChangedEvent;
import fi.fenravo.kit.sanomakit_base.SKLogger;
import fi.fenravo.kit.sanomakit_base.ratas.RatasConnector;
import fi.fenravo.kit.sanomakit_base.util.LocationCollector;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Engine is a HandlerThread that runs backend connectors.
 */
public class Engine extends HandlerThread {

    /**
     * The single engine created by init. The static methods and EngineRunnable read it directly,
     * and the runnable sets it back to null when it shuts down.
     */
    public static Engine coreEngine;
    /**
     * Backends keyed by type. A type gets an entry only if its class loaded and its config file
     * exists, so the map can be empty.
     */
    public Map<BackendType, Backend> backendMap;

    public final EngineRunnable engineRunnable = new EngineRunnable();
    public Handler handler;
    /**
     * Keeps EngineRunnable looping. The runnable checks it only between passes, that is, after
     * draining the queue and waking from its wait.
     */
    public volatile boolean active = true;
    /**
     * The three opt flags are volatile because optInOrOut writes them on the caller's thread while
     * the engine thread reads them. A true value means opted in.
     */
    public volatile boolean optedInSending = true;
    public volatile boolean optedInLocation = true;
    public volatile boolean optedInDeviceId = true;
    public Context context;
    public String shogunIdMD5;
    public String deviceId;
    public String ratasUrl;
    public RatasConnector ratasConnector;
    public static boolean USE_RATAS = true;

    public String loginId = "";
    /**
     * Holds the stored ordinal plus one, so it is 1 when nothing was saved. It is copied onto
     * backends before each event.
     */
    public int loginType = 1;
    /**
     * Set by setFenravoAdId, restored in init from the analytics preferences, and copied onto
     * every backend before each event.
     */
    public String fenravoAdId = "";
    public List<EngineListener> listeners = new ArrayList<EngineListener>();

    public static RatasConnector.RatasListener ratasListener = new RatasConnector.RatasListener() {
    };

    /**
     * Added to LocationCollector's listeners in init, so every location update pushes fresh data
     * to RatasConnector.
     */
    public static LocationCollector.LocationCollectorListener locationCollectorListener = new LocationCollector.LocationCollectorListener() {

        @Override
        public void onLocationUpdated(Location location) {
            // update ratas to stash current location.
            updateRatas();
        }

    };

    /**
     * Kept in a static field so it stays strongly reachable, since SharedPreferences holds
     * registered listeners only weakly. It turns edits to the three opt settings in default
     * preferences, wherever they are made, into optInOrOut calls.
     */
    public static SharedPreferences.OnSharedPreferenceChangeListener sharedPreferenceChangeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

            // Built on each call, so it uses the current key names, which tryParseSetting may have
            // replaced.
            List<String> settingsKeys = Arrays.asList(sendingSettingKey, locationSettingKey, deviceIdSettingKey);

            if (!settingsKeys.contains(key)) {
                // Not our settings.
                return;
            }

            // The stored value is the opt-in state. It reads as true when the key has been
            // removed.
            boolean disabled = sharedPreferences.getBoolean(key, true);

            // Acts only when the stored value differs from the engine flag. optInOrOut writes the
            // same key again, which fires this listener once more, but then the values match and
            // the chain stops.
            if (key.equals(sendingSettingKey) && disabled != coreEngine.optedInSending) {
                optInOrOut(Engine.OptOption.OPT_DATA, disabled);
            }

            if (key.equals(locationSettingKey) && disabled != coreEngine.optedInLocation) {
                optInOrOut(Engine.OptOption.OPT_LOCATION, disabled);
            }

            if (key.equals(deviceIdSettingKey) && disabled != coreEngine.optedInDeviceId) {
                optInOrOut(Engine.OptOption.OPT_DEVICE_ID, disabled);
            }

        }
    };

    /**
     * Shared between callers of send and the engine thread. Every access locks on the list itself.
     */
    public final static LinkedList<Event> eventQueue = new LinkedList<Event>();

    /**
     * These keys are not final: tryParseSetting can replace them with a key name read from
     * FenravoKit.properties.
     */
    public static String sendingSettingKey = "setting.sending.enabled";
    public static String locationSettingKey = "setting.location.enabled";
    public static String deviceIdSettingKey = "setting.deviceId.enabled";

    public Engine() {
        // Names the thread for logs and runs it at THREAD_PRIORITY_LOWEST.
        super("SKIT.Analytics.Engine", Process.THREAD_PRIORITY_LOWEST);
    }

    /**
     * Returns the engine made by init, or null before init.
     */
    public static Engine getInstance() {
        return coreEngine;
    }

    /**
     * Sets the ad id sent with each event and stores it for the next start.
     */
    public void setFenravoAdId(String fenravoAdId) {
        this.fenravoAdId = fenravoAdId;
        // Before init the manager has no preferences, so the id is kept only in memory and is not
        // restored later.
        SharedPreferences preferences = SKEnginePreferenceManager.getInstance().sharedPreferences;
        if (preferences != null) {
            preferences.edit().putString("SKAnalytics_Key_FenravoAdId", fenravoAdId).apply();
        }
    }

    /**
     * Initializes the engine, its backends and settings and starts the engine thread.
     *
     * @param context the Context
     */
    public static void init(Context context) throws Backend.BackEndInitializationException {

        BackendType[] supportedBackends = BackendType.values();

        // A second call does nothing while an engine exists, so the context and settings from the
        // first call stay in effect.
        if (coreEngine == null) {

            coreEngine = new Engine();
            coreEngine.context = context;
            coreEngine.ratasConnector = new RatasConnector();

            // Login id, login type and ad id are restored from this private file. It is separate
            // from the default preferences that hold the opt settings.
            SKEnginePreferenceManager.getInstance().sharedPreferences = context.getSharedPreferences("SKit_SKAnalytics_Preferences", Context.MODE_PRIVATE);
            SharedPreferences analyticsPreferences = SKEnginePreferenceManager.getInstance().sharedPreferences;
            String savedLoginId = analyticsPreferences == null ? "" : analyticsPreferences.getString("SKAnalytics_Key_LoginId", "");
            coreEngine.loginId = savedLoginId;
            // The stored ordinal is mapped to its login type value, the ordinal plus one.
            int savedLoginType = analyticsPreferences == null ? 1 : analyticsPreferences.getInt("SKAnalytics_Key_LoginType", 0) + 1;
            coreEngine.loginType = savedLoginType;
            String savedFenravoAdId = analyticsPreferences == null ? "" : analyticsPreferences.getString("SKAnalytics_Key_FenravoAdId", "");
            coreEngine.fenravoAdId = savedFenravoAdId;

            coreEngine.backendMap = new HashMap<BackendType, Backend>();

            // Initialize all supported backends.
            if (supportedBackends != null) {

                // Each BackendType value is tried in turn. A failure is logged and that type is
                // skipped instead of aborting init.
                for (BackendType bt : supportedBackends) {

                    try {
                        Backend backend = initBackendFromDefaultConfig(coreEngine.context, bt);
                        if (backend != null) {
                            coreEngine.backendMap.put(bt, backend);
                        }
                    } catch (Backend.BackEndInitializationException e) {
                        SKLogger.log(Log.WARN, "Failed to initialize backend.", e);
                    }
                }
            }

            // Try to read properties file.
            Properties properties = null;
            InputStream is = null;
            try {
                is = coreEngine.context.getResources().getAssets().open("FenravoKit.properties");
                properties = new Properties();
                properties.load(is);
            } catch (IOException e) {
                SKLogger.log(Log.WARN, "Failed to open FenravoKit.properties property file", e);
                properties = null;
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        SKLogger.log(Log.WARN, "Failed to close FenravoKit.properties property file", e);
                    }
                }
            }

            // Unlike a failed backend, a missing properties file fails init. coreEngine is cleared
            // so a later init can try again.
            if (properties == null) {
                coreEngine = null;
                throw new Backend.BackEndInitializationException("Could not read assets/FenravoKit.properties");
            }

            // Try to read setting from properties file and set default values.
            boolean optDataDefault = tryParseSetting(
                    properties.getProperty("setting.sending.enabled"),
                    OptOption.OPT_DATA,
                    true);

            boolean optLocationDefault = tryParseSetting(
                    properties.getProperty("setting.location.enabled"),
                    OptOption.OPT_LOCATION,
                    false);

            boolean optBehavioralDefault = tryParseSetting(
                    properties.getProperty("setting.deviceId.enabled"),
                    OptOption.OPT_DEVICE_ID,
                    true);

            coreEngine.ratasUrl = properties.getProperty("setting.ratas.url");

            // Read only after the tryParseSetting calls, because they may have replaced the key
            // fields used below. A stored user choice wins over the properties default.
            SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

            // Read location opt in setting from the default shared preferences
            // or use default from FenravoKit properties if not exists
            coreEngine.optedInLocation = defaultSharedPreferences.getBoolean(locationSettingKey, optLocationDefault);

            // Read opt all settings too
            coreEngine.optedInSending = defaultSharedPreferences.getBoolean(sendingSettingKey, optDataDefault);

            coreEngine.optedInDeviceId = defaultSharedPreferences.getBoolean(deviceIdSettingKey, optBehavioralDefault);

            // The Android ID is read only when device id use is opted in. Otherwise deviceId stays
            // null.
            if (coreEngine.optedInDeviceId) {
                coreEngine.deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }

            // Setup preference listener to listen setting changes
            defaultSharedPreferences.registerOnSharedPreferenceChangeListener(sharedPreferenceChangeListener);

            // start must come first, because getLooper blocks until the started thread has
            // prepared its looper.
            coreEngine.start();
            coreEngine.handler = new Handler(coreEngine.getLooper());
            // The posted runnable does not return while active is true, so from then on it holds
            // the looper thread for the event loop.
            coreEngine.handler.post(coreEngine.engineRunnable);

            // Backends learn the device id opt state here, and again before every event they send.
            for (Backend backend : coreEngine.backendMap.values()) {
                if (backend instanceof BackendBase) {
                    ((BackendBase) backend).mDeviceIdAllowed = coreEngine.optedInDeviceId;
                }
            }

            // Boot up location collector
            LocationCollector.context = coreEngine.context;
            // The static context is set before the collector is built or fetched through
            // instance().
            if (LocationCollector.locationCollectorInstance == null) {
                LocationCollector.locationCollectorInstance = new LocationCollector(coreEngine.context);
            }
            try {
                LocationCollector.instance().listeners.add(locationCollectorListener);
                LocationCollector.instance().optInOut(coreEngine.optedInLocation);
            } catch (LocationCollector.LocationCollectorInitializationException e) {
                SKLogger.log(Log.WARN, "Failed to initialize location collector", e);
            }
            // Pushes the initial device id, opt-outs and, if the collector is opted in, its
            // location to RatasConnector once setup is done.
            updateRatas();
        }
    }

    /**
     * Create a correct Connector Object by parsing the properties file and initialize it
     *
     * @param context the Application Context
     * @param bt      the Backend type to build from
     * @return The properly initialized Backend or NULL if it could not be created or has no configuration file
     * @throws Backend.BackEndInitializationException
     */
    public static Backend initBackendFromDefaultConfig(Context context, BackendType bt) throws Backend.BackEndInitializationException {

        // Returns null rather than throwing in these cases: ALL, a type without a class name, a
        // class that cannot be loaded, created or cast to BackendBase, and a backend without a
        // properties file.
        Backend backend = null;

        if (bt != BackendType.ALL && !TextUtils.isEmpty(bt.getClassName())) {

            String className = bt.getClassName();
            String propFilename = null;

            try {
                Class cls = Class.forName(className);
                // newInstance needs an accessible no-argument constructor. Without one it ends in
                // InstantiationException or IllegalAccessException, and both are logged.
                BackendBase backendType = (BackendBase) cls.newInstance();

                if (!TextUtils.isEmpty(propFilename)) {
                    backendType.propertiesFileName = propFilename;
                }
                // Only a backend whose properties file is present is configured and returned.
                if (backendType.hasPropertiesFile(context)) {
                    backend = backendType.initializeFromConfigFile(context);
                }

            } catch (ClassNotFoundException e) {
                SKLogger.log(Log.WARN, "Failed to initialize backend.", e);
            } catch (IllegalAccessException e) {
                SKLogger.log(Log.WARN, "Failed to initialize backend.", e);
            } catch (InstantiationException e) {
                SKLogger.log(Log.WARN, "Failed to initialize backend.", e);
            } catch (ClassCastException e) {
                SKLogger.log(Log.WARN, "Failed to initialize backend.", e);
            }
        }

        return backend;
    }

    /**
     * A true disable value marks the option opted in. It is stored that way in the engine flag and
     * in default preferences, and reported as opt-in.
     */
    public static void optInOrOut(OptOption option, boolean disable) {

        if (option == OptOption.OPT_ALL) {

            // OPT_ALL expands to OPT_DATA, OPT_LOCATION and OPT_DEVICE_ID, in declaration order.
            List<OptOption> options = new ArrayList<OptOption>(Arrays.asList(OptOption.values()));
            options.remove(OptOption.OPT_ALL);

            // For false the order becomes OPT_DEVICE_ID, OPT_LOCATION, OPT_DATA, so sending is
            // turned off last and the other two changes are still reported while it is on. For
            // true, sending comes on first, so the later changes are reported as well.
            if (!disable) {
                Collections.reverse(options);
            }

            OptOption[] optionArray = options.toArray(new OptOption[options.size()]);

            if (optionArray != null) {
                for (OptOption nextOption : optionArray) {
                    optInOrOut(nextOption, disable);
                }
            }

            return;
        }

        if (OptOption.OPT_DATA == option && disable == coreEngine.optedInSending) {
            // Prevent endless loop.
            return;
        }

        if (OptOption.OPT_DATA == option) {
            coreEngine.optedInSending = disable;
        } else if (OptOption.OPT_LOCATION == option) {
            coreEngine.optedInLocation = disable;
        } else if (OptOption.OPT_DEVICE_ID == option) {
            coreEngine.optedInDeviceId = disable;
        }

        String settingKey = null;

        if (OptOption.OPT_DATA == option) {
            settingKey = sendingSettingKey;
        } else if (OptOption.OPT_LOCATION == option) {
            settingKey = locationSettingKey;
        } else if (OptOption.OPT_DEVICE_ID == option) {
            settingKey = deviceIdSettingKey;
        }

        if (TextUtils.isEmpty(settingKey)) {
            return;
        }

        // Writing the key fires sharedPreferenceChangeListener, which finds the engine flag
        // already matching and does nothing more.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(coreEngine.context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(settingKey, disable);
        editor.apply();

        // The change is reported only while sending is on, or when the changed option is sending
        // itself. The event carries opt-in or opt-out plus the option's value, such as location.
        if (coreEngine.optedInSending || option == OptOption.OPT_DATA) {
            String optOutValue;
            if (disable) {
                optOutValue = "opt-in";
            } else {
                optOutValue = "opt-out";
            }
            send(new SettingChangedEvent(optOutValue, option.value), false);
        }

        // The location collector follows the location flag.
        if (option == OptOption.OPT_LOCATION) {
            try {
                LocationCollector.instance().optInOut(disable);
            } catch (LocationCollector.LocationCollectorInitializationException e) {
                SKLogger.log(Log.WARN, "Falied to get location info.", e);
            }
        }

        if (option == OptOption.OPT_DEVICE_ID) {
            // The Android ID is read again on opt in and cleared on opt out.
            coreEngine.deviceId = disable ? Settings.Secure.getString(coreEngine.context.getContentResolver(), Settings.Secure.ANDROID_ID) : null;
        }

        // RatasConnector is refreshed for any device id change and for a location opt out.
        if (OptOption.OPT_DEVICE_ID == option || (OptOption.OPT_LOCATION == option && !disable)) {
            updateRatas();
        }

    }

    /**
     * Send event to all ready backends.
     *
     * @param event       the Event to send
     * @param synchronous Flag that indicates if the call should wait for the event queue to be handled.
     */

    public static void send(Event event, boolean synchronous) {

        // Events sent before init, or while sending is opted out, are dropped rather than queued.
        if (coreEngine == null) {
            SKLogger.log(Log.WARN, "Engine not initialized. Call init before send.", null);
            return;
        }

        if (!coreEngine.optedInSending) {
            SKLogger.log(Log.VERBOSE, "Analytics engine opted out for sending events", null);
            return;
        }

        synchronized (eventQueue) {
            eventQueue.add(event);
        }

        // Wakes EngineRunnable if it is waiting for work. The event is queued first, so the
        // runnable sees it when it checks the queue under this same lock.
        synchronized (coreEngine.engineRunnable) {
            coreEngine.engineRunnable.notifyAll();
        }

        if (synchronous) {
            synchronized (coreEngine.engineRunnable) {

                try {
                    // Waits up to 10 seconds for the notifyAll the runnable issues after draining
                    // the queue, and returns after the timeout even if backends are still busy. An
                    // interrupt is logged and the thread's interrupt flag is restored.
                    coreEngine.engineRunnable.wait(10000);
                } catch (InterruptedException ie) {
                    SKLogger.log(Log.WARN, "Engine's synchronous wait interrupted", ie);
                    Thread.currentThread().interrupt();
                }
                SKLogger.log(Log.VERBOSE, "Synchronous send executed", null);
            }
        }
    }

    /**
     * Returns the boolean in value when it is true or false in any letter case, and defaultValue
     * otherwise. For example, TRUE gives true, while my.opt.key makes that text the preference key
     * for the option and returns the default. Null or empty gives the default and leaves the keys
     * unchanged, and OPT_ALL never changes a key.
     */
    public static boolean tryParseSetting(String value, OptOption option, boolean defaultValue) {

        if (TextUtils.isEmpty(value)) {
            // Use default value.
            return defaultValue;
        }

        Pattern pattern = Pattern.compile("true|false", Pattern.CASE_INSENSITIVE);
        Matcher m = pattern.matcher(value);

        if (m.matches()) {
            // Use the value provided.
            return Boolean.parseBoolean(value);
        } else {
            // Value contains a key.
            if (option == OptOption.OPT_DATA) {
                sendingSettingKey = value;
            } else if (option == OptOption.OPT_LOCATION) {
                locationSettingKey = value;
            } else if (option == OptOption.OPT_DEVICE_ID) {
                deviceIdSettingKey = value;
            }
        }

        return defaultValue;
    }

    /**
     * Does nothing when USE_RATAS is false. Location is passed only while the collector is opted
     * in. If the collector cannot be obtained, the update still goes ahead without a location.
     */
    public static void updateRatas() {

        if (!USE_RATAS) return;

        Location location = null;
        try {
            LocationCollector locationCollector = LocationCollector.instance();
            if (locationCollector.optIn) {
                location = locationCollector.location;
            }
        } catch (LocationCollector.LocationCollectorInitializationException e) {
            SKLogger.log(Log.WARN, "Failed to get location data for RATAS.", e);
        }

        // Each opted-out feature adds its RatasConnector opt-out code. With location and device id
        // both opted out the array holds LOCATION then BEHAVIORAL_TARGETING; with both opted in it
        // is empty.
        List<String> optOuts = new ArrayList<String>();
        if (!coreEngine.optedInLocation) {
            optOuts.add(RatasConnector.OptOut.LOCATION.getValue());
        }
        if (!coreEngine.optedInDeviceId) {
            optOuts.add(RatasConnector.OptOut.BEHAVIORAL_TARGETING.getValue());
        }

        coreEngine.ratasConnector.update(coreEngine.ratasUrl, coreEngine.shogunIdMD5, coreEngine.deviceId, location, ratasListener, optOuts.toArray(new String[optOuts.size()]));
    }

    /**
     * Use this to get backend of a certain type for sending.
     *
     * @param type type of backend
     * @return the backend of the given type
     * @throws Backend.BackEndInitializationException if no backend or no backend of the given type was initialized
     */
    public Backend getBackend(BackendType type) throws Backend.BackEndInitializationException {
        // Though an instance method, it reads the static coreEngine. It throws when there is no
        // engine or no backend at all, and with a separate message when only the requested type is
        // missing.
        if (coreEngine == null || coreEngine.backendMap == null || coreEngine.backendMap.isEmpty()) {
            throw new Backend.BackEndInitializationException("No backend was initialized.");
        } else if (!coreEngine.backendMap.containsKey(type)) {
            throw new Backend.BackEndInitializationException(type + " backend was not initialized.");
        } else {
            return coreEngine.backendMap.get(type);
        }
    }

    /**
     * The event loop run on the engine thread. It is also the monitor that send notifies to wake
     * it and that synchronous senders wait on.
     */
    public static class EngineRunnable implements Runnable {

        @Override
        public void run() {

            while (coreEngine.active) {

                SKLogger.log(Log.VERBOSE, "Handle event queue", null);
                boolean hasEvents;

                // Polls one event per pass until the queue is found empty, so events added
                // meanwhile are delivered in the same drain.
                do {

                    Event event = null;

                    synchronized (eventQueue) {
                        SKLogger.log(Log.VERBOSE, "Event queue's current size: " + eventQueue.size(), null);
                        hasEvents = !eventQueue.isEmpty();
                    }

                    if (hasEvents) {
                        synchronized (eventQueue) {
                            event = eventQueue.poll();
                        }
                    }

                    if (event != null) {
                        SKLogger.log(Log.VERBOSE, "Handle event", null);
                        // Every backend gets every event, in HashMap iteration order, which is
                        // unspecified.
                        for (Backend backend : coreEngine.backendMap.values()) {
                            try {

                                // Current engine state is copied onto each BackendBase just before
                                // sending, so opt or login changes made since the last event take
                                // effect.
                                if (backend instanceof BackendBase) {
                                    ((BackendBase) backend).mDeviceIdAllowed = coreEngine.optedInDeviceId;
                                    ((BackendBase) backend).fenravoAdId = coreEngine.fenravoAdId;
                                    ((BackendBase) backend).mLoginId = coreEngine.loginId;
                                    ((BackendBase) backend).mLoginType = coreEngine.loginType;
                                }

                                // Any exception from one backend is logged, and the loop moves on
                                // to the next backend and event.
                                backend.sendData(event);

                            } catch (Exception ex) {
                                SKLogger.log(Log.WARN, "Failed to send event to backend", ex);
                            }
                        }
                    }

                } while (hasEvents);

                try {
                    synchronized (this) {
                        // Wakes synchronous senders waiting in send once the drain has finished.
                        this.notifyAll();
                        boolean queueEmpty;
                        synchronized (eventQueue) {
                            queueEmpty = eventQueue.isEmpty();
                        }
                        // The queue is checked again under the runnable's lock, which send also
                        // takes to notify. An event queued after the drain is therefore either
                        // seen here, or its notify arrives after wait has started, so no event
                        // sits unhandled.
                        if (queueEmpty) {
                            this.wait();
                        }
                    }
                } catch (InterruptedException ie) {
                    SKLogger.log(Log.WARN, "Engine's runnable is interrupted.", ie);
                    Thread.currentThread().interrupt();
                }

            }

            SKLogger.log(Log.VERBOSE, "Shutting down Engine...", null);

            // We got shutdown signal.

            if (coreEngine != null) {

                // Once active turns false, each backend is shut down, the looper is quit and
                // coreEngine is cleared, so a later init can create a new engine.
                if (coreEngine.backendMap != null && !coreEngine.backendMap.isEmpty()) {
                    for (Backend backend : coreEngine.backendMap.values()) {
                        backend.shutdown();
                    }
                }

                coreEngine.quit();
                coreEngine = null;
            }
        }
    }

    /**
     * value is the option name reported in SettingChangedEvent. OPT_ALL only stands for the other
     * three and is expanded by optInOrOut.
     */
    public enum OptOption {
        OPT_DATA("all"),
        OPT_LOCATION("location"),
        OPT_DEVICE_ID("deviceid"),
        OPT_ALL("");

        public String value;

        OptOption(String value) {
            this.value = value;
        }
    }

    public interface EngineListener {

        public void onAdKVChanged(String adKV);

    }

}
