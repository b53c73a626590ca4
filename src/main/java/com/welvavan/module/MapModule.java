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

import hlx.module.resources.CategoryList;

/**
 * Map requests of the map list screens. Each reply goes out as (success, reply) on the bus, the
 * reply null when the request or its parse failed.
 */
public class MapModule {

    private static MapModule instance;

    public static synchronized MapModule getInstance() {
        if (instance == null) {
            instance = new MapModule();
        }
        return instance;
    }

    /** A page of recommended maps: ResourceEvent 512 with a MapCatalog. */
    public void requestMapList(int start, int count) {
        request(ApiEndpoints.mapRecommendUrl, page(start, count), MapCatalog.class, ResourceEvent.class, 512);
    }

    /** A page of the download ranking: ModuleEvent 513 with a MapCatalog. */
    public void requestMapRanking(int start, int count) {
        request(ApiEndpoints.mapDownRankUrl, page(start, count), MapCatalog.class, ModuleEvent.class, 513);
    }

    /** One map: ModuleEvent 515 with a MapDetailParcel. */
    public void requestMapDetail(long id) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("map_id", String.valueOf(id));
        request(ApiEndpoints.mapDetailUrl, param, MapDetailParcel.class, ModuleEvent.class, 515);
    }

    /** The map categories: ModuleEvent 516 with a CategoryList. */
    public void requestMapCategories() {
        request(ApiEndpoints.mapCategoryListUrl, new HashMap<String, String>(), CategoryList.class, ModuleEvent.class, 516);
    }

    /** A page of the maps of one category: ModuleEvent 519 with the category id and a MapCatalog. */
    public void requestMapCategory(long catId, int start, int count) {
        Map<String, String> param = page(start, count);
        param.put("cat_id", String.valueOf(catId));
        request(ApiEndpoints.mapCategoryUrl, param, MapCatalog.class, ModuleEvent.class, 519, catId);
    }

    private static Map<String, String> page(int start, int count) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("start", String.valueOf(start));
        param.put("count", String.valueOf(count));
        return param;
    }

    /** Posts (tag..., success, reply) under the channel once the reply is in. */
    private static <T extends BaseResponse> void request(String url, Map<String, String> param, final Class<T> type,
                                                         final Class<?> channel, final int event, final Object... tag) {
        HttpMgr.getInstance().performStringRequest(url, param, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                T info = null;
                try {
                    info = Json.parseJsonObject(response, type);
                } catch (Exception e) {
                    HLog.error(this, "request " + event + " e = " + e + ", response = " + response);
                }
                post(channel, event, tag, info != null && info.isSucc(), info);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                HLog.error(this, "request " + event + " onErrorResponse e = " + error);
                post(channel, event, tag, false, null);
            }
        });
    }

    private static void post(Class<?> channel, int event, Object[] tag, boolean succ, Object info) {
        Object[] args = new Object[tag.length + 2];
        System.arraycopy(tag, 0, args, 0, tag.length);
        args[tag.length] = succ;
        args[tag.length + 1] = info;
        EventNotifyCenter.notifyEvent(channel, event, args);
    }
}
