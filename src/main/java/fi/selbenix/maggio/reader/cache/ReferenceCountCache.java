package fi.selbenix.maggio.reader.cache;

import androidx.collection.LruCache;

/**
 * An LRU cache of reference-counted values. The cache holds one reference to each entry; put and
 * get hand the caller another one, which the caller must release. entryFreed is called once an
 * entry has left the cache and every holder has released it.
 */
public abstract class ReferenceCountCache<T> {
    private final LruCache<String, ReferenceCount<T>> mCache;
    private final ReferenceCount.Owner<T> mOwner = new ReferenceCount.Owner<T>() {
        @Override
        public void referencesReleased(T object) {
            entryFreed(object);
        }
    };

    public ReferenceCountCache(int maxSize) {
        mCache = new LruCache<String, ReferenceCount<T>>(maxSize) {
            @Override
            protected int sizeOf(String key, ReferenceCount<T> value) {
                return ReferenceCountCache.this.sizeOf(key, value);
            }

            @Override
            protected void entryRemoved(boolean evicted, String key, ReferenceCount<T> oldValue, ReferenceCount<T> newValue) {
                oldValue.release();
            }
        };
    }

    public abstract int sizeOf(String key, ReferenceCount<T> value);

    public void entryFreed(T oldValue) {
    }

    public synchronized ReferenceCount<T> put(String key, T value) {
        final ReferenceCount<T> counted = new ReferenceCount<>(value, 2, mOwner);
        mCache.put(key, counted);
        return counted;
    }

    public synchronized ReferenceCount<T> get(String key) {
        final ReferenceCount<T> counted = mCache.get(key);
        if (counted != null) {
            counted.retain();
        }
        return counted;
    }

    public synchronized void evictAll() {
        mCache.evictAll();
    }

    public int hitCount() {
        return mCache.hitCount();
    }

    public int missCount() {
        return mCache.missCount();
    }

    public int size() {
        return mCache.size();
    }

    public int maxSize() {
        return mCache.maxSize();
    }
}
