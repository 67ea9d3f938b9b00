/*
 * Saves a manifest to disk as a small JSON wrapper that holds the raw manifest text and its root
 * URL, and loads it back. writeManifestData builds the wrapper and writes it in the platform
 * default charset. parseManifestFromPath reads the wrapper and passes both strings to
 * ManifestParser. Failures come back as null or false rather than as exceptions.
 */
package fi.selbenix.richiefetch.manifest;

import fi.selbenix.common.Helpers;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

import org.apache.commons.io.FileUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ManifestPersistence
{
    private static final String MANIFEST_JSON_KEY = "json";
    private static final String MANIFEST_ROOT_URL_KEY = "root_url";

    public static Manifest parseManifestFromPath(String path)
    {
        File manifestFile = new File(path);
        if (!manifestFile.exists())
        {
            // A missing file gives the same null as an unreadable or malformed one.
            return null;
        }
        JSONObject json = Helpers.loadJsonObject(manifestFile);

        if (json == null)
        {
            return null;
        }
        try
        {
            // Both keys must be present as strings; if either is absent, JSONException is thrown
            // and the method falls through to return null.
            String manifestJson = json.getString(MANIFEST_JSON_KEY);
            String rootUrl = json.getString(MANIFEST_ROOT_URL_KEY);

            return ManifestParser.parseManifest(manifestJson, rootUrl);
        }
        catch (final JSONException e)
        {
            e.printStackTrace();
        }

        return null;
    }

    public static boolean writeManifestData(String manifestData, String rootUrl, String destinationPath)
    {
        JSONObject json = new JSONObject();

        try
        {
            json.put(MANIFEST_JSON_KEY, manifestData);
            json.put(MANIFEST_ROOT_URL_KEY, rootUrl);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            // Returning here happens before any file is opened, so an existing destination stays
            // untouched.
            return false;
        }

        File destFile = new File(destinationPath);
        try
        {
            FileUtils.write(destFile, json.toString(), Charset.defaultCharset());
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return false;
        }

        return true;
    }
}
