/*
 * Reads a whole file into a byte array through a buffer presized to the file's length.
 */
package com.welvavan.framework.base.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads whole files.
 */
public class Files {

    public static byte[] toByteArray(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream((int) file.length());
            ByteStreams.copy(in, out);
            return out.toByteArray();
        } finally {
            // Closes the stream whether the copy returns or throws.
            in.close();
        }
    }
}
