/*
 * Sends list, detail, download-count and search requests through HttpMgr and reports each outcome
 * by posting a ModuleEvent through EventNotifyCenter, instead of returning data to the caller.
 * Each method builds a string parameter map, passes it with a URL from ApiEndpoints to
 * performStringRequest, and handles the reply in two listeners: the success listener parses the
 * JSON into a data class and posts a success event, while a thrown exception or the error listener
 * posts a failure event with null data. The singleton holds no request state, so the methods can
 * be called in any order and repeatedly.
 */
package com.welvavan.module;

import com.welvavan.data.map.MapCatalog;
import com.welvavan.data.map.MapDetailParcel;
import com.welvavan.framework.base.http.io.Response;
import com.welvavan.framework.base.http.toolbox.error.VolleyError;
import com.welvavan.framework.base.json.Json;
import com.welvavan.framework.base.log.HLog;
import com.welvavan.framework.base.notification.EventNotifyCenter;
import com.welvavan.framework.http.HttpMgr;

import java.util.HashMap;
import java.util.Map;

public class WoodRequests {

    private static WoodRequests instance;

    /**
     * Creates the instance on first call; synchronized so two threads calling at the same moment
     * cannot each build one.
     */
    public static synchronized WoodRequests getInstance() {

        if (null == instance) {
            instance = new WoodRequests();
        }

        return instance;
    }

    /**
     * Posts event 1792 with true and the parsed MapCatalog, or false and null; start and count are
     * sent as decimal strings, so start 20 and count 10 become 20 and 10.
     */
    public void requestNewWoodList(int start, int count) {
        Map<String, String> param = new HashMap<>();
        param.put("start", String.valueOf(start));
        param.put("count", String.valueOf(count));
        HttpMgr.getInstance().performStringRequest(ApiEndpoints.woodNewsUrl, param, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    MapCatalog info = Json.parseJsonObject(response, MapCatalog.class);
                    EventNotifyCenter.notifyEvent(ModuleEvent.class, 1792, true, info);
                } catch (Exception e) {
                    HLog.error(this, "requestWoodNew e = " + e + ", response = " + response);
                    EventNotifyCenter.notifyEvent(ModuleEvent.class, 1792, false, null);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                HLog.error(this, "requestWoodNew onErrorResponse e = " + error);
                EventNotifyCenter.notifyEvent(ModuleEvent.class, 1792, false, null);
            }
        });
    }

    /**
     * The reply is only logged, never parsed, and event 1793 is posted with a single null payload
     * on success, on exception and on error alike, so a listener learns that the call ended but
     * not whether it worked.
     */
    public void requestWoodDownCount(long id) {
        Map<String, String> param = new HashMap<>();
        param.put("wood_id", String.valueOf(id));
        HttpMgr.getInstance().performStringRequest(ApiEndpoints.woodDownCountUrl, param, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    HLog.error(this, "requestWoodDownCount response = " + response);
                    EventNotifyCenter.notifyEvent(ModuleEvent.class, 1793, null);
                } catch (Exception e) {
                    HLog.error(this, "requestWoodDownCount e = " + e + ", response = " + response);
                    EventNotifyCenter.notifyEvent(ModuleEvent.class, 1793, null);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                HLog.error(this, "requestWoodDownCount onErrorResponse e = " + error);
                EventNotifyCenter.notifyEvent(ModuleEvent.class, 1793, null);
            }
        });
    }

    /**
     * mapId is sent under the key wood_id; event 1794 carries true and the parsed MapDetailParcel,
     * or false and null.
     */
    public void requestWoodDetail(int mapId) {
        Map<String, String> param = new HashMap<>();
        param.put("wood_id", String.valueOf(mapId));
        HttpMgr.getInstance().performStringRequest(ApiEndpoints.woodDetailUrl, param, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    MapDetailParcel info = Json.parseJsonObject(response, MapDetailParcel.class);
                    EventNotifyCenter.notifyEvent(ModuleEvent.class, 1794, true, info);
                } catch (Exception e) {
                    HLog.error(this, "requestWoodDetail e = " + e + ", response = " + response);
                    EventNotifyCenter.notifyEvent(ModuleEvent.class, 1794, false, null);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                HLog.error(this, "requestWoodDetail onErrorResponse e = " + error);
                EventNotifyCenter.notifyEvent(ModuleEvent.class, 1794, false, null);
            }
        });
    }

    /**
     * type is not sent to the server; it is final so the anonymous listeners can capture it and
     * put it first in every 1796 event, letting a listener tell which caller's search a reply
     * belongs to.
     */
    public void requestWoodSearch(final int type, int start, int count, String keyword) {
        HLog.verbose(this, "requestWoodSearch start = " + start);
        Map<String, String> param = new HashMap<>();
        param.put("start", String.valueOf(start));
        param.put("count", String.valueOf(count));
        param.put("keyword", keyword);
        HttpMgr.getInstance().performStringRequest(ApiEndpoints.woodSearchUrl, param, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    HLog.verbose(this, "requestWoodSearch response = " + response);
                    MapCatalog info = Json.parseJsonObject(response, MapCatalog.class);
                    // Unlike the other events, the payload here is type, then the success flag,
                    // then the data, so listeners for 1796 must read one extra leading value.
                    EventNotifyCenter.notifyEvent(ModuleEvent.class, 1796, type, true, info);
                } catch (Exception e) {
                    HLog.error(this, "requestWoodSearch e = " + e + ", response = " + response);
                    EventNotifyCenter.notifyEvent(ModuleEvent.class, 1796, type, false, null);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                HLog.error(this, "requestWoodSearch onErrorResponse e = " + error);
                EventNotifyCenter.notifyEvent(ModuleEvent.class, 1796, type, false, null);
            }
        });
    }
}
