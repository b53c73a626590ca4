/*
 * Base for one server call: a subclass supplies URL, body, parser and callback, which
 * ChannelRequestTask calls in that order, with onResult posted to the main thread. The two
 * builders fill the package and device sections of a request from the shared ChannelConfig,
 * DeviceUtils and a string map.
 */
package com.uc.channelsdk.base.business;

import android.content.Context;
import android.graphics.Point;

import com.uc.channelsdk.base.util.DeviceUtils;
import com.uc.channelsdk.base.util.StringUtils;

import java.util.HashMap;

public abstract class BaseChannelRequest<T>
{
    protected final Context context;
    /**
     * Copied into HttpRequest.retryCount when the task runs.
     */
    int retryCount = 1;

    public BaseChannelRequest(Context context) {
        this.context = context;
    }

    public abstract String getUrl();

    public abstract String getBody();

    /**
     * Gets parsed data with code 0, or null with 1 for network, 2 for parse or 3 for empty-body
     * failures.
     */
    public abstract void onResult(T result, int code);

    /**
     * Returning null makes the task report code 2.
     */
    public abstract T parseResponse(String content);

    public final ChannelMessages.PackageInfo2 buildPackageInfo(HashMap<String, String> params) {
        ChannelMessages.PackageInfo2 info = new ChannelMessages.PackageInfo2();
        // appKey stays null unless ChannelConfig.appKey was set beforehand.
        info.appKey = ChannelConfig.InstanceHolder.getInstance().appKey;
        info.pkg = DeviceUtils.getPackageName(this.context);
        info.version = DeviceUtils.getVersionName(this.context);
        info.bid = getParam(params, "bid");
        info.lang = getParam(params, "lang");
        info.sn = getParam(params, "sn");
        info.batchSeq = getParam(params, "bseq");
        info.channel = getParam(params, "ch");
        info.bizType = getParam(params, "btype");
        info.bizMode = getParam(params, "bmode");
        info.pluginVersion = getParam(params, "pver");
        info.sdkVersion = getParam(params, "sver");
        info.aid = getParam(params, "aid");
        info.cid = getParam(params, "cid");
        return info;
    }

    public final ChannelMessages.DeviceInfo buildDeviceInfo(HashMap<String, String> params) {
        ChannelMessages.DeviceInfo info = new ChannelMessages.DeviceInfo();
        info.framework = DeviceUtils.getFramework();
        info.utdid = getParam(params, "utdid");
        Point screen = DeviceUtils.getScreenSize(this.context);
        // A 1080 by 1920 point gives "1080x1920"; a null point gives "".
        info.screenSize = (screen != null ? screen.x + "x" + screen.y : "");
        info.ip = DeviceUtils.getIp();
        info.mac = DeviceUtils.getMac();
        info.imei = DeviceUtils.getImei(this.context);
        info.imsi = DeviceUtils.getImsi(this.context);
        info.brand = DeviceUtils.getBrand();
        info.model = DeviceUtils.getModel();
        info.hardwareId = DeviceUtils.getHardwareId(this.context);
        info.buildId = DeviceUtils.getBuildId();
        info.release = DeviceUtils.getRelease();
        info.userAgent = DeviceUtils.getUserAgent();
        return info;
    }

    /**
     * Returns "" for a null map, a missing key or a value StringUtils.isEmpty rejects, so fields
     * set through it are never null.
     */
    private static String getParam(HashMap<String, String> params, String id) {
        String value = "";
        if ((params != null) && (params.containsKey(id))) {
            value = params.get(id);
            if (StringUtils.isEmpty(value)) {
                value = "";
            }
        }
        return value;
    }
}
