package fi.selbenix.ads;

import android.os.AsyncTask;

import fi.selbenix.common.Helpers;
import fi.selbenix.common.Log;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * This is a helper class that allows states of Ads to be loaded from disk, and written back after changes.
 */
class AdDiskMapper {
    /**
     * A single thread runs the asynchronous saves one at a time in submission order, so the most
     * recently queued snapshot is written last.
     */
    private final Executor EXECUTOR = Executors.newSingleThreadExecutor();

    private File mBaseDirectory;
    /**
     * Maps a container directory path to Properties of ad identifier to remote URL string.
     */
    private Map<String, Properties> mContainers = new HashMap<String, Properties>();

    public AdDiskMapper() {}

    /**
     * Create the database file from a filesystem root.
     *
     * @param containerFile a {@link File} that represents the filesystem root for the
     * container.
     * @return the File that represents the JSON file used to store metadata about the ads on disk.
     */
    private static File getAdStateFile(File containerFile) {
        // One state file, stored in the root directory passed in.
        return new File(containerFile, "adstates.json");
    }

    /**
     * Helper used by {@link AdDiskMapper#loadContainers(File)} to load all containers in the
     * given property.
     *
     * @return a <code>Map</code> with its keys being the path to a specific container and its values
     * a <code>Properties</code> object with keys being <code>Ad</code> identifiers and associated
     * values being the Ad [remote] download URL as a string, or <code>null</code> if nothing could be loaded.
     */
    private static Map<String, Properties> loadDatabase(File containerFile) {
        // Returns null only when the file cannot be loaded. A parse failure part way through still
        // returns the containers read before it.
        JSONObject json = Helpers.loadJsonObject(getAdStateFile(containerFile));
        Map<String, Properties> result = null;
        if (json != null) {
            result = parseAdData(json);
            Log.debug("Ads loaded.");
        } else {
            Log.debug("Could not load ad state data.");
        }
        return result;
    }

    /**
     * Migrate slot Ad container dirs from old to new location based on old root container directory.
     *
     * @param oldContainer - old RichieContainer {@link File}
     * @param newContainer - new RichieContainer {@link File}
     */
    public static void migrateSlotAdContainerDirs(File oldContainer, File newContainer) {
        // Reads the state file already in the new root and rewrites every key under the old root
        // path. For example, with old "/a/old" and new "/b/new", the key "/a/old/s1" becomes
        // "/b/new/s1". The method iterates the original map while editing a copy, so keys can be
        // removed safely. Nothing is written when no state could be loaded.
        Map<String, Properties> ads = loadDatabase(newContainer);
        if (ads == null) {
            return;
        }
        HashMap<String, Properties> newAds = new HashMap<String, Properties>(ads);
        for (String oldPath : ads.keySet()) {
            if (oldPath.startsWith(oldContainer.getPath())) {
                String newPath = oldPath.replace(oldContainer.getPath(), newContainer.getPath());
                Log.verbose("Fixing container path '" + oldPath + "' to '" + newPath + "'");
                newAds.put(newPath, ads.get(oldPath));
                newAds.remove(oldPath);
            }
        }
        // Written synchronously, so the file is updated before this method returns.
        saveAdData(newAds, newContainer);
    }

    /**
     * Helper used by {@link AdDiskMapper#loadContainers(File)} to parse all Ads within the
     * given JSON object.
     *
     * @return a <code>Map</code> with its keys being the path to a specific container and its values
     * a <code>Properties</code> object with keys being <code>Ad</code> identifiers and associated
     * values being the Ad [remote] download URL as a string.
     */
    private static Map<String, Properties> parseAdData(JSONObject root) {
        // Any exception stops parsing. Containers already parsed are kept and the map is never
        // null.
        HashMap<String, Properties> containers = new HashMap<String, Properties>();
        try {
            Iterator<String> containerIds = root.keys();
            while (containerIds.hasNext()) {
                String containerId = containerIds.next();

                JSONObject adObject = root.getJSONObject(containerId);
                Properties adMap = new Properties();

                Iterator<String> adIds = adObject.keys();
                while (adIds.hasNext()) {
                    String adId = adIds.next();
                    adMap.setProperty(adId, adObject.getString(adId));
                }

                containers.put(containerId, adMap);
            }
        } catch (Exception e) {
            Log.error("Error parsing JSON", e);
        }

        return containers;
    }

    /**
     * Save a Map of containers associated with their Ads to disk, so that they can be loaded in a
     * later session and associated with downloaded Ads.
     *
     * @param containers a Map containing the paths to the various files that represent a container
     * along with their Ads.
     * @param containerFile a File of the containers root folder.
     */
    private static void saveAdData(final Map<String, Properties> containers, final File containerFile) {

        // Failures are logged and not rethrown, so callers cannot tell whether the write happened.
        try {
            JSONObject root = new JSONObject();

            for (String container : containers.keySet()) {
                Properties adMap = containers.get(container);
                root.put(container, new JSONObject(adMap));
            }

            String jsonString = root.toString();
        	Helpers.saveStringToDisk(getAdStateFile(containerFile), jsonString);
        } catch (Exception e) {
            Log.error("Couldn't create JSON.", e);
        }
    }

    /**
     * Save a Map of containers associated with their Ads to disk, so that they can be loaded in a
     * later session and associated with downloaded Ads on a separate thread.
     *
     * @param containers a Map containing the paths to the various files that represent a container
     * along with their Ads.
     * @param containerFile a File of the containers root folder.
     * @param executor a separate thread {@link Executor} where the write operation will be executed.
     */
    private static void saveAdDataAsync(final Map<String, Properties> containers, final File containerFile, final Executor executor) {

        // Shallow copy: the outer map is snapshotted, but the Properties objects are still shared
        // with mContainers. A later change to an existing container can therefore appear in a
        // pending write.
        final Map<String, Properties> containersCopy = new HashMap<String, Properties>(containers);

        new AsyncTask<Void, Void, Void>() {
            @Override
            public Void doInBackground(Void... params) {
                // Background priority so the disk write does not compete with foreground work.
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                saveAdData(containersCopy, containerFile);
                return null;
            }
        }.executeOnExecutor(executor);
    }

    /**
     * Add a downloaded {@link Ad} to a container. If the container does not exist, then it is created.
     *
     * @param ad an Ad downloaded successfully be stored in the container.
     */
    public void add(Ad ad) {
        // loadContainers must have been called first. It is what sets mBaseDirectory.
        if (mBaseDirectory == null) {
            throw new IllegalStateException("Containers have not been loaded");
        }

        // Keyed by the exact path string of the ad's container. Adding the same identifier again
        // overwrites its URL.
        String containerFile = ad.getContainerDir().getPath();
        Properties container = mContainers.get(containerFile);

        if (container == null) {
            container = new Properties();
            container.setProperty(ad.getIdentifier(), ad.getRemoteURL().toString());
            mContainers.put(containerFile, container);
        } else {
            container.setProperty(ad.getIdentifier(), ad.getRemoteURL().toString());
        }

        // Every change rewrites the whole state file.
        saveAdDataAsync(mContainers, mBaseDirectory, EXECUTOR);
    }

    /**
     * Load the JSON database of containers from the disk. It needs to be instantiated at least once
     * for Ad state management to work between state changes.
     *
     * @param containerFile a File of the containers root folder.
     * @return a <code>Map</code> with its keys being the path to a specific container and its values
     * a <code>Properties</code> object with keys being <code>Ad</code> identifiers and associated
     * values being the Ad [remote] download URL as a string.
     */
    public Map<String, Properties> loadContainers(File containerFile) {
        // The base directory is set even if loading fails. In that case the existing in-memory map
        // is kept and later saves overwrite the file.
        mBaseDirectory = containerFile;
        Map<String, Properties> loadedDb = loadDatabase(containerFile);

        if (loadedDb != null) {
            mContainers = loadedDb;
        }

        // Returns the live map, not a copy, so caller changes alter the state that gets saved.
        return mContainers;
    }

    /**
     * Remove an entire container from the Richie database <code>*.json</code> file.
     *
     * @param container a File of the container's root folder.
     */
    public void remove(File container) {
        if (mBaseDirectory == null) {
            throw new IllegalStateException("Containers have not been loaded");
        }

        // The path must match the exact string used when the ads were added, or nothing is
        // removed. The file is rewritten either way.
        mContainers.remove(container.getPath());
        saveAdDataAsync(mContainers, mBaseDirectory, EXECUTOR);
    }

    /**
     * Remove an <code>Ad</code> from the Richie database <code>*.json</code> file.
     *
     * @param identifier the <code>Ad</code> identifier.
     * @param container a File of the container's root folder.
     */
    public void remove(String identifier, File container) {
        if (mBaseDirectory == null) {
            throw new IllegalStateException("Containers have not been loaded");
        }

        Properties containerProps = mContainers.get(container.getPath());
        // An unknown container changes nothing and triggers no write.
        if (containerProps != null) {
            containerProps.remove(identifier);
            saveAdDataAsync(mContainers, mBaseDirectory, EXECUTOR);
        }
    }
}
