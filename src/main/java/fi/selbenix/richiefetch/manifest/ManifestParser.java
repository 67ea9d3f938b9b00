package fi.selbenix.richiefetch.manifest;

import fi.selbenix.common.Log;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses manifest JSON: {"files": [{"path", "hash", "size", "encryption", "url"}]}. "path" is the
 * file's place relative to the destination folder, "url" (default: the path) is resolved against
 * the root URL, "size" defaults to -1 (unknown) and "encryption" to none.
 */
public class ManifestParser
{
    public static Manifest parseManifest(String manifestJson, String rootUrl)
    {
        try
        {
            JSONArray filesJson = new JSONObject(manifestJson).getJSONArray("files");
            URI root = new URI(rootUrl);
            List<ManifestFile> files = new ArrayList<>();
            for (int i = 0; i < filesJson.length(); i++)
            {
                JSONObject fileJson = filesJson.getJSONObject(i);
                String path = fileJson.getString("path");
                String remoteUrl = root.resolve(fileJson.optString("url", path)).toString();
                files.add(new ManifestFile(remoteUrl, path, fileJson.getString("hash"),
                        fileJson.optLong("size", -1), fileJson.optInt("encryption", ManifestFile.NONE)));
            }
            return new Manifest(files);
        }
        catch (final JSONException | java.net.URISyntaxException | IllegalArgumentException e)
        {
            Log.error(e);
        }
        return null;
    }
}
