/*
 * Holds the pipeline's settings, fixed when built: suppliers for the memory cache limits and the
 * bitmap counter tracker, the memory registry, the disk cache config, the network fetcher, the
 * decoder config, the request listeners and the downsample flag. Each Builder setter replaces one
 * value and returns the builder so calls can be chained. build copies the values into final
 * fields, so setter calls made after build do not change that config.
 */
package com.welvavan.image.pipeline.core;

import android.content.Context;

import com.welvavan.ImageMemoryRegistry;
import com.welvavan.framework.base.utils.Supplier;
import com.welvavan.image.base.cache.disk.DiskCacheConfig;
import com.welvavan.image.base.imagepipeline.cache.MemoryCacheParams;
import com.welvavan.image.pipeline.cache.CacheKeyFactory;
import com.welvavan.image.pipeline.decoder.ImageDecoderConfig;
import com.welvavan.image.pipeline.listener.RequestListener;
import com.welvavan.image.pipeline.memory.BitmapCounterTracker;
import com.welvavan.image.pipeline.producers.NetworkFetcher;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * How the image pipeline is put together: its caches, fetcher, decoders and listeners.
 */
public class ImagePipelineConfig {

    private final Context context;
    private final Supplier<MemoryCacheParams> bitmapMemoryCacheParamsSupplier;
    private final ImageMemoryRegistry memoryTrimmableRegistry;
    private final DiskCacheConfig mainDiskCacheConfig;
    private final Set<RequestListener> requestListeners;
    private final boolean downsampleEnabled;
    private final Supplier<BitmapCounterTracker> bitmapCounterTrackerSupplier;
    private final NetworkFetcher<?> networkFetcher;
    private final ImageDecoderConfig imageDecoderConfig;
    /**
     * Each config makes its own factory; the builder cannot replace it.
     */
    private final CacheKeyFactory cacheKeyFactory = new CacheKeyFactory();

    private ImagePipelineConfig(Builder builder) {
        // This is already the application context, taken by the Builder constructor.
        context = builder.context;
        bitmapMemoryCacheParamsSupplier = builder.bitmapMemoryCacheParamsSupplier;
        memoryTrimmableRegistry = builder.memoryTrimmableRegistry;
        mainDiskCacheConfig = builder.mainDiskCacheConfig;
        // The set is copied and wrapped. Later changes to the caller's set do not reach the
        // config, getRequestListeners cannot be modified, and listeners run in HashSet order
        // rather than the caller's order. A null set throws NullPointerException here.
        requestListeners = Collections.unmodifiableSet(new HashSet<RequestListener>(builder.requestListeners));
        downsampleEnabled = builder.downsampleEnabled;
        bitmapCounterTrackerSupplier = builder.bitmapCounterTrackerSupplier;
        networkFetcher = builder.networkFetcher;
        imageDecoderConfig = builder.imageDecoderConfig;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public Context getContext() {
        return context;
    }

    public Supplier<MemoryCacheParams> getBitmapMemoryCacheParamsSupplier() {
        return bitmapMemoryCacheParamsSupplier;
    }

    public ImageMemoryRegistry getMemoryTrimmableRegistry() {
        return memoryTrimmableRegistry;
    }

    public DiskCacheConfig getMainDiskCacheConfig() {
        return mainDiskCacheConfig;
    }

    public Set<RequestListener> getRequestListeners() {
        return requestListeners;
    }

    public boolean isDownsampleEnabled() {
        return downsampleEnabled;
    }

    public Supplier<BitmapCounterTracker> getBitmapCounterTrackerSupplier() {
        return bitmapCounterTrackerSupplier;
    }

    public NetworkFetcher<?> getNetworkFetcher() {
        return networkFetcher;
    }

    public ImageDecoderConfig getImageDecoderConfig() {
        return imageDecoderConfig;
    }

    public CacheKeyFactory getCacheKeyFactory() {
        return cacheKeyFactory;
    }

    public static class Builder {

        private final Context context;
        private Supplier<MemoryCacheParams> bitmapMemoryCacheParamsSupplier;
        private ImageMemoryRegistry memoryTrimmableRegistry;
        private DiskCacheConfig mainDiskCacheConfig;
        /**
         * The default empty set makes a config built without listeners hold an empty set, not
         * null.
         */
        private Set<RequestListener> requestListeners = Collections.emptySet();
        /**
         * False unless setDownsampleEnabled(true) is called, so by default pictures decode at full
         * size.
         */
        private boolean downsampleEnabled;
        private Supplier<BitmapCounterTracker> bitmapCounterTrackerSupplier;
        private NetworkFetcher<?> networkFetcher;
        /**
         * A decoder config with its builder's defaults, used unless setImageDecoderConfig replaces
         * it.
         */
        private ImageDecoderConfig imageDecoderConfig = ImageDecoderConfig.newBuilder().build();

        private Builder(Context context) {
            // Only the application context is kept, so the config does not hold on to an Activity.
            // A null context throws NullPointerException here.
            this.context = context.getApplicationContext();
        }

        public Builder setBitmapMemoryCacheParamsSupplier(Supplier<MemoryCacheParams> supplier) {
            bitmapMemoryCacheParamsSupplier = supplier;
            return this;
        }

        public Builder setMemoryTrimmableRegistry(ImageMemoryRegistry registry) {
            memoryTrimmableRegistry = registry;
            return this;
        }

        public Builder setMainDiskCacheConfig(DiskCacheConfig config) {
            mainDiskCacheConfig = config;
            return this;
        }

        public Builder setRequestListeners(Set<RequestListener> listeners) {
            // The set is held by reference until build copies it, so changes made to it before
            // build still count.
            requestListeners = listeners;
            return this;
        }

        /** Whether pictures bigger than the size they are shown at are decoded smaller. */
        public Builder setDownsampleEnabled(boolean enabled) {
            downsampleEnabled = enabled;
            return this;
        }

        public Builder setBitmapCounterTrackerSupplier(Supplier<BitmapCounterTracker> supplier) {
            bitmapCounterTrackerSupplier = supplier;
            return this;
        }

        public Builder setNetworkFetcher(NetworkFetcher<?> fetcher) {
            networkFetcher = fetcher;
            return this;
        }

        public Builder setImageDecoderConfig(ImageDecoderConfig config) {
            imageDecoderConfig = config;
            return this;
        }

        /**
         * No value is checked: anything never set, such as the network fetcher or the cache params
         * supplier, stays null in the config.
         */
        public ImagePipelineConfig build() {
            return new ImagePipelineConfig(this);
        }
    }
}
