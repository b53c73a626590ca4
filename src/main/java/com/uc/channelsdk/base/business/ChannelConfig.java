/*
 * Holds process-wide settings; buildPackageInfo reads appKey from the single instance created when
 * InstanceHolder first loads.
 */
package com.uc.channelsdk.base.business;

import android.content.Context;

public final class ChannelConfig {
    public final static class InstanceHolder {
        private static final ChannelConfig instance = new ChannelConfig();

        public static ChannelConfig getInstance() {
            return instance;
        }
    }

    public String appKey;
    public Context context;
}
