/*
 * Base class for models that are built from and turned back into org.json objects. Subclasses
 * extend requiredJSONKeys and jsonRepresentationInternal by calling super and appending, so each
 * level's keys and values add up. The JSON constructor validates the required keys and keeps the
 * source object until the final awakeFromJSONRepresentation() passes it once to the subclass hook
 * and then drops it. jsonRepresentation builds the subclass output and checks it against the same
 * key list before returning it.
 */
package fi.selbenix.maggio.reader.model;

import fi.selbenix.common.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseModel {
    /**
     * Source JSON kept from the validating constructor for the awake step; null for objects made
     * with the no-argument constructor and after the awake step has run.
     */
    private JSONObject mSourceJSONRepresentation;

    /**
     * A null array gives an empty list, and any element that is not an object is skipped after its
     * stack trace is printed, so [{"a":1}, 5] yields a one-element list.
     */
    public static ArrayList<JSONObject> jsonObjectArray(final JSONArray source) {
        ArrayList<JSONObject> target = new ArrayList<>();

        if (source != null) {
            for (int i = 0; i < source.length(); ++i) {
                try {
                    target.add(source.getJSONObject(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return target;
    }

    /**
     * Does nothing by default; a subclass receives null here when the object was not built from
     * JSON or the awake step runs a second time.
     */
    public void awakeFromJSONRepresentation(final JSONObject json) {}

    public final void awakeFromJSONRepresentation() {
        awakeFromJSONRepresentation(mSourceJSONRepresentation);
        // Cleared after the hook, so later calls pass null to the hook.
        mSourceJSONRepresentation = null;
    }

    /**
     * A missing key makes get throw, and the error is rethrown as JSONParsingException naming that
     * key; overrides such as Page's can also return false.
     */
    public boolean isValidJSON(final JSONObject json) throws JSONParsingException {
        for (String key : requiredJSONKeys()) {
            try {
                if (json.get(key) == null) {
                    throw new JSONParsingException(
                            "Invalid JSON for "
                                    + this
                                    + ": '"
                                    + json
                                    + "' is missing key '"
                                    + key
                                    + "'");
                }
            } catch (JSONException e) {
                throw new JSONParsingException(
                        "Invalid JSON for "
                                + this
                                + ": '"
                                + json
                                + "' is missing key '"
                                + key
                                + "'",
                        e);
            }
        }

        return true;
    }

    /**
     * Both a false result and a JSONParsingException are logged with the required keys and surface
     * as a single JSONException type.
     */
    public final JSONObject jsonRepresentation() throws JSONException {
        final JSONObject json = jsonRepresentationInternal();
        try {
            if (!isValidJSON(json)) {
                Log.warn(
                        "Invalid JSON for '"
                                + this
                                + "', json: '"
                                + json
                                + "'. Required keys '"
                                + requiredJSONKeys()
                                + "'.");
                throw new JSONException("Invalid internal JSON representation");
            }
        } catch (JSONParsingException e) {
            Log.warn(
                    "Invalid JSON for '"
                            + this
                            + "', json: '"
                            + json
                            + "'. Required keys '"
                            + requiredJSONKeys()
                            + "'.",
                    e);
            throw new JSONException("Invalid internal JSON representation");
        }
        return json;
    }

    /**
     * Empty starting object; each subclass calls super and then adds its own keys.
     */
    public JSONObject jsonRepresentationInternal() throws JSONException {
        return new JSONObject();
    }

    public ArrayList<String> requiredJSONKeys() {
        return new ArrayList<String>();
    }

    /**
     * isValidJSON and requiredJSONKeys dispatch to subclass overrides here, before any subclass
     * field is set, so toString in the error message shows unset fields.
     */
    public BaseModel(final JSONObject json) throws JSONParsingException, JSONException {
        super();
        if (isValidJSON(json)) {
            mSourceJSONRepresentation = json;
        } else {
            throw new JSONParsingException(
                    "Invalid JSON dictionary for " + this + ": '" + json + "'");
        }
    }

    public BaseModel() {
        super();
    }
}
