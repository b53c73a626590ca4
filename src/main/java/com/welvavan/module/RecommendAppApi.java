/*
 * Asks the backend for pages of recommended apps and reports back on the bus, and separately
 * counts finished downloads and installs of one app by id. requestApps is the only part that
 * answers: each of its listeners posts event 302 under ModuleEvent, while the two counting methods
 * go through stat, which posts nothing and only logs a failed request.
 */
package com.welvavan.module;

import com.welvavan.framework.base.http.io.Response;
import com.welvavan.framework.base.http.toolbox.error.VolleyError;
import com.welvavan.framework.base.json.Json;
import com.welvavan.framework.base.log.HLog;
import com.welvavan.framework.base.notification.EventNotifyCenter;
import com.welvavan.framework.http.HttpMgr;

import hlx.ui.recommendapp.RecommendAppInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * The recommended apps and the counts of their downloads and installs.
 */
public class RecommendAppApi {

    /**
     * One page of apps: event 302 with (success, tag, RecommendAppInfo); a failure carries false
     * and null.
     */
    public static void requestApps(final int tag, int start, int count) {
        // Paging goes as strings, so start 20 and count 10 are sent as "20" and "10".
        Map<String, String> param = new HashMap<String, String>();
        param.put("start", String.valueOf(start));
        param.put("count", String.valueOf(count));
        HttpMgr.getInstance().performStringRequest(ApiEndpoints.mcAdListUrl, param, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    RecommendAppInfo info = Json.parseJsonObject(response, RecommendAppInfo.class);
                    // Success here means only that the parse gave an object; the reply's own
                    // success flag is not checked. The tag sits second, between the success flag
                    // and the reply.
                    EventNotifyCenter.notifyEvent(ModuleEvent.class, 302, info != null, tag, info);
                } catch (Exception e) {
                    HLog.error(this, "requestApps e = " + e + ", response = " + response);
                    // A parse that throws is reported the same as a network failure, and the
                    // caller's tag is kept so the answer can still be matched to its request.
                    EventNotifyCenter.notifyEvent(ModuleEvent.class, 302, false, tag, null);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                HLog.error(this, "requestApps onErrorResponse e = " + error);
                EventNotifyCenter.notifyEvent(ModuleEvent.class, 302, false, tag, null);
            }
        });
    }

    /** Counts a finished download of the app. */
    public static void onDownloadStat(long id) {
        stat(ApiEndpoints.mcAdStatDownEndUrl, id);
    }

    /** Counts an install of the app. */
    public static void onInstallStat(long id) {
        stat(ApiEndpoints.mcAdStatInstallEndUrl, id);
    }

    private static void stat(String url, long id) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("id", String.valueOf(id));
        // The reply is ignored and an error is only logged, so callers never learn whether the
        // count was recorded.
        HttpMgr.getInstance().performStringRequest(url, param, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                HLog.error(this, "app stat onErrorResponse e = " + error);
            }
        }, true, false);
    }
}
