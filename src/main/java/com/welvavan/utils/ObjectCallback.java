/*
 * Single-method callback that hands one untyped result object to its receiver.
 */
package com.welvavan.utils;

public interface ObjectCallback {
    void onResult(Object obj);
}
