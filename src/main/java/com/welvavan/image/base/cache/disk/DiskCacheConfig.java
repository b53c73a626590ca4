package com.welvavan.image.base.cache.disk;

import android.content.Context;

import com.welvavan.ImageDiskRegistry;

import java.io.File;

/**
 * Where the encoded-image disk cache lives and how big it may grow.
 */
public class DiskCacheConfig {

    private final File baseDirectoryPath;
    private final String baseDirectoryName;
    private final long maxCacheSize;

    private DiskCacheConfig(Builder builder) {
        this.baseDirectoryPath = builder.baseDirectoryPath;
        this.baseDirectoryName = builder.baseDirectoryName;
        this.maxCacheSize = builder.maxCacheSize;
    }

    public File getBaseDirectoryPath() {
        return baseDirectoryPath;
    }

    public String getBaseDirectoryName() {
        return baseDirectoryName;
    }

    public long getMaxCacheSize() {
        return maxCacheSize;
    }

    /** A builder whose base folder is the app's cache folder until one is set. */
    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static class Builder {

        private File baseDirectoryPath;
        private String baseDirectoryName;
        private long maxCacheSize;

        private Builder(Context context) {
            baseDirectoryPath = context.getApplicationContext().getCacheDir();
        }

        public Builder setBaseDirectoryPath(File baseDirectoryPath) {
            this.baseDirectoryPath = baseDirectoryPath;
            return this;
        }

        public Builder setBaseDirectoryName(String baseDirectoryName) {
            this.baseDirectoryName = baseDirectoryName;
            return this;
        }

        /**
         * The cache trims itself to its size on every insert, so it asks nothing of the
         * registry.
         */
        public Builder setDiskTrimmableRegistry(ImageDiskRegistry registry) {
            return this;
        }

        public Builder setMaxCacheSize(long maxCacheSize) {
            this.maxCacheSize = maxCacheSize;
            return this;
        }

        public DiskCacheConfig build() {
            return new DiskCacheConfig(this);
        }
    }
}
