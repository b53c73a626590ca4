/*
 * Keeps one process-wide factory, replaced by each call to initialize, that builds the memory
 * cache, the main file cache and the pipeline on first request and returns the same objects
 * afterwards. getImagePipeline gets both caches through their own getters, so the pipeline shares
 * them with anyone who calls those getters directly. Every lazy getter locks the factory, so two
 * threads never build two copies.
 */
package com.welvavan.image.pipeline.core;

import com.welvavan.framework.base.utils.Preconditions;
import com.welvavan.image.base.cache.disk.FileCache;
import com.welvavan.image.pipeline.cache.BitmapMemoryCache;

/**
 * Holds the process's image pipeline and its caches, made from the config given to
 * initialize.
 */
public class ImagePipelineFactory {

    /**
     * Null until initialize runs; before then getInstance fails with its message.
     */
    private static ImagePipelineFactory instance;

    private final ImagePipelineConfig config;
    private BitmapMemoryCache bitmapMemoryCache;
    private FileCache mainFileCache;
    private ImagePipeline imagePipeline;

    private ImagePipelineFactory(ImagePipelineConfig config) {
        this.config = config;
    }

    public static synchronized void initialize(ImagePipelineConfig config) {
        instance = new ImagePipelineFactory(Preconditions.checkNotNull(config));
    }

    public static synchronized ImagePipelineFactory getInstance() {
        return Preconditions.checkNotNull(instance, "ImagePipelineFactory was not initialized!");
    }

    public ImagePipelineConfig getConfig() {
        return config;
    }

    public synchronized BitmapMemoryCache getBitmapMemoryCache() {
        if (bitmapMemoryCache == null) {
            bitmapMemoryCache = new BitmapMemoryCache(config.getBitmapMemoryCacheParamsSupplier().get(),
                    config.getBitmapCounterTrackerSupplier().get());
            // Registered only once, when the cache is built, so memory trimming reaches this one
            // cache. Both suppliers above are read only at this moment.
            config.getMemoryTrimmableRegistry().registerMemoryTrimmable(bitmapMemoryCache);
        }
        return bitmapMemoryCache;
    }

    public synchronized FileCache getMainFileCache() {
        if (mainFileCache == null) {
            mainFileCache = new FileCache(config.getMainDiskCacheConfig());
        }
        return mainFileCache;
    }

    public synchronized ImagePipeline getImagePipeline() {
        if (imagePipeline == null) {
            imagePipeline = new ImagePipeline(config, getBitmapMemoryCache(), getMainFileCache());
        }
        return imagePipeline;
    }
}
