package com.welvavan.module;

import com.welvavan.data.server.ServerListInfo;
import com.welvavan.framework.base.http.io.Response;
import com.welvavan.framework.base.http.toolbox.error.VolleyError;
import com.welvavan.framework.base.json.Json;
import com.welvavan.framework.base.log.HLog;
import com.welvavan.framework.base.notification.EventNotifyCenter;
import com.welvavan.framework.http.HttpMgr;

import hlx.module.resources.Category;
import hlx.module.resources.Category2;
import hlx.module.resources.CategoryList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Static list requests by category. Results go out under ModuleEvent.class.
 */
public class CategoryApi {

    /**
     * One page of servers: event 3078 with (success, tag, ServerListInfo); a failure carries
     * false and null. The tag is the caller's, sent back so it can tell its own reply.
     */
    public static void requestServers(final int tag, int start, int count) {
        requestServerPage(3078, tag, -1, start, count);
    }

    /** The same page of all servers for the server list: event 3077 with the same arguments. */
    public static void requestServerList(int tag, int start, int count) {
        requestServerPage(3077, tag, -1, start, count);
    }

    /** One page of the servers of a category: event 3077 as requestServerList. */
    public static void requestList(int tag, int cateId, int start, int count) {
        requestServerPage(3077, tag, cateId, start, count);
    }

    private static void requestServerPage(final int event, final int tag, int cateId, int start, int count) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("start", String.valueOf(start));
        param.put("count", String.valueOf(count));
        if (cateId >= 0) {
            param.put("cat_id", String.valueOf(cateId));
        }
        HttpMgr.getInstance().performStringRequest(ApiEndpoints.serverListUrl, param, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    ServerListInfo info = Json.parseJsonObject(response, ServerListInfo.class);
                    EventNotifyCenter.notifyEvent(ModuleEvent.class, event, info != null && info.isSucc(), tag, info);
                } catch (Exception e) {
                    HLog.error(this, "requestServers e = " + e + ", response = " + response);
                    EventNotifyCenter.notifyEvent(ModuleEvent.class, event, false, tag, null);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                HLog.error(this, "requestServers onErrorResponse e = " + error);
                EventNotifyCenter.notifyEvent(ModuleEvent.class, event, false, tag, null);
            }
        });
    }

    /**
     * The map categories that the online rooms are filed under: event 3333 with (success,
     * ArrayList<Category>); a failure carries false and null.
     */
    public static void requestCategories() {
        HttpMgr.getInstance().performStringRequest(ApiEndpoints.mapCategoryListUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    CategoryList list = Json.parseJsonObject(response, CategoryList.class);
                    ArrayList<Category> categories = new ArrayList<Category>();
                    for (Category2 c : list.categorylist) {
                        categories.add(new Category(c.id, c.categoryName, c.imageUrl));
                    }
                    EventNotifyCenter.notifyEvent(ModuleEvent.class, 3333, list.isSucc(), categories);
                } catch (Exception e) {
                    HLog.error(this, "requestCategories e = " + e + ", response = " + response);
                    EventNotifyCenter.notifyEvent(ModuleEvent.class, 3333, false, null);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventNotifyCenter.notifyEvent(ModuleEvent.class, 3333, false, null);
            }
        });
    }
}
