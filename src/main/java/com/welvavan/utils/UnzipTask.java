package com.welvavan.utils;

import com.welvavan.mcsdk.crypto.FileScrambler;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Resource packs: a plain zip (type 0) or one scrambled by FileScrambler (type 1).
 */
public class UnzipTask {

    public interface ProgressCallback {
        void OnProgessCallback(long current, long total);
    }

    private static final byte[] ZIP_MAGIC = {'P', 'K', 3, 4};

    /** 0 for a plain zip, 1 for a scrambled one, -1 for anything else or an unreadable file. */
    public static int getPackType(String path) {
        byte[] head = new byte[ZIP_MAGIC.length];
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            if (in.read(head) != head.length) {
                return -1;
            }
        } catch (IOException e) {
            return -1;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
        boolean plain = true;
        boolean scrambled = true;
        for (int i = 0; i < head.length; i++) {
            plain &= head[i] == ZIP_MAGIC[i];
            scrambled &= (byte) (head[i] ^ (i + 0x2347)) == ZIP_MAGIC[i];
        }
        return plain ? 0 : scrambled ? 1 : -1;
    }

    /** Writes the unscrambled pack src to dst. */
    public static void decryptPack(String src, String dst) {
        if (FileUtils.copyFile(src, dst)) {
            FileScrambler.encryptFile(dst);
        }
    }
}
