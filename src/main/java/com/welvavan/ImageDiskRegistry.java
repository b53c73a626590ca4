package com.welvavan;

/**
 * The registry handed to the image disk cache's config. The disk cache keeps itself within
 * its size limit on every insert, so nothing is registered here.
 */
public class ImageDiskRegistry {

    private static final ImageDiskRegistry INSTANCE = new ImageDiskRegistry();

    public static ImageDiskRegistry getInstance() {
        return INSTANCE;
    }
}
