/*
 * Issues the board's list and permission requests through HttpMgr and answers each one only by
 * posting a MapEvent, with the request's keys (start, category, tag or caller object) echoed so
 * listeners can match answers to requests. Success listeners parse the JSON body, log any parse
 * failure under TAG and send the event with a false flag; error listeners send the same event with
 * null data. requestRecConf also stores a successful PowerInfo in AdCache under the user id read
 * when the request was made. No other state is kept besides the lazily created singleton.
 */
package com.welvavan.module.topic;

import android.content.Context;

import com.welvavan.data.SessionManager;
import com.welvavan.framework.base.http.io.Response;
import com.welvavan.framework.base.http.toolbox.error.VolleyError;
import com.welvavan.framework.base.json.Json;
import com.welvavan.framework.base.log.HLog;
import com.welvavan.framework.base.notification.EventNotifyCenter;
import com.welvavan.framework.http.HttpMgr;
import com.welvavan.module.ApiUrl;
import com.welvavan.module.BaseResponse;
import com.welvavan.module.MapEvent;
import com.welvavan.utils.AdCache;

import java.util.HashMap;
import java.util.Map;

/**
 * The board's list requests: the topics of a category (event 601), its active members (event
 * 614), what the user may publish (event 648, also kept in AdCache) and subscribing a category
 * (event 640). Each call sends exactly one event.
 */
public class TopicModule2 {
    private static final String TAG = "TopicModule2";

    private static TopicModule2 instance;

    public static synchronized TopicModule2 getInstance() {
        if (instance == null) {
            instance = new TopicModule2();
        }
        return instance;
    }

    /** Event 601 (succ, start, TopicPostList, cat, tag); sort is a UtilsMenu.MENU_TOPIC_LIST ordinal. */
    public void requestTopicList(final long cat, final long tag, int sort, final String start, int count) {
        Map<String, String> param = new HashMap<>();
        param.put("cat_id", String.valueOf(cat));
        param.put("tag_id", String.valueOf(tag));
        param.put("sort_by", String.valueOf(sort));
        param.put("start", start);
        param.put("count", String.valueOf(count));
        HttpMgr.getInstance().performStringRequest(ApiUrl.POST_LIST_URL, param, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                TopicPostList info = null;
                try {
                    info = Json.parseJsonObject(response, TopicPostList.class);
                } catch (Exception e) {
                    HLog.error(TAG, "requestTopicList e = " + e);
                }
                // The flag only says the body parsed into TopicPostList. start, cat and tag are
                // echoed so a screen can tell a first page from an appended one and ignore answers
                // for other categories.
                EventNotifyCenter.notifyEvent(MapEvent.class, 601, info != null, start, info, cat, tag);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventNotifyCenter.notifyEvent(MapEvent.class, 601, false, start, null, cat, tag);
            }
        }, true, false);
    }

    /** Event 614 (succ, start, TopicDarenRank, cat): a page of the category's active members, the most active first. */
    public void requestDarenList(final long cat, final int start, int count) {
        Map<String, String> param = new HashMap<>();
        param.put("cat_id", String.valueOf(cat));
        // Unlike requestTopicList, start here is a number, and it is echoed as an int in event
        // 614.
        param.put("start", String.valueOf(start));
        param.put("count", String.valueOf(count));
        HttpMgr.getInstance().performStringRequest(ApiUrl.DAREN_LIST_URL, param, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                TopicDarenRank info = null;
                try {
                    info = Json.parseJsonObject(response, TopicDarenRank.class);
                } catch (Exception e) {
                    HLog.error(TAG, "requestDarenList e = " + e);
                }
                EventNotifyCenter.notifyEvent(MapEvent.class, MapEvent.EVENT_614, info != null, start, info, cat);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventNotifyCenter.notifyEvent(MapEvent.class, MapEvent.EVENT_614, false, start, null, cat);
            }
        }, true, false);
    }

    /**
     * Event 648 (PowerInfo, tag, succ, obj). A successful answer is kept for the user, so the
     * next publish can decide at once; a background refresh (isnext false) answers with no tag,
     * so no requester acts on it.
     */
    public void requestRecConf(Context context, final long cat, final String tag, final boolean isnext, final Object obj) {
        Map<String, String> param = new HashMap<>();
        param.put("cat_id", String.valueOf(cat));
        // The user id is read when the request is made, so the answer is cached for the user who
        // asked even if the session changes before the answer arrives.
        final long uid = SessionManager.getInstance().getUserid();
        HttpMgr.getInstance().performStringRequest(ApiUrl.CREATE_POWER_URL, param, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                PowerInfo info = null;
                try {
                    info = Json.parseJsonObject(response, PowerInfo.class);
                } catch (Exception e) {
                    HLog.error(TAG, "requestRecConf e = " + e);
                }
                // Only an answer with isSucc is cached. The event's flag below is true for any
                // parsed body, so the PowerInfo itself tells a listener whether publishing is
                // allowed.
                if (info != null && info.isSucc()) {
                    AdCache.getInstance().setPowerInfo(uid, info);
                }
                // Here the PowerInfo comes first and the flag third, unlike the other events; obj
                // is echoed untouched for the requester's own use.
                EventNotifyCenter.notifyEvent(MapEvent.class, 648, info, isnext ? tag : null, info != null, obj);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventNotifyCenter.notifyEvent(MapEvent.class, 648, null, isnext ? tag : null, false, obj);
            }
        }, true, false);
    }

    /** Event 640 with "cat:subscribe" on success, null on failure. */
    public void subscribe(final long cat, final boolean subscribe) {
        Map<String, String> param = new HashMap<>();
        param.put("cat_id", String.valueOf(cat));
        // One method serves both directions. The flag picks the URL and is echoed in the event, so
        // cat 12 with true succeeds as "12:true".
        String url = subscribe ? ApiUrl.CATEGORY_SUBSCRIBE_URL : ApiUrl.CATEGORY_UNSUBSCRIBE_URL;
        HttpMgr.getInstance().performPostStringRequest(url, null, param, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                boolean succ;
                try {
                    // Any exception here, including one from a null parse result, counts as
                    // failure, so the event then carries null just as it does on a network error.
                    succ = Json.parseJsonObject(response, BaseResponse.class).isSucc();
                } catch (Exception e) {
                    succ = false;
                }
                EventNotifyCenter.notifyEvent(MapEvent.class, 640, succ ? cat + ":" + subscribe : null);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The cast gives null the String type that the success branch passes.
                EventNotifyCenter.notifyEvent(MapEvent.class, 640, (String) null);
            }
        }, true, false);
    }
}
