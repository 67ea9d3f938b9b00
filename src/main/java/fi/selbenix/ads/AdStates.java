package fi.selbenix.ads;

import fi.selbenix.common.Assertions;
import fi.selbenix.common.Log;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Represents the state of each Ad per ad container.
 * Accessible to caller thread only.
 */
class AdStates {
    /**
     * Maps Ads to files. Also handed to AdStateLoader when the manager starts.
     */
    private final AdDiskMapper mAdDiskMapper;
    /**
     * Maps container path to ad identifier to Ad: Map<String, Map<String, Ad>>
     */
    private volatile Map<String, Map<String, Ad>> mContainers;

    public interface StartCompletionHandler {
        void loadingCompleted();
    }

    public AdStates() {
        mAdDiskMapper = new AdDiskMapper();
        mContainers = new HashMap<String, Map<String, Ad>>();
    }

    public void add(final Ad ad) {
        Assertions.assertMainThread();
        // Containers are keyed by path string, so two File objects with equal paths share one
        // container, while different spellings of the same directory do not.
        Map<String, Ad> container = mContainers.get(ad.getContainerDir().getPath());
        if (container != null) {
            container.put(ad.getIdentifier(), ad);
        } else {
            Map<String, Ad> newContainer = new HashMap<String, Ad>();
            newContainer.put(ad.getIdentifier(), ad);
            mContainers.put(ad.getContainerDir().getPath(), newContainer);
        }
    }

    public Ad getAd(final String adIdentifier, final File adContainerDir) {
        Assertions.assertMainThread();
        Map<String, Ad> container = mContainers.get(adContainerDir.getPath());
        if (container != null) {
            Ad ad = container.get(adIdentifier);
            if (ad != null) {
                return ad;
            }
        }
        Log.debug("Ad not found with id '" + adIdentifier + "' in container: " + adContainerDir.getPath());
        return null;
    }

    /**
     * Always returns a new list, empty when the container is unknown.
     */
    public List<String> getAdIdentifiers(final File adContainerDir) {
        Assertions.assertMainThread();
        List<String> adIdentifiers = new ArrayList<String>();
        Map<String, Ad> container = mContainers.get(adContainerDir.getPath());
        if (container != null) {
            for (String adIdentifier : container.keySet()) {
                adIdentifiers.add(adIdentifier);
            }
        }
        return adIdentifiers;
    }

    /**
     * Checks if an ad for the same URL has already been loaded and is or will be
     * available on disk, ignoring the ad that matches both the given identifier
     * and the given container.
     *
     * @param remoteURL url of the ad being processed
     * @param adIdentifierToIgnore id of the ad being processed
     * @param adContainerDirToIgnore container id of the ad being processed
     * @return an Ad with same remote URL that is or will be available on disk,
     * other than the ignored one, null if no such ad found.
     */
    public Ad getExistingAdWithUrlIgnoringDetails(final URL remoteURL,
                                                  final String adIdentifierToIgnore,
                                                  final File adContainerDirToIgnore) {
        Assertions.assertMainThread();
        Ad existingAd = null;
        boolean found = false;
        // Iterates a shallow copy of the outer map, so the set of containers stays fixed during
        // the scan; the per-container maps themselves are shared, not copied.
        Map<String, Map<String, Ad>> containers =
                new HashMap<String, Map<String, Ad>>(mContainers);
        // The first match wins; HashMap order is unspecified, so which of several matching ads is
        // returned is not fixed.
        for (String containerPath : containers.keySet()) {
            Map<String, Ad> container = containers.get(containerPath);
            for (String adIdentifier : container.keySet()) {
                Ad ad = container.get(adIdentifier);
                // URL has to match
                boolean sameURL = ad.getRemoteURL().equals(remoteURL);
                // Ad has to be or become available on disk
                boolean adOnDiskOrWillBe = ad.isOrWillBeAvailableOnDisk();
                // If Ad matches by identifier and container id, ignore it.
                boolean ignoring = ad.getIdentifier().equals(adIdentifierToIgnore) &&
                        ad.getContainerDir().equals(adContainerDirToIgnore);

                if (sameURL && adOnDiskOrWillBe && !ignoring) {
                    existingAd = ad;
                    found = true;
                    break;
                }
            }
            if (found) {
                break;
            }
        }
        return existingAd;
    }

    public Ad.State getState(final String adIdentifier, final File adContainerDir) {
        Assertions.assertMainThread();
        Map<String, Ad> container = mContainers.get(adContainerDir.getPath());
        if (container != null) {
            Ad ad = container.get(adIdentifier);
            if (ad != null) {
                return ad.getState();
            }
        }
        Log.debug("Ad not found with id '" + adIdentifier + "' in container: " + adContainerDir.getPath());
        return null;
    }

    public void removeAd(final String adIdentifier, final File adContainerDir) {
        Assertions.assertMainThread();
        // The ad stays in mContainers marked DELETED; only removeContainer drops entries from
        // memory.
        Ad ad = getAd(adIdentifier, adContainerDir);
        if (ad != null) {
            ad.setState(Ad.State.DELETED);
        }
        // The disk mapper entry is removed even when no ad was found in memory.
        mAdDiskMapper.remove(adIdentifier, adContainerDir);
    }

    public void removeContainer(final File adContainerDir) {
        Assertions.assertMainThread();
        mContainers.remove(adContainerDir.getPath());
        mAdDiskMapper.remove(adContainerDir);
    }

    public void setState(Ad.State state, final String adIdentifier, final File adContainerDir) {
        Assertions.assertMainThread();
        Map<String, Ad> container = mContainers.get(adContainerDir.getPath());
        if (container != null) {
            Ad ad = container.get(adIdentifier);
            if (ad != null) {
                ad.setState(state);
                // Only a transition to EXISTS registers the ad with the disk mapper; other states
                // leave the mapper unchanged.
                if (state == Ad.State.EXISTS) {
                    mAdDiskMapper.add(ad);
                }
            }
        }
    }

    public void startManager(final File baseDir,
                             final AdManager adManager,
                             final StartCompletionHandler startCompletionHandler) {
        // Once loading completes, the loaded map replaces mContainers wholesale, discarding any
        // ads added before that.
        AdStateLoader stateLoader = new AdStateLoader(adManager, mAdDiskMapper);
        stateLoader.loadState(baseDir, new AdStateLoader.LoadCompletionHandler() {
                    @Override
                    public void loadingCompleted(Map<String, Map<String, Ad>> containers) {
                        mContainers = containers;
                        startCompletionHandler.loadingCompleted();
                    }
                });
    }

    public void verifyAllAds() {
        Assertions.assertMainThread();
        // Search for missing containers, and for ads marked as EXISTS whose directory or index file is missing.
        List<File> containersToDelete = new ArrayList<File>();
        List<Ad> adsToDelete = new ArrayList<Ad>();
        for (String containerPath : mContainers.keySet()) {
            File container = new File(containerPath);
            if (! container.exists()) {
                Log.debug("Marking container for deletion: " + containerPath);
                containersToDelete.add(container);
            } else {
                Map<String, Ad> containerAds = mContainers.get(containerPath);
                for (String adIdentifier : containerAds.keySet()) {
                    Ad ad = containerAds.get(adIdentifier);
                    if (ad.getState() == Ad.State.EXISTS &&
                            (!ad.getDir().exists() || !ad.getLocalIndex().exists())) {
                        Log.debug("Marking ad for deletion: " + ad);
                        adsToDelete.add(ad);
                    }
                }
            }
        }
        // Containers are removed before ads; ads inside a missing container are never collected,
        // because that branch skips their checks.
        if (containersToDelete.size() > 0) {
            Log.debug("Deleting containers.");
            for (File containerDir : containersToDelete) {
                removeContainer(containerDir);
            }
        }
        if (adsToDelete.size() > 0) {
            Log.debug("Deleting ads.");
            for (Ad ad : adsToDelete) {
                removeAd(ad.getIdentifier(), ad.getContainerDir());
            }
        }
    }
}
