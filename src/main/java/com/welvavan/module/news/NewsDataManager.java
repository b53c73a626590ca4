/*
 * Fetches news pages from the backend through the shared HttpMgr and turns every answer, good or
 * bad, into one MapEvent on EventNotifyCenter instead of returning it. Each success listener
 * parses the JSON into NewsListInfo, and a parse failure leaves it null, so a bad body and a
 * network error both end in the same event with the flag false. Nothing is kept between calls
 * except the singleton itself.
 */
package com.welvavan.module.news;

import com.welvavan.framework.base.http.io.Response;
import com.welvavan.framework.base.http.toolbox.error.VolleyError;
import com.welvavan.framework.base.json.Json;
import com.welvavan.framework.base.notification.EventNotifyCenter;
import com.welvavan.framework.http.HttpMgr;
import com.welvavan.module.ApiUrl;

import java.util.HashMap;
import java.util.Map;

/**
 * News calls of the backend whose answers go out as MapEvent: a page of news (1024: succ, page)
 * and a user's favourite news (1031: succ, user id, page).
 */
public class NewsDataManager {

    public static final int EVENT_NEWS_LIST = 1024;
    public static final int EVENT_FAVOR_LIST = 1031;
    private static final int PAGE_SIZE = 20;

    /**
     * Created lazily by getInstance, which is synchronized so that concurrent first calls share
     * one object.
     */
    private static NewsDataManager instance;

    public static synchronized NewsDataManager getInstance() {
        if (instance == null) {
            instance = new NewsDataManager();
        }
        return instance;
    }

    /**
     * start and count go to the server as given; the answer's NewsListInfo.start and more then
     * tell the caller where the next page begins.
     */
    public void loadNews(int start, int count) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("start", String.valueOf(start));
        params.put("count", String.valueOf(count));
        HttpMgr.getInstance().performStringRequest(ApiUrl.NEWS_LIST_URL, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                NewsListInfo info = null;
                try {
                    info = Json.parseJsonObject(response, NewsListInfo.class);
                } catch (Exception e) {
                    // answered below as a failure
                }
                // Success needs both a parsed body and isSucc, so a well-formed refusal still
                // reports false but passes its info along.
                EventNotifyCenter.notifyEvent(com.welvavan.module.MapEvent.class, EVENT_NEWS_LIST, info != null && info.isSucc(), info);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventNotifyCenter.notifyEvent(com.welvavan.module.MapEvent.class, EVENT_NEWS_LIST, false, null);
            }
        });
    }

    /**
     * The page size is fixed at PAGE_SIZE (20), unlike loadNews. userId is echoed in both outcomes
     * so a listener can drop answers that belong to another user's list.
     */
    public void requestFavorList(int start, final long userId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("start", String.valueOf(start));
        params.put("count", String.valueOf(PAGE_SIZE));
        params.put("user_id", String.valueOf(userId));
        HttpMgr.getInstance().performStringRequest(ApiUrl.NEWS_FAVORITE_LIST_URL, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                NewsListInfo info = null;
                try {
                    info = Json.parseJsonObject(response, NewsListInfo.class);
                } catch (Exception e) {
                    // answered below as a failure
                }
                EventNotifyCenter.notifyEvent(com.welvavan.module.MapEvent.class, EVENT_FAVOR_LIST, info != null && info.isSucc(), userId, info);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventNotifyCenter.notifyEvent(com.welvavan.module.MapEvent.class, EVENT_FAVOR_LIST, false, userId, null);
            }
        }, true, false);
    }
}
