/*
 * Holds one analytics event as a JSON name-array string, an optional JSON parameters string and a
 * timestamp. The JSONObject factories serialize these parts from a live event, while the string
 * factory rebuilds an event from values that were already stored, such as database rows.
 */
package fi.selbenix.ads;

import fi.selbenix.common.Helpers;

import org.json.JSONException;
import org.json.JSONObject;

public class Event {
    public final String nameJSON;
    public final String parametersJSON;
    public final long timestamp;

    public static Event createEventWithCurrentTimestamp(JSONObject json) throws JSONException {
        return new Event(json, Helpers.getDateAsSeconds());
    }

    public static Event createEventWithTimestamp(JSONObject json, long timestamp) throws JSONException {
        return new Event(json, timestamp);
    }

    private Event(JSONObject json, long timestamp) throws JSONException {
        this.nameJSON = json.getJSONArray("name").toString();
        this.timestamp = timestamp;

        // A missing "parameters" key leaves parametersJSON null, whereas a missing or non-array
        // "name" makes getJSONArray throw JSONException out of the factory.
        if (json.has("parameters"))
            this.parametersJSON = json.getJSONObject("parameters").toString();
        else
            this.parametersJSON = null;
    }

    public static Event createEventWithTimestamp(String nameJSON, String parametersJSON, long timestamp) {
        return new Event(nameJSON, parametersJSON, timestamp);
    }

    private Event(String nameJSON, String parametersJSON, long timestamp) {
        this.nameJSON = nameJSON;
        this.parametersJSON = parametersJSON;
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        return "Event{" +
                "name='" + nameJSON + '\'' +
                ", parameters='" + parametersJSON + '\'' +
                ", timestamp='" + timestamp +
                '}';
    }
}
