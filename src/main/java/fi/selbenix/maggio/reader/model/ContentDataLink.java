/*
 * Adds a target URL to a content area, and the JSON form extends the area's four keys with "url".
 * The constructor first lets ContentDataArea validate and parse the rectangle, then parses the
 * URL. Serialization writes the area keys before the URL.
 */
package fi.selbenix.maggio.reader.model;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents a url with the area it covers in the content data.
 */
public class ContentDataLink extends ContentDataArea {
    private URL mURL;

    public ContentDataLink() {}

    /**
     * Returns target url.
     */
    public URL getURL() {
        return mURL;
    }

    @Override
    public JSONObject jsonRepresentationInternal() throws JSONException {
        // If either the area or the URL is unset, its keys are missing and jsonRepresentation
        // throws JSONException.
        JSONObject json = super.jsonRepresentationInternal();
        if (mURL != null) {
            json.put("url", mURL.toString());
        }
        return json;
    }

    @Override
    public ArrayList<String> requiredJSONKeys() {
        // The list builds up through BaseModel and ContentDataArea, so five keys are checked in
        // all.
        ArrayList<String> keys = super.requiredJSONKeys();
        keys.add("url");
        return keys;
    }

    /**
     * Sets url address.
     */
    public void setURL(final URL URL) {
        mURL = URL;
    }

    @Override
    public String toString() {
        return "ContentDataLink@"
                + Integer.toHexString(hashCode())
                + "{ url='"
                + mURL
                + "', area='"
                + getArea()
                + "' }";
    }

    public ContentDataLink(final JSONObject json) throws JSONParsingException, JSONException {
        super(json);
        try {
            mURL = new URL(json.getString("url"));
        } catch (MalformedURLException e) {
            // A malformed URL string is reported as a parsing error rather than a
            // MalformedURLException.
            throw new JSONParsingException("Invalid URL", e);
        }
    }
}
