/*
 * Registers ImageCache instances under integer IDs such as the thumbnail and full-size constants,
 * creating each one from a heap percentage, an entry count or a ready instance. Each ID may be set
 * up only once, lookups of unknown IDs throw, and clearAllCaches empties every registered cache.
 */
package fi.selbenix.maggio.reader.cache;

import android.util.SparseArray;

public class ImageCacheManager {
    public static final int CACHE_ID_THUMBNAILS = 1;
    public static final int CACHE_ID_FULLSIZE = 2;

    private SparseArray<ImageCache> mCaches;

    public ImageCacheManager(int numCaches) {
        // numCaches is only the initial capacity of the array; more caches can still be
        // registered.
        mCaches = new SparseArray<>(numCaches);
    }

    public void clearAllCaches() {
        for (int i = 0, size = mCaches.size(); i < size; i++) {
            ImageCache cache = mCaches.get(mCaches.keyAt(i));
            cache.clearCache();
        }
    }

    public ImageCache getCache(int cacheID){
        ImageCache cache = mCaches.get(cacheID);
        if (cache == null) {
            throw new IllegalArgumentException("no such cache: " + cacheID);
        }
        return cache;
    }

    public void setUpCache(int cacheID, float percentage){
        ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams();
        // The percentage is checked by the params, which reject values outside 0.01 to 0.8.
        cacheParams.setMemCacheSizePercent(percentage);
        setUpCache(cacheID, ImageCache.newInstance(cacheParams));
    }

    public void setUpCache(int cacheID, int numItems){
        ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams();
        cacheParams.setMemCacheSizeCount(numItems);
        setUpCache(cacheID, ImageCache.newInstance(cacheParams));
    }

    public void setUpCache(int cacheID, ImageCache cache){
        // Registering the same ID twice throws instead of replacing the existing cache.
        if (mCaches.get(cacheID) != null) {
            throw new IllegalStateException("cache already exists: " + cacheID);
        }
        mCaches.put(cacheID, cache);
    }
}
