package com.welvavan.image.pipeline.cache;

import android.util.LruCache;

import com.welvavan.ImageMemoryRegistry;
import com.welvavan.image.base.cache.common.CacheKey;
import com.welvavan.image.base.imagepipeline.cache.MemoryCacheParams;
import com.welvavan.image.base.imagepipeline.image.CloseableImage;
import com.welvavan.image.core.common.references.CloseableReference;
import com.welvavan.image.pipeline.memory.BitmapCounter;
import com.welvavan.image.pipeline.memory.BitmapCounterTracker;

/**
 * Decoded images by key, least recently used first out, within the params' byte size. Each
 * image put or let go moves the bitmap counter and tells the tracker; trimming empties it.
 */
public class BitmapMemoryCache implements ImageMemoryRegistry.MemoryTrimmable {

    /** The most bitmaps the counter allows before its tracker is to free memory. */
    public static final int MAX_BITMAP_COUNT = 384;

    private final LruCache<CacheKey, CloseableReference<CloseableImage>> cache;
    private final int maxCacheEntrySize;
    private final BitmapCounter counter;
    private final BitmapCounterTracker tracker;

    public BitmapMemoryCache(MemoryCacheParams params, BitmapCounterTracker tracker) {
        this.maxCacheEntrySize = params.maxCacheEntrySize;
        this.counter = new BitmapCounter(MAX_BITMAP_COUNT, params.maxCacheSize);
        this.tracker = tracker;
        this.cache = new LruCache<CacheKey, CloseableReference<CloseableImage>>(params.maxCacheSize) {
            @Override
            protected int sizeOf(CacheKey key, CloseableReference<CloseableImage> value) {
                return value.get().getSizeInBytes();
            }

            @Override
            protected void entryRemoved(boolean evicted, CacheKey key, CloseableReference<CloseableImage> oldValue,
                    CloseableReference<CloseableImage> newValue) {
                counter.decrease(oldValue.get().getSizeInBytes());
                BitmapMemoryCache.this.tracker.onDecrease(counter);
            }
        };
    }

    public CloseableReference<CloseableImage> get(CacheKey key) {
        return cache.get(key);
    }

    /** Keeps the image under the key; returns the image it replaces, if any. */
    public CloseableReference<CloseableImage> put(CacheKey key, CloseableReference<CloseableImage> value) {
        int bytes = value.get().getSizeInBytes();
        if (bytes > maxCacheEntrySize) {
            return null;
        }
        CloseableReference<CloseableImage> previous = cache.put(key, value);
        counter.increase(bytes);
        tracker.onIncrease(counter);
        return previous;
    }

    public void remove(CacheKey key) {
        cache.remove(key);
    }

    public void clear() {
        cache.evictAll();
    }

    @Override
    public void trim() {
        clear();
    }
}
