package com.welvavan.module.profile;

import com.welvavan.framework.base.http.io.Response;
import com.welvavan.framework.base.http.toolbox.error.VolleyError;
import com.welvavan.framework.base.json.Json;
import com.welvavan.framework.base.notification.EventNotifyCenter;
import com.welvavan.framework.http.HttpMgr;
import com.welvavan.module.ApiUrl;
import com.welvavan.module.MapEvent;
import com.welvavan.module.topic.TopicPostList;

import java.util.HashMap;
import java.util.Map;

/**
 * Profile calls of the backend whose answers go out as MapEvent: a user's favourite topics (615:
 * succ, start, list, user id).
 */
public class ProfileApi {

    private static ProfileApi instance;

    public static synchronized ProfileApi getInstance() {
        if (instance == null) {
            instance = new ProfileApi();
        }
        return instance;
    }

    public void requestFavorTopicList(final String start, int count, final long userId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("start", start);
        params.put("count", String.valueOf(count));
        params.put("user_id", String.valueOf(userId));
        HttpMgr.getInstance().performStringRequest(ApiUrl.POST_FAVORITE_LIST_URL, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                TopicPostList list = null;
                try {
                    list = Json.parseJsonObject(response, TopicPostList.class);
                } catch (Exception e) {
                    // answered below as a failure
                }
                EventNotifyCenter.notifyEvent(MapEvent.class, MapEvent.EVENT_615, list != null, start, list, userId);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventNotifyCenter.notifyEvent(MapEvent.class, MapEvent.EVENT_615, false, start, null, userId);
            }
        }, true, false);
    }
}
