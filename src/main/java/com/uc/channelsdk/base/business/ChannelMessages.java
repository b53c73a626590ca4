/*
 * Declares the message shapes exchanged with the channel server: ChannelRequest bundles package,
 * device, ad and SDK sections, and AdResponse wraps the server's AdResult. Each public field
 * carries a MissionExtras.JsonField annotation giving its short key name, and BaseChannelRequest
 * fills PackageInfo2 and DeviceInfo.
 */
package com.uc.channelsdk.base.business;

import com.uc.channelsdk.base.util.MissionExtras;

public final class ChannelMessages {
    /**
     * Its key "ver" is independent of the "ver" in PackageInfo2, since each lives in its own
     * object.
     */
    public static final class SdkInfo {
        @MissionExtras.JsonField(name = "ver")
        public String version;
        @MissionExtras.JsonField(name = "type")
        public String type;
    }

    /**
     * Apart from pkg, version and appKey, every field is copied from the parameter map under the
     * same key as its annotation, and missing ones become empty strings.
     */
    public static final class PackageInfo2 {
        @MissionExtras.JsonField(name = "pkg")
        public String pkg;
        @MissionExtras.JsonField(name = "ver")
        public String version;
        @MissionExtras.JsonField(name = "appKey")
        public String appKey;
        @MissionExtras.JsonField(name = "lang")
        public String lang;
        @MissionExtras.JsonField(name = "sn")
        public String sn;
        @MissionExtras.JsonField(name = "bseq")
        public String batchSeq;
        @MissionExtras.JsonField(name = "ch")
        public String channel;
        @MissionExtras.JsonField(name = "bid")
        public String bid;
        @MissionExtras.JsonField(name = "btype")
        public String bizType;
        @MissionExtras.JsonField(name = "bmode")
        public String bizMode;
        @MissionExtras.JsonField(name = "pver")
        public String pluginVersion;
        @MissionExtras.JsonField(name = "sver")
        public String sdkVersion;
        @MissionExtras.JsonField(name = "aid")
        public String aid;
        @MissionExtras.JsonField(name = "cid")
        public String cid;
    }

    /**
     * Shares the keys "ch", "bid" and "cid" with PackageInfo2; no builder in BaseChannelRequest
     * fills it, so a subclass must set its fields itself.
     */
    public static final class AdInfo {
        @MissionExtras.JsonField(name = "appId")
        public String appId;
        @MissionExtras.JsonField(name = "ch")
        public String channel;
        @MissionExtras.JsonField(name = "adPosId")
        public String adPosId;
        @MissionExtras.JsonField(name = "bid")
        public String bid;
        @MissionExtras.JsonField(name = "cid")
        public String cid;
        @MissionExtras.JsonField(name = "targetPkg")
        public String targetPkg;
        @MissionExtras.JsonField(name = "deeplink")
        public String deeplink;
    }

    /**
     * Only utdid comes from the parameter map; buildDeviceInfo reads the rest from DeviceUtils,
     * and screenSize uses the key "screensize" with a "WIDTHxHEIGHT" value.
     */
    public static final class DeviceInfo {
        @MissionExtras.JsonField(name = "ua")
        public String userAgent;
        @MissionExtras.JsonField(name = "fr")
        public String framework;
        @MissionExtras.JsonField(name = "imei")
        public String imei;
        @MissionExtras.JsonField(name = "imsi")
        public String imsi;
        @MissionExtras.JsonField(name = "screensize")
        public String screenSize;
        @MissionExtras.JsonField(name = "ip")
        public String ip;
        @MissionExtras.JsonField(name = "mac")
        public String mac;
        @MissionExtras.JsonField(name = "model")
        public String model;
        @MissionExtras.JsonField(name = "hardwareId")
        public String hardwareId;
        @MissionExtras.JsonField(name = "utdid")
        public String utdid;
        @MissionExtras.JsonField(name = "brand")
        public String brand;
        @MissionExtras.JsonField(name = "release")
        public String release;
        @MissionExtras.JsonField(name = "buildId")
        public String buildId;
    }

    /**
     * Top-level request shape; the four sections are separate objects, so a request can carry the
     * PackageInfo2 and DeviceInfo built by BaseChannelRequest alongside an AdInfo and SdkInfo set
     * elsewhere.
     */
    public static final class ChannelRequest {
        @MissionExtras.JsonField(name = "packageInfo")
        public PackageInfo2 packageInfo;
        @MissionExtras.JsonField(name = "deviceInfo")
        public DeviceInfo deviceInfo;
        @MissionExtras.JsonField(name = "adInfo")
        public AdInfo adInfo;
        @MissionExtras.JsonField(name = "sdkInfo")
        public SdkInfo sdkInfo;
    }

    public static final class AdResult {
        @MissionExtras.JsonField(name = "result")
        public int result;
        @MissionExtras.JsonField(name = "writeLocal")
        public String writeLocal;
    }

    public static final class AdResponse {
        @MissionExtras.JsonField(name = "adResult")
        public AdResult adResult;
    }
}
