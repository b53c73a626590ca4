package com.welvavan.config;

/**
 * The app's switches for what it offers. This version offers JS plugins everywhere (the home
 * screen's JS list, the local JS tab), so the script pages are on.
 */
public class FeatureFlags {

    public static boolean isJsEnabled() {
        return true;
    }
}
