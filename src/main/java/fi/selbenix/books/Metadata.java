/*
 * Stores a book's guid, source URL and archive version as a UTF-8 JSON object in a DataStore.
 * loadFromFile parses what save writes and returns null when the store is empty, the guid is
 * absent or rejected, the URL is malformed or any step throws. save writes the current fields back
 * to the same store the instance was built with.
 */
package fi.selbenix.books;

import fi.selbenix.common.Guid;
import fi.selbenix.common.Log;
import fi.selbenix.common.files.DataStore;

import java.net.URL;
import java.nio.charset.Charset;

import org.json.JSONObject;

class Metadata {
    private final Guid mGuid;
    private final DataStore mDataStore;
    
    private URL mUrl;
    /**
     * 0 means no version; hasArchiveVersion treats only positive values as set.
     */
    private int mArchiveVersion;
    
    public Metadata(final Guid iGuid, final DataStore iDataStore) {
        mGuid = iGuid;
        mDataStore = iDataStore;
        
        mArchiveVersion = 0;
        mUrl = null;
    }
    
    public static Metadata loadFromFile(final DataStore iDataStore) {
        final byte[] rawData = iDataStore.read();
        if (rawData == null) {
            return null;
        }
        
        try {
            final String stringData = new String(rawData, Charset.forName("UTF-8"));
            final JSONObject jsonData = new JSONObject(stringData);
            
            // getString throws when "guid" is absent, which the catch below turns into null.
            final Guid guid = Guid.newGuid(jsonData.getString("guid"));
            if (guid == null) {
                return null;
            }
            
            // optString returns an empty string for a missing key, so a missing or empty url
            // leaves mUrl null; a malformed URL throws and the whole load returns null.
            final String urlAsString = jsonData.optString("url");
            final URL url;
            if (urlAsString != null && urlAsString.length() > 0) {
                url = new URL(urlAsString);
            }
            else {
                url = null;
            }
            
            final Metadata metadata = new Metadata(guid, iDataStore);
            
            if (url != null) {
                metadata.setUrl(url);
            }
            // optInt yields 0 when the key is absent or not a number, so such data reads back as
            // having no archive version.
            metadata.setArchiveVersion(jsonData.optInt("archiveVersion"));
            
            return metadata;
        }
        catch (Exception iException) {
            Log.error("Reading book metadata failed.", iException);
            return null;
        }
    }
    
    public int getArchiveVersion() {
        return mArchiveVersion;
    }
    
    public Guid getGuid() {
        return mGuid;
    }
    
    public URL getUrl() {
        return mUrl;
    }
    
    public boolean hasArchiveVersion() {
        return (mArchiveVersion > 0);
    }
    
    /**
     * The url key is omitted when mUrl is null, which loadFromFile reads back as null; JSON and
     * DataStore errors propagate to the caller.
     */
    public void save() throws Exception {
        final JSONObject jsonData = new JSONObject();
        
        jsonData.put("guid", mGuid.toString());
        
        if (mUrl != null) {
            jsonData.put("url", mUrl.toString());
        }
        
        jsonData.put("archiveVersion", mArchiveVersion);
        
        final String stringData = jsonData.toString();
        final byte[] rawData = stringData.getBytes(Charset.forName("UTF-8"));
        
        mDataStore.write(rawData);
    }
    
    public void setArchiveVersion(final int iArchiveVersion) {
        mArchiveVersion = iArchiveVersion;
    }
    
    public void setUrl(final URL iUrl) {
        mUrl = iUrl;
    }
}
