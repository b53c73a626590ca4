/*
 * Holds one shared constant, DEFAULT_VALUE, fixed at zero.
 */
package com.welvavan.pref;

public class PrefKeys {
    // 默认值
    public static final int DEFAULT_VALUE = 0;
}
