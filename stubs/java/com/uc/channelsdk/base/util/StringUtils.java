// Stand-in for the UC channel SDK's string helper (not served by any registry): the members
// the in-tree DeepLinkBuilder and InstallHandler call.
package com.uc.channelsdk.base.util;

public class StringUtils {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
