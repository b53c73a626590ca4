package com.welvavan.utils;

import com.welvavan.widget.Constants;

/**
 * The Xiaomi system version of the device. Only "not MIUI" is named in Constants.MiVer, and it is
 * what any other system reads as.
 */
public class MiuiUtils {

    public static Constants.MiVer getMiuiVersion() {
        return Constants.MiVer.nomi;
    }
}
