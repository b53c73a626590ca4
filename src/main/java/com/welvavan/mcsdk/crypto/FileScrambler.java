/*
 * Scrambles a file in place by memory-mapping the whole file and XORing each byte with a key taken
 * from its offset. XOR with the same key undoes itself, so running encryptFile twice on a file
 * restores the original bytes. The entry point is static, so callers never need the singleton
 * instance.
 */
package com.welvavan.mcsdk.crypto;

import com.welvavan.utils.FileUtils;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

public class FileScrambler {
    private static FileScrambler instance = null;

    public static FileScrambler getInstance() {
        synchronized (FileScrambler.class) {
            if (instance == null) {
                instance = new FileScrambler();
            }
        }
        return instance;
    }

    private FileScrambler() {
    }

    private static final int SIZE_LIMIT = 56;

    /**
     * Returns true even when xorFile fails and returns false, so the only sign of a failure is a
     * printed stack trace.
     */
    public static boolean encryptFile(final String strFile) {
        xorFile(strFile);
        return true;
    }

    // XORs every byte of the file in place with (offset + 0x2347)
    private static boolean xorFile(String strFile) {
        RandomAccessFile accessFile = null;
        try {
            File file = new File(strFile);
            accessFile = new RandomAccessFile(file, "rw");

            long lFileLen = accessFile.length();
            int intFileSize = (int) lFileLen;
            FileChannel channel = accessFile.getChannel();
            MappedByteBuffer mbbuffer = channel.map(FileChannel.MapMode.READ_WRITE, 0, intFileSize);
            byte byteValue = 0, byteKey = 0;
            int i = 0;
            for (i = 0; i < intFileSize; i++) {
                byteValue = mbbuffer.get(i);
                // Only the low byte of i + 0x2347 survives the cast. At offset 0 the key byte is
                // 0x47, at offset 1 it is 0x48, and the pattern repeats every 256 bytes.
                byteKey = (byte) ((i + 0x2347) ^ byteValue);
                mbbuffer.put(i, byteKey);
            }
            // Writes the mapped changes back to the file before the channel and file are closed.
            mbbuffer.force();
            ((Buffer) mbbuffer).clear();
            channel.close();
            accessFile.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            FileUtils.close(accessFile);
        }
    }
}
