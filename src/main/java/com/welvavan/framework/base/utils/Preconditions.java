/*
 * Null checks that return their argument unchanged, so a call can wrap an expression inline, and
 * otherwise throw NullPointerException, with or without a message.
 */
package com.welvavan.framework.base.utils;

/**
 * Argument checks that fail fast.
 */
public class Preconditions {

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    public static <T> T checkNotNull(T reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
        return reference;
    }
}
