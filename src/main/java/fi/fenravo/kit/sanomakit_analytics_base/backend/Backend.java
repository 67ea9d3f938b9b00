/*
 * An analytics backend is initialised from a config file, then receives events through sendData,
 * then is shut down. A failed initialisation is reported as the nested
 * BackEndInitializationException.
 */
package fi.fenravo.kit.sanomakit_analytics_base.backend;

import android.content.Context;

import fi.fenravo.kit.sanomakit_analytics_base.events.Event;

import org.json.JSONException;

/**
 * An analytics backend that the Engine sends every event to.
 */
public interface Backend {

    Backend initializeFromConfigFile(Context context) throws BackEndInitializationException;

    /**
     * A JSONException while turning the event into data is passed on to the caller.
     */
    void sendData(Event event) throws JSONException;

    void shutdown();

    class BackEndInitializationException extends Exception {
        public BackEndInitializationException(String message) {
            super(message);
        }
    }
}
