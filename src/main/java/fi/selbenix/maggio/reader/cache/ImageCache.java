/*
 * Keeps decoded TiledBitmap pages in a size-bounded ReferenceCountCache and collects bitmaps
 * released from it into a set of soft references, so that later decodes can pass one as inBitmap.
 * ImageCacheParams decides whether the bound counts bytes or entries. getInstance stores the cache
 * in a retained, UI-less fragment so one instance survives configuration changes, while
 * newInstance builds a standalone one. Both the memory cache and the reusable set exist only when
 * the memory cache is enabled, so every accessor checks them for null first. The inner Stats class
 * keeps decode and reuse counters per bitmap size for logging.
 */
package fi.selbenix.maggio.reader.cache;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import fi.selbenix.common.Log;
import fi.selbenix.maggio.reader.rendering.TiledBitmap;
import fi.selbenix.maggio.reader.util.PlatformUtils;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class ImageCache {
    public static final int CACHE_KIND_BYTES = 1;
    public static final int CACHE_KIND_COUNT = 2;
    private static final int DEFAULT_CACHE_KIND = CACHE_KIND_BYTES;
    /**
     * Used as the bound when no size setter is called; with the default byte kind it means 5 MB of
     * TiledBitmap.sizeOf units.
     */
    private static final int DEFAULT_CACHE_SIZE = 1024 * 1024 * 5; // 5MB
    private static final boolean DEFAULT_MEM_CACHE_ENABLED = true;
    private static final String TAG = "ImageCache";
    public static final boolean LOG_STATS = true;
    private ImageCacheParams mCacheParams;
    private ReferenceCountCache<TiledBitmap> mMemoryCache;
    /**
     * Holds soft references so the garbage collector can still reclaim idle bitmaps; cleared
     * entries are pruned lazily in getBitmapFromReusableSet.
     */
    private Set<SoftReference<Bitmap>> mReusableBitmaps;
    private Stats mStats;

    /**
     * Non-static, so dumpToString can read the enclosing cache's memory cache and reusable set.
     */
    public class Stats {

        public class StatsEntry {
            public long numCacheHit;
            public long numDecoded;
            public long numReuseFound;
            public long numReused;
        }
        private HashMap<String, StatsEntry> mStatsMap = new HashMap<>();
        private StringBuilder mBuilder = new StringBuilder();

        public Stats() {
        }

        public String dumpToString() {
            StringBuilder sb = new StringBuilder();
            sb.append("Stats");
            if (mReusableBitmaps != null && mMemoryCache != null) {
                sb.append(", reusable size: " + mReusableBitmaps.size());
                sb.append(", memory hits/misses: " + mMemoryCache.hitCount() + "/" + mMemoryCache.missCount());
                // Sizes are shown in kilobytes, and the percentage is truncated to an int; for
                // example, a size of 2560 against a maximum of 5120 prints 2.5/5.0/50.
                sb.append(", memory alloc/max/%: " + (mMemoryCache.size()/1024.0f) + "/" + (mMemoryCache.maxSize()/1024.0f) + "/" + (int)(mMemoryCache.size() * 1.0f / mMemoryCache.maxSize() * 100) );
            }
            for (Map.Entry<String, StatsEntry> entry : mStatsMap.entrySet()) {
                StatsEntry statsEntry = entry.getValue();
                sb.append(", {");
                sb.append(entry.getKey());
                sb.append(", decoded: ");
                sb.append(statsEntry.numDecoded);
                sb.append(", reuse try/actual: ");
                sb.append(statsEntry.numReused);
                sb.append("/");
                sb.append(statsEntry.numReuseFound);
                sb.append("}");
            }
            return sb.toString();
        }

        /**
         * Builds the key in the shared builder as width, 'x', height (for example "256x256"), and
         * creates and stores an empty entry on the first request for that size.
         */
        public StatsEntry get(int bitmapWidth, int bitmapHeight) {
            mBuilder.setLength(0);
            String key = mBuilder.append(bitmapWidth).append('x').append(bitmapHeight).toString();
            StatsEntry statsEntry = mStatsMap.get(key);
            if (statsEntry == null) {
                statsEntry = new StatsEntry();
                mStatsMap.put(key, statsEntry);
            }
            return statsEntry;
        }

        /**
         * Each flag is a Boolean, so null and false both leave the matching counter unchanged.
         */
        public void log(int width, int height, Boolean didDecode, Boolean didReuse, Boolean didHitCache, Boolean didFindReusable) {
            StatsEntry statsEntry = get(width, height);
            if (Boolean.TRUE.equals(didDecode)) {
                statsEntry.numDecoded++;
            }
            if (Boolean.TRUE.equals(didReuse)) {
                statsEntry.numReused++;
            }
            if (Boolean.TRUE.equals(didHitCache)) {
                statsEntry.numCacheHit++;
            }
            if (Boolean.TRUE.equals(didFindReusable)) {
                statsEntry.numReuseFound++;
            }
        }
    }

    /**
     * Carries one arbitrary object across configuration changes because the instance is retained;
     * getInstance uses it to hold the ImageCache.
     */
    public static class RetainFragment extends Fragment {
        private Object mObject;

        public Object getObject() {
            return mObject;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Tell the framework to try to keep this fragment around during a config change.
            setRetainInstance(true);
        }

        public void setObject(Object object) {
            mObject = object;
        }
    }

    public static class ImageCacheParams {
        public int kind = DEFAULT_CACHE_KIND;
        public int memCacheSize = DEFAULT_CACHE_SIZE;
        public boolean memoryCacheEnabled = DEFAULT_MEM_CACHE_ENABLED;

        /**
         * Sets the memory cache max allocation size as number of elements.
         */
        public void setMemCacheSizeCount(int numCount) {
            this.memCacheSize = numCount;
            this.kind = CACHE_KIND_COUNT;
        }

        /**
         * Sets the memory cache max allocation size as percentage of app's available memory.
         */
        public void setMemCacheSizePercent(float percent) {
            // Leaves kind unchanged, so the result is measured in bytes unless
            // setMemCacheSizeCount was called earlier; for example, 0.25 with a 256 MB heap limit
            // gives 67108864.
            if (percent < 0.01f || percent > 0.8f) {
                throw new IllegalArgumentException("setMemCacheSizePercent - percent must be "
                        + "between 0.01 and 0.8 (inclusive)");
            }
            this.memCacheSize = Math.round(percent * Runtime.getRuntime().maxMemory());
        }
    }

    private ImageCache(ImageCacheParams cacheParams) {
        init(cacheParams);
    }

    @TargetApi(VERSION_CODES.KITKAT)
    private static boolean canUseForInBitmap(Bitmap candidate, BitmapFactory.Options targetOptions) {
        if (!PlatformUtils.hasKitKat()) {
            return candidate.getWidth() == targetOptions.outWidth &&
                candidate.getHeight() == targetOptions.outHeight &&
                targetOptions.inSampleSize == 1;
        }
        int width = targetOptions.outWidth / targetOptions.inSampleSize;
        int height = targetOptions.outHeight / targetOptions.inSampleSize;
        int byteCount = width * height * getBytesPerPixel(candidate.getConfig());
        return byteCount <= candidate.getAllocationByteCount();
    }

    /**
     * Locate an existing instance of this Fragment or if not found, create and add it using
     * FragmentManager
     *
     * @param fm The FragmentManager manager to use.
     * @return The existing instance of the Fragment or the newly created instance.
     */
    private static RetainFragment findOrCreateRetainFragment(FragmentManager fm) {
        RetainFragment fragment = (RetainFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RetainFragment();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.add(fragment, TAG);
            transaction.commitAllowingStateLoss();
        }
        return fragment;
    }

    @TargetApi(VERSION_CODES.KITKAT)
    public static int getBitmapSize(Bitmap bitmap) {
        if (PlatformUtils.hasKitKat()) {
            return bitmap.getAllocationByteCount();
        }
        return bitmap.getByteCount();
    }

    private static int getBytesPerPixel(Bitmap.Config config) {
        if (config == Bitmap.Config.ARGB_8888) {
            return 4;
        } else if (config == Bitmap.Config.RGB_565) {
            return 2;
        } else if (config == Bitmap.Config.ARGB_4444) {
            return 2;
        } else if (config == Bitmap.Config.ALPHA_8) {
            return 1;
        }
        // Any config not listed here counts as one byte per pixel.
        return 1;
    }

    /**
     * The parameters only matter on the first call for a fragment manager; after that the retained
     * instance is returned and later parameters are ignored.
     */
    public static ImageCache getInstance(FragmentManager fragmentManager, ImageCacheParams cacheParams) {
        // Search for, or create an instance of the non-UI RetainFragment
        final RetainFragment mRetainFragment = findOrCreateRetainFragment(fragmentManager);

        // See if we already have an ImageCache stored in RetainFragment
        ImageCache imageCache = (ImageCache) mRetainFragment.getObject();

        // No existing ImageCache, create one and store it in RetainFragment
        if (imageCache == null) {
            imageCache = new ImageCache(cacheParams);
            mRetainFragment.setObject(imageCache);
        }

        return imageCache;
    }

    private void init(final ImageCacheParams cacheParams) {
        mCacheParams = cacheParams;
        // When the memory cache is disabled, both the cache and the reusable set stay null.
        if (mCacheParams.memoryCacheEnabled) {
            // Create a set of reusable bitmaps that can be populated into the inBitmap field of
            // BitmapFactory.Options.
            mReusableBitmaps =
                    Collections.synchronizedSet(new HashSet<SoftReference<Bitmap>>());

            mMemoryCache = new ReferenceCountCache<TiledBitmap>(mCacheParams.memCacheSize) {

                @Override
                public int sizeOf(String key, ReferenceCount<TiledBitmap> value) {
                    // Reads the kind from the captured parameter object, which is the same object
                    // stored in mCacheParams; an unknown kind is logged and weighted 1, like the
                    // count kind.
                    if (cacheParams.kind == CACHE_KIND_BYTES) {
                        return value.getObject().sizeOf();
                    }
                    else if (cacheParams.kind == CACHE_KIND_COUNT) {
                        return 1;
                    }
                    else {
                        Log.error("Unknown cache size kind " + cacheParams.kind + ".");
                        return 1;
                    }
                }

                @Override
                public void entryFreed(TiledBitmap oldValue) {
                    // Only single bitmap tiles are currently supported for reuse.
                    if (oldValue.bitmaps.length == 1 && oldValue.bitmaps[0] != null) {
                        // Add the freed bitmap to the reusable bitmap set
                        // for possible use with inBitmap in the future.
                        mReusableBitmaps.add(new SoftReference<>(oldValue.bitmaps[0]));
                    }
                }
            };
        }

    }

    public static ImageCache newInstance(ImageCacheParams cacheParams) {
        return new ImageCache(cacheParams);
    }

    /**
     * Returns null when either argument is null or the memory cache is disabled; otherwise it
     * returns whatever the memory cache's put returns.
     */
    public ReferenceCount<TiledBitmap> addBitmapToCache(String data, TiledBitmap bitmap) {
        ReferenceCount<TiledBitmap> result = null;
        if (data == null || bitmap == null) {
            return result;
        }

        // Add to memory cache
        if (mMemoryCache != null) {
            result = mMemoryCache.put(data, bitmap);
        }
        return result;
    }

    public void clearCache() {
        if (mMemoryCache != null) {
            mMemoryCache.evictAll();
        }
    }

    public String dumpToString() {
        StringBuilder b = new StringBuilder();
        b.append("ImageCache@" + Integer.toHexString(super.hashCode()) + "{");
        b.append(" mMemoryCache.size: ");
        if (mMemoryCache != null) {
            b.append(mMemoryCache.size());
        }
        else {
            b.append("N/A");
        }
        b.append(", mReusableBitmaps.size: ");
        if (mReusableBitmaps != null) {
            b.append(mReusableBitmaps.size());
        }
        else {
            b.append("N/A");
        }
        if (mReusableBitmaps != null) {
            // A synchronized set has to be locked by hand while it is iterated, otherwise
            // concurrent adds could break the iterator.
            synchronized (mReusableBitmaps) {
                // Only references that have not been cleared are listed, so the number of lines
                // can be lower than the size printed above.
                for (SoftReference<Bitmap> ref : mReusableBitmaps) {
                    Bitmap bitmap = ref.get();
                    if (bitmap != null) {
                        b.append("\n\treusable bitmap: ");
                        b.append(bitmap.getWidth());
                        b.append("x");
                        b.append(bitmap.getHeight());
                    }
                }
            }
        }
        b.append("\n}");
        return b.toString();
    }

    public ReferenceCount<TiledBitmap> getBitmapFromMemCache(String data) {
        return mMemoryCache != null ? mMemoryCache.get(data) : null;
    }

    /**
     * @param options BitmapFactory.Options with out* options populated (e.g. by
     *                BitmapFactory.decodeFile with inJustDecodeBounds set)
     * @return Bitmap that can be used for inBitmap, or null if none is found
     */
    public Bitmap getBitmapFromReusableSet(BitmapFactory.Options options) {
        Bitmap bitmap = null;

        // The unlocked isEmpty check only skips taking the lock when there is nothing to scan.
        if (mReusableBitmaps != null && !mReusableBitmaps.isEmpty()) {
            synchronized (mReusableBitmaps) {
                final Iterator<SoftReference<Bitmap>> iterator
                        = mReusableBitmaps.iterator();
                Bitmap item;

                // Scans in set order and takes the first mutable bitmap that fits, pruning cleared
                // and immutable entries it passes on the way; a suitable bitmap that comes after
                // the match stays in the set.
                while (iterator.hasNext()) {
                    item = iterator.next().get();

                    if (null != item && item.isMutable()) {
                        // Check to see it the item can be used for inBitmap.
                        if (canUseForInBitmap(item, options)) {
                            bitmap = item;

                            // Remove from reusable set so it can't be used again.
                            iterator.remove();
                            break;
                        }
                    } else {
                        // Remove from the set if the reference has been cleared or the bitmap is immutable.
                        iterator.remove();
                    }
                }
            }
        }

        return bitmap;
    }

    /**
     * Created lazily on first use, so dumpToString and log counters exist only once a caller asks
     * for them.
     */
    public Stats getStats() {
        if (mStats == null) {
            mStats = new Stats();
        }
        return mStats;
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        // super.hashCode() is Object's identity-based hash, because ImageCache does not override
        // hashCode.
        b.append("ImageCache@" + Integer.toHexString(super.hashCode()) + "{");
        b.append(" mMemoryCache.size: ");
        if (mMemoryCache != null) {
            b.append(mMemoryCache.size());
        }
        else {
            b.append("N/A");
        }
        b.append(", mReusableBitmaps.size: ");
        if (mReusableBitmaps != null) {
            b.append(mReusableBitmaps.size());
        }
        else {
            b.append("N/A");
        }
        b.append("}");
        return b.toString();
    }
}
