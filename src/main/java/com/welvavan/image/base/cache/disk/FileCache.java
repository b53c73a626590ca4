/*
 * Stores and looks up encoded images as files named by the SHA-1 of each key's URI string. Every
 * public method is synchronized on the cache, so inserts, reads and clears in this process do not
 * interleave. Each file's modification time records when it was last used: getResource refreshes
 * it and trimToSize sorts by it.
 */
package com.welvavan.image.base.cache.disk;

import com.welvavan.framework.base.log.HLog;
import com.welvavan.image.base.binaryresource.BinaryResource;
import com.welvavan.image.base.binaryresource.FileBinaryResource;
import com.welvavan.image.base.cache.common.CacheKey;
import com.welvavan.image.base.cache.common.StreamWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Comparator;

/**
 * The encoded-image disk cache: one file per key in the configured folder. Reading an entry
 * marks it as used; an insert that takes the folder over its size deletes the entries used
 * longest ago.
 */
public class FileCache {

    private static final String TAG = "FileCache";

    private final File directory;
    private final long maxCacheSize;

    public FileCache(DiskCacheConfig config) {
        this.directory = new File(config.getBaseDirectoryPath(), config.getBaseDirectoryName());
        this.maxCacheSize = config.getMaxCacheSize();
    }

    /** The entry's bytes, or null when the key is not cached. */
    public synchronized BinaryResource getResource(CacheKey key) {
        File file = fileOf(key);
        if (!file.isFile()) {
            return null;
        }
        // Touching the file is what marks it as recently used; without it, eviction would follow
        // insert order.
        file.setLastModified(System.currentTimeMillis());
        return FileBinaryResource.fromFile(file);
    }

    /** Stores what the writer writes under the key; a failed write leaves no entry. */
    public synchronized BinaryResource insert(CacheKey key, StreamWriter writer) throws IOException {
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IOException("cannot create " + directory);
        }
        File file = fileOf(key);
        // Writing to a side file means getResource never finds a half-written entry under the real
        // name.
        File temp = new File(directory, file.getName() + ".tmp");
        OutputStream out = new FileOutputStream(temp);
        try {
            writer.write(out);
        } catch (IOException e) {
            out.close();
            temp.delete();
            throw e;
        }
        out.close();
        // When the rename fails, the temp file is removed, so no stray .tmp file is left to count
        // toward the size.
        if (!temp.renameTo(file)) {
            temp.delete();
            throw new IOException("cannot write " + file);
        }
        // The new file is the newest, so it is deleted last and goes only if deleting every older
        // file cannot bring the total down.
        trimToSize();
        return FileBinaryResource.fromFile(file);
    }

    public synchronized void clearAll() {
        File[] files = directory.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    private void trimToSize() {
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        long size = 0;
        for (File file : files) {
            size += file.length();
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        // Deletes the oldest files first until the total fits. With a 10 MB limit and files of 4,
        // 3 and 5 MB (oldest to newest), the total is 12 MB, so only the 4 MB file goes, leaving 8
        // MB.
        for (int i = 0; i < files.length && size > maxCacheSize; i++) {
            size -= files[i].length();
            if (!files[i].delete()) {
                HLog.warn(TAG, "cannot delete %s", files[i]);
            }
        }
    }

    private File fileOf(CacheKey key) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(key.getUriString().getBytes("UTF-8"));
            StringBuilder name = new StringBuilder();
            for (byte b : digest) {
                // Each byte becomes two lowercase hex digits, so every name is 40 characters plus
                // .cnt; the mask keeps negative bytes from sign-extending.
                name.append(String.format("%02x", b & 0xff));
            }
            return new File(directory, name.append(".cnt").toString());
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
