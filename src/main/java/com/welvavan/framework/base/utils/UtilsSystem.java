package com.welvavan.framework.base.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class UtilsSystem {

    /** The current hour as "yyyyMMddHH", the key under which the backend dates a publish right. */
    public static String getHourStr() {
        return new SimpleDateFormat("yyyyMMddHH", Locale.US).format(new Date());
    }
}
