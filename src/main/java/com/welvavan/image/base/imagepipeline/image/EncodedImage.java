package com.welvavan.image.base.imagepipeline.image;

import com.welvavan.image.base.imageformat.ImageFormat;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * The bytes of an image before decoding, with the format its header shows.
 */
public class EncodedImage {

    private final byte[] bytes;
    private final ImageFormat imageFormat;

    public EncodedImage(byte[] bytes, ImageFormat imageFormat) {
        this.bytes = bytes;
        this.imageFormat = imageFormat;
    }

    /** A fresh stream over all the bytes (available() gives the whole length). */
    public InputStream getInputStream() {
        return new ByteArrayInputStream(bytes);
    }

    public byte[] getBytes() {
        return bytes;
    }

    public int getSize() {
        return bytes.length;
    }

    public ImageFormat getImageFormat() {
        return imageFormat;
    }

    @Override
    public String toString() {
        return imageFormat + ", " + bytes.length + " bytes";
    }
}
