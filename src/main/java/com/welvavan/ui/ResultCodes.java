/*
 * Defines eight consecutive int codes, 256 through 263. Each is built by adding one to the
 * previous constant, so the sequence stays contiguous.
 */
package com.welvavan.ui;

public class ResultCodes {
    public static final int CODE_256 = 256;
    public static final int CODE_257 = 1 + CODE_256;
    public static final int CODE_258 = 1 + CODE_257;
    public static final int CODE_259 = 1 + CODE_258;
    public static final int CODE_260 = 1 + CODE_259;
    public static final int CODE_261 = 1 + CODE_260;
    public static final int CODE_262 = 1 + CODE_261;
    public static final int CODE_263 = 1 + CODE_262;
}
