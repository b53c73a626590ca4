/*
 * Helpers that format checkers use: one turns a signature string into its ASCII bytes, the other
 * tests whether a header starts with those bytes.
 */
package com.welvavan.image.base.imageformat;

import java.nio.charset.StandardCharsets;

/**
 * Header matching for the format checkers.
 */
public class ImageFormatCheckerUtils {

    public static byte[] asciiBytes(String value) {
        return value.getBytes(StandardCharsets.US_ASCII);
    }

    /** Whether bytes begin with pattern. */
    public static boolean startsWithPattern(byte[] bytes, byte[] pattern) {
        // A header shorter than the pattern cannot match, and this check keeps the loop from
        // reading past the end of bytes.
        if (bytes.length < pattern.length) {
            return false;
        }
        for (int i = 0; i < pattern.length; i++) {
            if (bytes[i] != pattern[i]) {
                return false;
            }
        }
        return true;
    }
}
