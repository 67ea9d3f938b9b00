package fi.selbenix.richiefetch.manifest;

import fi.selbenix.common.Log;
import fi.selbenix.common.files.DataStore;
import fi.selbenix.common.files.RelativePathFactory;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Remembers which manifests were downloaded into which folders, so that a file already on disk can
 * be found by its hashId. Manifests registered from a path are kept in the data store across runs;
 * ephemeral ones live in memory only. Folder and manifest paths are stored absolute, so the path
 * factory of the fetch base is not needed to read them back.
 */
public class ManifestRegistry
{
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final DataStore mDataStore;
    /** Destination folder -> path of the stored manifest. */
    private final Map<String, String> mManifestPaths = new LinkedHashMap<>();
    /** Destination folder -> ephemeral manifest. */
    private final Map<String, Manifest> mEphemeralManifests = new LinkedHashMap<>();

    public ManifestRegistry(DataStore dataStore, RelativePathFactory pathFactory)
    {
        mDataStore = dataStore;
        load();
    }

    private void load()
    {
        byte[] data = mDataStore.read();
        if (data == null)
        {
            return;
        }
        try
        {
            JSONArray entries = new JSONArray(new String(data, UTF8));
            for (int i = 0; i < entries.length(); i++)
            {
                JSONObject entry = entries.getJSONObject(i);
                mManifestPaths.put(entry.getString("folder"), entry.getString("manifest"));
            }
        }
        catch (JSONException e)
        {
            Log.error(e);
        }
    }

    private void save()
    {
        JSONArray entries = new JSONArray();
        try
        {
            for (Map.Entry<String, String> entry : mManifestPaths.entrySet())
            {
                entries.put(new JSONObject().put("folder", entry.getKey()).put("manifest", entry.getValue()));
            }
        }
        catch (JSONException e)
        {
            Log.error(e);
            return;
        }
        mDataStore.write(entries.toString().getBytes(UTF8));
    }

    public synchronized void registerEphemeralManifest(Manifest manifest, String filesDestinationFolderPath)
    {
        mEphemeralManifests.put(filesDestinationFolderPath, manifest);
    }

    public synchronized void registerManifestFromPath(String manifestFilePath, String filesDestinationFolderPath)
    {
        mEphemeralManifests.remove(filesDestinationFolderPath);
        mManifestPaths.put(filesDestinationFolderPath, manifestFilePath);
        save();
    }

    /**
     * Paths of the files with this hashId in the registered folders; they may since have been
     * deleted.
     */
    public synchronized List<String> pathsForHashId(String hashId)
    {
        List<String> paths = new ArrayList<>();
        for (Map.Entry<String, Manifest> entry : mEphemeralManifests.entrySet())
        {
            addPaths(paths, entry.getKey(), entry.getValue(), hashId);
        }
        for (Map.Entry<String, String> entry : mManifestPaths.entrySet())
        {
            addPaths(paths, entry.getKey(), ManifestPersistence.parseManifestFromPath(entry.getValue()), hashId);
        }
        return paths;
    }

    private static void addPaths(List<String> paths, String folder, Manifest manifest, String hashId)
    {
        if (manifest == null)
        {
            return;
        }
        for (ManifestFile file : manifest.getFiles())
        {
            if (hashId.equals(file.getHashId()))
            {
                paths.add(new File(folder, file.getRelativePath()).getAbsolutePath());
            }
        }
    }
}
