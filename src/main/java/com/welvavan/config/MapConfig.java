package com.welvavan.config;

import com.welvavan.utils.AdCache;

/**
 * The world last loaded into the world editor, kept among the app's settings.
 */
public class MapConfig {

    private static final String KEY_CURRENT_MAP = "current_map";

    /** Records the world's folder name; the one caller passes false for the flag, which changes nothing. */
    public static void setCurrentMap(String name, boolean flag) {
        AdCache.getInstance().putString(KEY_CURRENT_MAP, name);
    }
}
