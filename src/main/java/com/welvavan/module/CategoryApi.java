/*
 * Requests lists from the backend through HttpMgr and answers each one later through
 * EventNotifyCenter under ModuleEvent.class, not by a return value. Server pages go through
 * requestServerPage (events 3078 and 3077), the map categories through requestCategories (3333),
 * and every rank, subject and tag page through loadPage (3074). The parameter maps are built in
 * layers: page puts start and count, its second form adds cate_name, and subject adds topic_id or
 * cat_id. A parse failure or an HTTP error still posts the event, with false and null in place of
 * the result.
 */
package com.welvavan.module;

import com.welvavan.data.map.MapCatalog;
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
        // A cateId of -1 leaves cat_id out of the request.
        requestServerPage(3078, tag, -1, start, count);
    }

    /** The same page of all servers for the server list: event 3077 with the same arguments. */
    public static void requestServerList(int tag, int start, int count) {
        // Same URL and page as requestServers; only the event number differs, 3077 instead of
        // 3078.
        requestServerPage(3077, tag, -1, start, count);
    }

    /** One page of the servers of a category: event 3077 as requestServerList. */
    public static void requestList(int tag, int cateId, int start, int count) {
        requestServerPage(3077, tag, cateId, start, count);
    }

    /**
     * All three server requests use serverListUrl; they differ only in the event posted and in
     * whether cat_id is sent.
     */
    private static void requestServerPage(final int event, final int tag, int cateId, int start, int count) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("start", String.valueOf(start));
        param.put("count", String.valueOf(count));
        // Any cateId from 0 up is sent, 0 included; only a negative one is left out.
        if (cateId >= 0) {
            param.put("cat_id", String.valueOf(cateId));
        }
        // The parameters go to HttpMgr as a string map, and the reply arrives in one of the two
        // listeners below.
        HttpMgr.getInstance().performStringRequest(ApiEndpoints.serverListUrl, param, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    ServerListInfo info = Json.parseJsonObject(response, ServerListInfo.class);
                    // Success needs a parsed object whose isSucc holds. An unsuccessful reply
                    // still hands its parsed object to the listeners; a null parse hands them
                    // null.
                    EventNotifyCenter.notifyEvent(ModuleEvent.class, event, info != null && info.isSucc(), tag, info);
                } catch (Exception e) {
                    // A parse exception reports failure with the same tag, so the caller's page
                    // still gets an answer.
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
        // This request sends no parameters.
        HttpMgr.getInstance().performStringRequest(ApiEndpoints.mapCategoryListUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The categories are copied into Category objects before posting, so listeners
                    // get that type and not Category2.
                    CategoryList list = Json.parseJsonObject(response, CategoryList.class);
                    ArrayList<Category> categories = new ArrayList<Category>();
                    // A null parse or a missing categorylist throws here, and the catch reports it
                    // as false and null.
                    for (Category2 c : list.categorylist) {
                        categories.add(new Category(c.id, c.categoryName, c.imageUrl));
                    }
                    // Unlike the page events, 3333 carries no tag, so every listener gets every
                    // reply; success is the reply's own isSucc.
                    EventNotifyCenter.notifyEvent(ModuleEvent.class, 3333, list.isSucc(), categories);
                } catch (Exception e) {
                    HLog.error(this, "requestCategories e = " + e + ", response = " + response);
                    EventNotifyCenter.notifyEvent(ModuleEvent.class, 3333, false, null);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The HTTP error goes unlogged here, unlike in the other requests.
                EventNotifyCenter.notifyEvent(ModuleEvent.class, 3333, false, null);
            }
        });
    }

    /*
     * Pages of the rank and subject lists: event 3074 with (success, tag, MapCatalog); a failure
     * carries false and null. The tag is the caller's list, sent back so it can tell its reply.
     * The map, JS and skin ranks have three tabs: featured, latest and the week's rank; the wood
     * rank's first, second and third tabs are the week's rank, featured and latest.
     */

    public static void loadMapFeatured(int tag, int start, int count) {
        // Map pages send only start and count, with no cate_name.
        loadPage(ApiEndpoints.mapRecommendUrl, tag, page(start, count));
    }

    public static void loadMapLatest(int tag, int start, int count) {
        loadPage(ApiEndpoints.mapNewsUrl, tag, page(start, count));
    }

    public static void loadMapWeekRank(int tag, int start, int count) {
        loadPage(ApiEndpoints.mapWeekRankUrl, tag, page(start, count));
    }

    public static void loadJsFeatured(int tag, String categoryName, int start, int count) {
        // A null or empty categoryName leaves cate_name out.
        loadPage(ApiEndpoints.jsRecommendListUrl, tag, page(categoryName, start, count));
    }

    public static void loadJsLatest(int tag, String categoryName, int start, int count) {
        loadPage(ApiEndpoints.jsNewsUrl, tag, page(categoryName, start, count));
    }

    public static void loadJsWeekRank(int tag, String categoryName, int start, int count) {
        loadPage(ApiEndpoints.jsWeekRankListUrl, tag, page(categoryName, start, count));
    }

    public static void loadSkinFeatured(int tag, String categoryName, int start, int count) {
        loadPage(ApiEndpoints.skinRecommendListUrl, tag, page(categoryName, start, count));
    }

    public static void loadSkinLatest(int tag, String categoryName, int start, int count) {
        loadPage(ApiEndpoints.skinNewsUrl, tag, page(categoryName, start, count));
    }

    public static void loadSkinWeekRank(int tag, String categoryName, int start, int count) {
        loadPage(ApiEndpoints.skinWeekRankListUrl, tag, page(categoryName, start, count));
    }

    public static void requestWoodRankFirstTab(int tag, String categoryName, int start, int count) {
        loadPage(ApiEndpoints.woodWeekRankListUrl, tag, page(categoryName, start, count));
    }

    public static void requestWoodRankSecondTab(int tag, String categoryName, int start, int count) {
        loadPage(ApiEndpoints.woodRecommendListUrl, tag, page(categoryName, start, count));
    }

    public static void requestWoodRankThirdTab(int tag, String categoryName, int start, int count) {
        loadPage(ApiEndpoints.woodNewsUrl, tag, page(categoryName, start, count));
    }

    /*
     * A subject (id) is a list of its own, or (the tag list) a category's resources.
     */

    public static void loadMapSubjectList(int tag, int id, int start, int count) {
        // Subject lists send their id as topic_id, and the tag lists as cat_id; the map, JS and
        // skin subject lists send no category name.
        loadPage(ApiEndpoints.mcTopicMapUrl, tag, subject("topic_id", id, null, start, count));
    }

    public static void loadMapSubjectTagList(int tag, int id, int start, int count) {
        loadPage(ApiEndpoints.mapCategoryUrl, tag, subject("cat_id", id, null, start, count));
    }

    public static void loadJsSubjectList(int tag, int id, int start, int count) {
        loadPage(ApiEndpoints.mcTopicJsUrl, tag, subject("topic_id", id, null, start, count));
    }

    public static void loadJsSubjectTagList(int tag, String categoryName, int id, int start, int count) {
        // Tag lists of JS, skins and wood also pass the category name, so both cate_name and
        // cat_id can be sent.
        loadPage(ApiEndpoints.jsCategoryUrl, tag, subject("cat_id", id, categoryName, start, count));
    }

    public static void loadSkinSubjectList(int tag, int id, int start, int count) {
        loadPage(ApiEndpoints.mcTopicSkinUrl, tag, subject("topic_id", id, null, start, count));
    }

    public static void loadSkinSubjectTagList(int tag, String categoryName, int id, int start, int count) {
        loadPage(ApiEndpoints.skinCategoryUrl, tag, subject("cat_id", id, categoryName, start, count));
    }

    public static void requestWoodSubjectList(int tag, int id, int start, int count) {
        // Wood subject lists use topic_id like the others and send no category name.
        loadPage(ApiEndpoints.mcTopicWoodUrl, tag, subject("topic_id", id, null, start, count));
    }

    public static void requestWoodSubjectListByCategory(int tag, String categoryName, int id, int start, int count) {
        loadPage(ApiEndpoints.woodCategoryUrl, tag, subject("cat_id", id, categoryName, start, count));
    }

    /**
     * Each call makes a fresh map, so the other builders can add their keys to it.
     */
    private static Map<String, String> page(int start, int count) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("start", String.valueOf(start));
        param.put("count", String.valueOf(count));
        return param;
    }

    private static Map<String, String> page(String categoryName, int start, int count) {
        Map<String, String> param = page(start, count);
        // Only a non-empty name is sent; null and the empty string both leave the key out.
        if (categoryName != null && categoryName.length() > 0) {
            param.put("cate_name", categoryName);
        }
        return param;
    }

    private static Map<String, String> subject(String key, int id, String categoryName, int start, int count) {
        Map<String, String> param = page(categoryName, start, count);
        // For example, subject("cat_id", 7, "mod", 0, 20) gives start=0, count=20, cate_name=mod
        // and cat_id=7.
        param.put(key, String.valueOf(id));
        return param;
    }

    /**
     * Every rank, subject and tag page posts the same event 3074, so the tag the caller passed is
     * all that tells one list's reply from another's.
     */
    private static void loadPage(String url, final int tag, Map<String, String> param) {
        HttpMgr.getInstance().performStringRequest(url, param, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    MapCatalog info = Json.parseJsonObject(response, MapCatalog.class);
                    // As for servers, the result is false unless the reply parsed and isSucc
                    // holds, and the parsed object is passed either way.
                    EventNotifyCenter.notifyEvent(ModuleEvent.class, 3074, info != null && info.isSucc(), tag, info);
                } catch (Exception e) {
                    HLog.error(this, "loadPage e = " + e + ", response = " + response);
                    EventNotifyCenter.notifyEvent(ModuleEvent.class, 3074, false, tag, null);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                HLog.error(this, "loadPage onErrorResponse e = " + error);
                // The error path posts the same arguments as a parse failure, so listeners need
                // only one failure branch.
                EventNotifyCenter.notifyEvent(ModuleEvent.class, 3074, false, tag, null);
            }
        });
    }
}
