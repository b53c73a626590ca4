/*
 * Records ad install and download events. Each report starts from buildParams, adds its
 * event-specific keys, and hands the map to the shared StatsManager under its event name.
 */
package com.uc.channelsdk.adhost.core;

import com.uc.channelsdk.adhost.export.MissionExtras;
import com.uc.channelsdk.base.util.StringUtils;

import java.util.HashMap;

public final class AdStatistics {

    public static void reportInstall(MissionExtras adInfo, int invokeType) {
        HashMap<String, String> params = buildParams(adInfo);
        // invoke type
        params.put("ivk_tp", String.valueOf(invokeType));

        ChannelStatsHolder holder = ChannelStatsHolder.InstanceHolder.getInstance();
        holder.stats.record("c_st_ap", params);
    }

    public static void reportDownload(MissionExtras adInfo, boolean downloadSuccessForMarket, boolean downloadSuccessForH5) {
        HashMap<String, String> params = buildParams(adInfo);
        // The booleans are stored as the strings "true" or "false".
        params.put("dl_mk_suc", String.valueOf(downloadSuccessForMarket));
        params.put("dl_ht_ap_suc", String.valueOf(downloadSuccessForH5));

        ChannelStatsHolder holder = ChannelStatsHolder.InstanceHolder.getInstance();
        holder.stats.record("c_st_dl", params);
    }

    /**
     * Returns a new mutable map on each call, so callers can add keys to it, and a null adInfo
     * gives an empty map. For example, a non-empty marketLink sets us_mk_dl to "true", and an
     * empty one sets it to "false".
     */
    public static HashMap<String, String> buildParams(MissionExtras adInfo) {
        HashMap<String, String> parameters = new HashMap<String, String>();

        if (adInfo != null) {
            // deeplink
            parameters.put("dp_lk", adInfo.deepLink);
            // target package
            parameters.put("tgt_pkg", adInfo.getTargetPackage());
            // exist market download link
            parameters.put("us_mk_dl", String.valueOf(!StringUtils.isEmpty(adInfo.marketLink)));
        }

        return parameters;
    }
}
