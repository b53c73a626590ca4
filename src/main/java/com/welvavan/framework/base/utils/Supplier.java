package com.welvavan.framework.base.utils;

/**
 * Hands out a value when asked.
 */
public interface Supplier<T> {

    T get();
}
