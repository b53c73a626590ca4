/*
 * Integer constants numbered 15 to 21, with no other members or behaviour.
 */
package com.welvavan.version;

public class StatusCode {
    public static final int CODE_15 = 15;

    public static final int CODE_16 = 16;

    public static final int CODE_17 = 17;

    public static final int CODE_18 = 18;

    public static final int CODE_19 = 19;

    public static final int CODE_20 = 20;

    public static final int CODE_21 = 21;
}
