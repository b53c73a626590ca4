/*
 * Reports an ad click to a fixed tracking endpoint and records the outcome as a stats event.
 * getBody copies the ad fields into a request message, adding device, package and SDK info built
 * from the shared holder's parameters. parseResponse turns the reply into an AdResponse. onResult
 * records event c_re_re with the error code and, when present, the server's ad result. Set adInfo
 * and invokeType first, because both the body and the result record read them.
 */
package com.uc.channelsdk.adhost.core;

import android.content.Context;

import com.uc.channelsdk.adhost.export.MissionExtras;
import com.uc.channelsdk.base.business.BaseChannelRequest;
import com.uc.channelsdk.base.business.ChannelMessages;
import com.uc.channelsdk.base.exception.ExceptionHandler;
import com.uc.channelsdk.base.util.Logger;
import com.uc.channelsdk.base.util.json.JsonUtils;

import java.util.HashMap;

public final class ClickTrackRequest extends BaseChannelRequest {

    public int invokeType;

    public MissionExtras adInfo;
    public ClickTrackRequest(Context context) {
        super(context);
    }

    @Override
    public final String getUrl() {
        return "https://adtrack.ucweb.com/v1/sdkClick";
    }

    @Override
    public final String getBody() {
        // adInfo must be set before the body is built.
        MissionExtras adInfo = this.adInfo;
        ChannelMessages.AdInfo adBody = new ChannelMessages.AdInfo();
        adBody.channel = adInfo.channel;
        adBody.adId = adInfo.adId;
        adBody.campaign = adInfo.campaign;
        adBody.deepLink = adInfo.deepLink;
        adBody.targetPackage = adInfo.getTargetPackage();
        adBody.creativeId = adInfo.creativeId;
        adBody.extraInfo = adInfo.extraInfo;
        return buildRequestJson(adBody,
                ChannelStatsHolder.InstanceHolder.getInstance().getParams());
    }

    @Override
    public final Object parseResponse(String jsonText) {
        return parseClickResponse(jsonText);
    }

    @Override
    public final void onResult(Object result, int errCode) {
        ChannelMessages.AdResponse response = (ChannelMessages.AdResponse) result;
        // Starts from the same base keys as AdStatistics, so click results share dp_lk, tgt_pkg
        // and us_mk_dl with the install and download events.
        HashMap<String, String> parameters = AdStatistics.buildParams(adInfo);
        parameters.put("ivk_tp", String.valueOf(invokeType));
        // error code
        parameters.put("err_cd", String.valueOf(errCode));
        // The response is null when parsing failed, and then only the error code is added.
        if (response != null && response.adResult != null) {
            parameters.put("wt_lc", response.adResult.waitLocation);
            parameters.put("ad_rt", String.valueOf(response.adResult.adRate));
        }

        ChannelStatsHolder statsHolder = ChannelStatsHolder.InstanceHolder.getInstance();
        statsHolder.stats.record("c_re_re", parameters);
    }

    /**
     * A parse failure is logged and handled, and null is returned instead of an exception.
     */
    private static ChannelMessages.AdResponse parseClickResponse(String body) {
        ChannelMessages.AdResponse response = null;
        try {
            response = JsonUtils.fromJson(body, ChannelMessages.AdResponse.class);
        } catch (Exception e) {
            Logger.error("TAG", "parse activate response error", e);
            ExceptionHandler.handle(e);
        }
        return response;
    }

    /**
     * Returns an empty string if building or serializing the message throws. The SDK type and
     * version are sent as fixed values.
     */
    private String buildRequestJson(ChannelMessages.AdInfo adInfo, HashMap<String, String> params) {
        String json = "";
        try {
            ChannelMessages.ChannelRequest requestMessage = new ChannelMessages.ChannelRequest();
            requestMessage.adInfo = adInfo;
            requestMessage.deviceInfo = buildDeviceInfo(params);
            requestMessage.packageInfo = buildPackageInfo(params);
            ChannelMessages.SdkInfo sdkInfo = new ChannelMessages.SdkInfo();
            sdkInfo.type = "android";
            sdkInfo.version = "1.3.0";
            requestMessage.sdkInfo = sdkInfo;

            json = JsonUtils.toJson(requestMessage);

        } catch (Exception e) {
            Logger.error("TAG", "build click request json string error", e);
            ExceptionHandler.handle(e);
        }
        return json;
    }
}
