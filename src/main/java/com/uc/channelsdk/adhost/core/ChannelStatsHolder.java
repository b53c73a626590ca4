/*
 * Process-wide holder of the stats manager and business parameters. The nested holder class
 * creates the single instance when it is first used, without explicit locking.
 */
package com.uc.channelsdk.adhost.core;

import com.uc.channelsdk.base.business.BusinessParams;
import com.uc.channelsdk.base.business.stats.StatsManager;
import com.uc.channelsdk.base.export.ChannelModel;

public final class ChannelStatsHolder extends BusinessParams<ChannelModel> {

    public StatsManager stats = new StatsManager();

    public static final class InstanceHolder {
        private static ChannelStatsHolder instance = new ChannelStatsHolder();

        public static ChannelStatsHolder getInstance() {
            return instance;
        }
    }
}
