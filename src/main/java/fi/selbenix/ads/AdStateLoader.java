/*
 * Rebuilds the in-memory ad map from what AdDiskMapper stores, on a background thread of its own.
 * loadState posts one task that reads each container's identifier-to-URL properties and builds an
 * Ad for each entry. It marks each ad EXISTS or DELETED by whether its directory exists, and drops
 * missing ads and containers from the mapper. It then passes the map to the completion handler and
 * quits its looper, so tasks posted later on that looper do not run.
 */
package fi.selbenix.ads;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

import fi.selbenix.common.Assertions;
import fi.selbenix.common.Log;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

class AdStateLoader {
    private final Handler mBackgroundThreadHandler;

    private final AdManager mAdManager;
    private final AdDiskMapper mAdDiskMapper;

    public AdStateLoader(AdManager adManager, AdDiskMapper adDiskMapper) {
        final HandlerThread backgroundThread = new HandlerThread("fi.selbenix.ads.AdStates");
        backgroundThread.start();
        mBackgroundThreadHandler = new Handler(backgroundThread.getLooper());

        mAdManager = adManager;
        mAdDiskMapper = adDiskMapper;
    }

    /**
     * Outer keys are container path strings and inner keys are identifiers. An entry with a
     * malformed URL is logged and left out. A container with no entries still gets an empty inner
     * map.
     */
    private Map<String, Map<String, Ad>> createAds(Map<String, Properties> containersMap) {
        Assertions.assertNotMainThread();

        Map<String, Map<String, Ad>> outputMap = new HashMap<>();

        for (String path : containersMap.keySet()) {
            Properties adsMap = containersMap.get(path);
            Map<String, Ad> containerMap = new HashMap<>();
            Enumeration<?> enumeration = adsMap.propertyNames();
            while (enumeration.hasMoreElements()) {
                String identifier = (String) enumeration.nextElement();
                String url = adsMap.getProperty(identifier);

                Ad ad;

                try {
                    ad = new Ad(identifier, new URL(url), new File(path), mAdManager);
                } catch (MalformedURLException e) {
                    Log.error(e);
                    continue;
                }

                containerMap.put(identifier, ad);
            }

            outputMap.put(path, containerMap);
        }

        return outputMap;
    }

    private Map<String, Map<String, Ad>> verifyAds(Map<String, Properties> containersMap) {
        Assertions.assertNotMainThread();

        Map<String, Map<String, Ad>> allAds = createAds(containersMap);

        for (String path : allAds.keySet()) {
            Map<String, Ad> containerMap = allAds.get(path);

            for (String identifier : containerMap.keySet()) {
                Ad ad = containerMap.get(identifier);
                File adDir = new File(ad.getContainerDir(), ad.getIdentifier());

                // DELETED ads stay in the returned map; they are removed only from the mapper's
                // stored state.
                if (adDir.exists()) {
                    //Directory exists, we have the ad!
                    ad.setState(Ad.State.EXISTS);
                } else {
                    //No dir, set the state as deleted and remove from map
                    ad.setState(Ad.State.DELETED);
                    mAdDiskMapper.remove(ad.getIdentifier(), ad.getContainerDir());
                }

                //Check container too
                if (!ad.getContainerDir().exists()) {
                    mAdDiskMapper.remove(ad.getContainerDir());
                }
            }
        }

        return allAds;
    }

    /**
     * The completion handler is called on the background thread, not the main thread.
     */
    public void loadState(final File path, final LoadCompletionHandler completionHandler) {
        Assertions.assertMainThread();

        mBackgroundThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

                Map<String, Properties> containers = mAdDiskMapper.loadContainers(path);
                final Map<String, Map<String, Ad>> allAds = verifyAds(containers);

                completionHandler.loadingCompleted(allAds);
                mBackgroundThreadHandler.getLooper().quitSafely();
            }
        });
    }

    public interface LoadCompletionHandler {
        void loadingCompleted(Map<String, Map<String, Ad>> adsMap);
    }
}
