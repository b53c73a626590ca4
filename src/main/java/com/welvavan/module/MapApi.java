/*
 * Sends map and script requests to server endpoints through the shared HttpMgr and reports each
 * outcome as an event rather than a return value. Every request method builds a string parameter
 * map, starts the request and returns at once. A success listener parses the JSON body where
 * needed, and an error listener covers failures reported by the HTTP layer. Results reach
 * subscribers through EventNotifyCenter under ModuleEvent.class with an integer id, so callers
 * must subscribe before calling and must read the argument layout of the matching id.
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

public class MapApi {

    /**
     * Created lazily by getInstance. The class holds no other state, so the one instance only
     * gives callers a common entry point.
     */
    private static MapApi instance;

    /**
     * synchronized keeps two first-time callers from each building their own instance.
     */
    public static synchronized MapApi getInstance() {
        if (instance == null) {
            instance = new MapApi();
        }
        return instance;
    }
    
   // 获取 JS 新闻
    public void requestJsNew(int start, int count) {
        // Numbers are sent as decimal text, so start 20 and count 10 become start="20" and
        // count="10".
        Map<String, String> param = new HashMap<>();
        param.put("start", String.valueOf(start));
        param.put("count", String.valueOf(count));
        HttpMgr.getInstance().performStringRequest(ApiEndpoints.jsNewsUrl,
                param,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            // A parse failure lands in the catch below, so subscribers to 1280 get
                            // either (true, a MapCatalog) or (false, null). A network error also
                            // gives (false, null), so subscribers cannot tell the two failures
                            // apart.
                            MapCatalog info = Json.parseJsonObject(response, MapCatalog.class);
                            EventNotifyCenter.notifyEvent(ModuleEvent.class, 1280, true, info);
                        } catch (Exception e) {
                            // Inside the anonymous listener, this is the listener object, not
                            // MapApi, so log entries are tagged with the listener.
                            HLog.error(this, "requestJsNew e = " + e + ", response = " + response);
                            EventNotifyCenter.notifyEvent(ModuleEvent.class, 1280, false, null);
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        HLog.error(this, "requestJsNew onErrorResponse e = " + error);
                        EventNotifyCenter.notifyEvent(ModuleEvent.class, 1280, false, null);
                    }
                });
    }

    public void requestJsInputCount(String md5,String jsName) {
        Map<String, String> postParam = new HashMap<>();
        // md5 and js_name travel in the post body. String.valueOf on a null String gives the text
        // "null", so a missing md5 or name is posted as that word rather than left out.
        postParam.put("md5", String.valueOf(md5));
        postParam.put("js_name", String.valueOf(jsName));
        HttpMgr.getInstance().performPostStringRequest(ApiEndpoints.jsInputCountUrl,
                null,
                postParam,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            HLog.error(this, "requestJsInputCount response = " + response);
                            // Event 1281 carries only null and is posted the same way on success,
                            // parse error and network error. It therefore tells subscribers only
                            // that the call finished.
                            EventNotifyCenter.notifyEvent(ModuleEvent.class, 1281, null);
                        } catch (Exception e) {
                            HLog.error(this, "requestJsInputCount e = " + e + ", response = " + response);
                            EventNotifyCenter.notifyEvent(ModuleEvent.class, 1281, null);
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        HLog.error(this, "requestJsInputCount onErrorResponse e = " + error);
                        EventNotifyCenter.notifyEvent(ModuleEvent.class, 1281, null);
                    }
                }, false, false);
    }

    //  js下载量
    public void requestJsDownloadCount(int jsId) {
        Map<String, String> param = new HashMap<>();
        // The script id is sent under the key map_id, the same key that requestJsDetail uses.
        param.put("map_id", String.valueOf(jsId));
        HttpMgr.getInstance().performStringRequest(ApiEndpoints.mapDownCountUrl,
                param,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            HLog.error(this, "requestJsDownloadCount response = " + response);
                            // This id comes from MapEvent.EVENT_514 but is posted under
                            // ModuleEvent.class like the literal ids. As with 1281, every path
                            // posts the same null payload.
                            EventNotifyCenter.notifyEvent(ModuleEvent.class, MapEvent.EVENT_514, null);
                        } catch (Exception e) {
                            HLog.error(this, "requestJsDownloadCount e = " + e + ", response = " + response);
                            EventNotifyCenter.notifyEvent(ModuleEvent.class, MapEvent.EVENT_514, null);
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        HLog.error(this, "requestJsDownloadCount onErrorResponse e = " + error);
                        EventNotifyCenter.notifyEvent(ModuleEvent.class, MapEvent.EVENT_514, null);
                    }
                });
    }

    // js 详情
    public void requestJsDetail(int jsId) {
        Map<String, String> param = new HashMap<>();
        param.put("map_id", String.valueOf(jsId));
        HttpMgr.getInstance().performStringRequest(ApiEndpoints.mapDetailUrl,
                param,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            // Success posts (true, MapDetailParcel) under 1282, and any exception
                            // from parsing posts (false, null) instead.
                            MapDetailParcel info = Json.parseJsonObject(response,
                                    MapDetailParcel.class);
                            EventNotifyCenter.notifyEvent(ModuleEvent.class, 1282, true, info);
                        } catch (Exception e) {
                            HLog.error(this, "requestJsDetail e = " + e + ", response = " + response);
                            EventNotifyCenter.notifyEvent(ModuleEvent.class, 1282, false, null);
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        HLog.error(this, "requestJsDetail onErrorResponse e = " + error);
                        EventNotifyCenter.notifyEvent(ModuleEvent.class, 1282, false, null);
                    }
                });
    }

    // js 搜索
    public void requestJsSearch(final int type, int start, int count, String kw) {
        // type is declared final so the listeners can capture it. It is not sent to the server.
        // Instead it is echoed back as the first argument of event 1284, which lets a subscriber
        // tell which search a result belongs to.
        HLog.verbose(this, "requestJsSearch start = " + start);
        Map<String, String> param = new HashMap<>();
        param.put("start", String.valueOf(start));
        param.put("count", String.valueOf(count));
        // kw goes into the map as given, and this method does no trimming or encoding.
        param.put("keyword", kw);
        HttpMgr.getInstance().performStringRequest(ApiEndpoints.jsSearchUrl,
                param,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            HLog.verbose(this, "requestJSSearch response = " + response);
                            MapCatalog info = Json.parseJsonObject(response, MapCatalog.class);
                            // The argument order for 1284 is (type, success, info), one more
                            // leading value than 1280 and 1282 carry.
                            EventNotifyCenter.notifyEvent(ModuleEvent.class, 1284, type, true, info);
                        } catch (Exception e) {
                            HLog.error(this, "requestJSSearch e = " + e + ", response = " + response);
                            EventNotifyCenter.notifyEvent(ModuleEvent.class, 1284, type, false, null);
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        HLog.error(this, "requestJSSearch onErrorResponse e = " + error);
                        EventNotifyCenter.notifyEvent(ModuleEvent.class, 1284, type, false, null);
                    }
                });
    }

}
