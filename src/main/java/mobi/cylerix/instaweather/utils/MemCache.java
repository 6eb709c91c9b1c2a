package mobi.cylerix.instaweather.utils;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.util.LruCache;

/**
 * A class which performs caching.
 */
public class MemCache {
    private static final String TAG = MemCache.class.getSimpleName();
    /** Internal cache. */
    private static LruCache<String, Bitmap> mCache;
    /**
     * Cache size. Use 1/8th of the available memory for this memory cache.
     */
    private static int mCacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);

    /* Initializes cache. */
    static {
        mCache = new LruCache<String, Bitmap>(mCacheSize) {

            /**
             * This method measures the cache in kilobytes. It uses different API's for
             * getting bitmap size for different platforms.
             *
             * @param key   Key for the bitmap unique id.
             * @param value Bitmap instance to be stored inside the cache.
             * @return bytes size of the bitmap in kilobytes.
             */
            @Override
            @TargetApi(Build.VERSION_CODES.KITKAT)
            protected final int sizeOf(String key, Bitmap value) {
                // A null bitmap counts as 0 KB.
                if (value == null) {
                    return 0;
                } else {
                    if (APIUtils.hasAPI_19()) {
                        // On API 19+ the allocation can be larger than the pixel data when a
                        // bitmap is reused, so that size is counted.
                        return value.getAllocationByteCount() / 1024;
                    } else if (APIUtils.hasAPI_12()) {
                        return value.getByteCount() / 1024;
                    } else {
                        // Integer division means a bitmap under 1 KB counts as 0 toward the limit.
                        return value.getRowBytes() * value.getHeight() / 1024;
                    }
                }
            }
        };
    }

    /**
     * Prohibited constructor.
     */
    private MemCache() {
    }

    // ************************************************
    // Getters / Setters
    // ************************************************

    public static boolean put(String key, Bitmap value) {
        log("put: " + key + " " + value);
        if (key != null && value != null) {
            synchronized (mCache) {
                // An existing key is never replaced. The method returns false for a null key, a
                // null value or a key already present.
                if (mCache.get(key) == null) {
                    mCache.put(key, value);
                    log("size: " + size());
                    return true;
                }
            }
        }
        return false;
    }

    public static Bitmap get(String key) {
        if (key == null) {
            return null;
        }
        synchronized (mCache) {
            return mCache.get(key);
        }
    }

    public static int size() {
        synchronized (mCache) {
            return mCache.size();
        }
    }

    /**
     * maxSize is in kilobytes, like the cache size.
     */
    public static void trimToSize(int maxSize) {
        synchronized (mCache) {
            mCache.trimToSize(maxSize);
        }
    }

    public static void release() {
        if (mCache != null) {
            synchronized (mCache) {
                // The cache stays usable after eviction; later puts refill it.
                mCache.evictAll();
            }
        }
    }

    // ************************************************
    // Other methods
    // ************************************************

    private static void log(String message) {
    }
}
