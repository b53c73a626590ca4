package com.welvavan.framework.base.utils;

public class UtilsText {

    /** 12345 reads "1.2万", smaller numbers as they are. */
    public static String getNumText(long number) {
        return number < 10000 ? String.valueOf(number) : String.format("%.1f万", number / 10000f);
    }
}
