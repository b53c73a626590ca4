package com.welvavan.module;

import com.welvavan.data.map.MapCatalog;
import com.welvavan.framework.base.http.io.Response;
import com.welvavan.framework.base.http.toolbox.error.VolleyError;
import com.welvavan.framework.base.json.Json;
import com.welvavan.framework.base.log.HLog;
import com.welvavan.framework.base.notification.EventNotifyCenter;
import com.welvavan.framework.http.HttpMgr;

import java.util.HashMap;
import java.util.Map;

/**
 * Requests about studios. Each result goes out under MapEvent.class: the caller's tag, whether it
 * succeeded, and the parsed reply (null when the request or the parse failed).
 */
public class StudioModule {

    private static StudioModule instance;

    public static synchronized StudioModule getInstance() {
        if (instance == null) {
            instance = new StudioModule();
        }
        return instance;
    }

    /** A page of the resources of one type of the makers the user follows: event 803 (type, succ, MapCatalog). */
    public void requestFollowingResList(final int type, int start, int count) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", String.valueOf(type));
        params.put("start", String.valueOf(start));
        params.put("count", String.valueOf(count));
        HttpMgr.getInstance().performStringRequest(ApiUrl.MC_FOLLOW_RESOURCE_LIST_URL, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                MapCatalog info = null;
                try {
                    info = Json.parseJsonObject(response, MapCatalog.class);
                } catch (Exception e) {
                    HLog.error(this, "requestFollowingResList e = " + e + ", response = " + response);
                }
                EventNotifyCenter.notifyEvent(MapEvent.class, 803, type, info != null && info.isSucc(), info);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventNotifyCenter.notifyEvent(MapEvent.class, 803, type, false, null);
            }
        }, true, false);
    }
}
