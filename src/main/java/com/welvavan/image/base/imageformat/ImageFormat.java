package com.welvavan.image.base.imageformat;

import javax.annotation.Nullable;

/**
 * An encoded image format, named by the decoder config; DEFAULT stands for the formats that
 * the platform decodes itself (PNG, JPEG, GIF, WebP, BMP).
 */
public class ImageFormat {

    public static final ImageFormat DEFAULT = new ImageFormat("DEFAULT", null);

    private final String name;
    private final @Nullable String fileExtension;

    public ImageFormat(String name, @Nullable String fileExtension) {
        this.name = name;
        this.fileExtension = fileExtension;
    }

    @Override
    public String toString() {
        return name + (fileExtension == null ? "" : " (." + fileExtension + ")");
    }

    /**
     * Tells its format from the first bytes of an image.
     */
    public interface FormatChecker {

        /** How many header bytes determineFormat needs. */
        int getHeaderSize();

        /** The format, or null when the header is not one of this checker's. */
        @Nullable
        ImageFormat determineFormat(byte[] headerBytes, int headerSize);
    }
}
