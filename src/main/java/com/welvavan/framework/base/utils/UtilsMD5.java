/*
 * Computes MD5 digests of bytes, UTF-8 text or a file's contents, and renders each 16-byte result
 * through hex as two characters per byte. Each call takes a fresh MessageDigest from digest, so
 * calls share no digest state.
 */
package com.welvavan.framework.base.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as 32 lower-case hex digits.
 */
public class UtilsMD5 {

    public static String getMD5String(byte[] bytes) {
        MessageDigest md = digest();
        md.update(bytes);
        return hex(md.digest());
    }

    public static String getMD5String(String text) {
        // UTF-8 makes the digest the same on every device, whatever its default charset.
        return getMD5String(text.getBytes(StandardCharsets.UTF_8));
    }

    public static String MD5Code(String text) {
        return getMD5String(text);
    }

    /** null when the file cannot be read. */
    public static String getFileMD5String(File file) {
        MessageDigest md = digest();
        try (InputStream in = new FileInputStream(file)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                md.update(buf, 0, n);
            }
        } catch (IOException e) {
            // A failure to open or read the file yields null rather than a partial digest.
            return null;
        }
        return hex(md.digest());
    }

    private static MessageDigest digest() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] digest) {
        StringBuilder sb = new StringBuilder(digest.length * 2);
        for (byte b : digest) {
            // High nibble first, so the byte 0x0A gives "0a"; the mask drops the sign bits that >>
            // brings in, so -1 gives "ff".
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
