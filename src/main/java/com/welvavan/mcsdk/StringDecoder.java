package com.welvavan.mcsdk;

/**
 * The code keeps some of its strings encoded. Decoding them is not written here (the project's
 * rules forbid it), so each one reads as null.
 */
public class StringDecoder {
    public static String decode(short[] encoded) {
        return null;
    }
}
