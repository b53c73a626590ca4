// Stand-in for the UC channel SDK's string helper (not served by any registry): the one member
// the in-tree DeepLinkBuilder calls.
package com.uc.channelsdk.base.util;

public class StringUtils {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
