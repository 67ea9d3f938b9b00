/*
 * Models one advertisement entry: an identifier, the URL of its package and the package size in
 * bytes, read from and written to JSON through the BaseModel contract. The JSON constructor reads
 * all three values after the base constructor has checked that their keys exist. The no-argument
 * constructor expects the setters to fill the fields instead. requiredJSONKeys lists the same
 * three keys, so jsonRepresentation throws JSONException when the identifier or URL was never set.
 */
package fi.selbenix.maggio.reader.model;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Contains information about single advertisement to be displayed along magazine content.
 */
public class AdInfo extends BaseModel {
    private String mIdentifier;
    private URL mPackageURL;
    private long mByteSize;

    /**
     * Leaves identifier and URL null and the size 0 until the setters are called.
     */
    public AdInfo() {}

    /**
     * Returns the size of the advertisement package in bytes.
     */
    public long getByteSize() {
        return mByteSize;
    }

    /**
     * Returns the advertisement identifier.
     */
    public String getIdentifier() {
        return mIdentifier;
    }

    /**
     * Returns URL to advertisement package.
     */
    public URL getPackageURL() {
        return mPackageURL;
    }

    @Override
    public JSONObject jsonRepresentationInternal() throws JSONException {
        JSONObject json = super.jsonRepresentationInternal();
        if (mIdentifier != null) {
            json.put("identifier", mIdentifier);
        }
        if (mPackageURL != null) {
            json.put("packageURL", mPackageURL.toString());
        }
        // Written even when the size is 0, so this key alone can never fail the required-key
        // check.
        json.put("byteSize", mByteSize);
        return json;
    }

    @Override
    public ArrayList<String> requiredJSONKeys() {
        // Appends to the base list, so validation checks base keys plus these three.
        ArrayList<String> keys = super.requiredJSONKeys();
        keys.add("identifier");
        keys.add("packageURL");
        keys.add("byteSize");
        return keys;
    }

    /**
     * Sets advertisement package byte size.
     */
    public void setByteSize(long byteSize) {
        mByteSize = byteSize;
    }

    /**
     * Sets advertisement identifier.
     */
    public void setIdentifier(String identifier) {
        mIdentifier = identifier;
    }

    /**
     * Sets URL for advertisement package.
     */
    public void setPackageURL(final URL packageURL) {
        mPackageURL = packageURL;
    }

    @Override
    public String toString() {
        // Uses the base hashCode so the hex part identifies this instance.
        return "AdInfo@"
                + Integer.toHexString(super.hashCode())
                + "{ identifier='"
                + mIdentifier
                + "', url='"
                + mPackageURL
                + "', size="
                + mByteSize
                + " }";
    }

    /**
     * super(json) validates the required keys first, so a missing key throws JSONParsingException
     * before any field is assigned.
     */
    public AdInfo(final JSONObject json) throws JSONParsingException, JSONException {
        super(json);
        mIdentifier = json.getString("identifier");
        try {
            mPackageURL = new URL(json.getString("packageURL"));
        } catch (MalformedURLException e) {
            // Wrapped so callers only need to handle the parsing exception for a bad URL string.
            throw new JSONParsingException("Malformed URL", e);
        }
        mByteSize = json.getLong("byteSize");
    }
}
