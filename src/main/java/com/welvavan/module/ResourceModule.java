/*
 * Turns a ResourceItem into form fields, posts them through the shared HttpMgr, and answers every
 * outcome on the notification bus, including a parse failure and a network error.
 */
package com.welvavan.module;

import com.welvavan.framework.base.http.io.Response;
import com.welvavan.framework.base.http.toolbox.error.VolleyError;
import com.welvavan.framework.base.json.Json;
import com.welvavan.framework.base.notification.EventNotifyCenter;
import com.welvavan.framework.http.HttpMgr;
import com.welvavan.data.topic.TopicPost;

import java.util.HashMap;
import java.util.Map;

/**
 * Resource posts of the board: a resource (title, text, icon and pictures) posted to the
 * resource category. The outcome is event 2565 (success, message, post id).
 */
public class ResourceModule {

    private static ResourceModule instance;

    public static synchronized ResourceModule getInstance() {
        if (instance == null) {
            instance = new ResourceModule();
        }
        return instance;
    }

    public void submitResource(ResourceItem res) {
        Map<String, String> param = new HashMap<>();
        param.put("title", res.title);
        param.put("detail", res.detail);
        // A missing icon is sent as an empty field rather than the text "null".
        param.put("icon", res.iconUrl == null ? "" : res.iconUrl);
        param.put("update_time", String.valueOf(res.updateTime));
        // A comma follows each picture id, so ["a", "b"] is sent as "a,b," and an empty list is
        // sent as an empty string.
        StringBuilder images = new StringBuilder();
        for (String fid : res.images) {
            images.append(fid).append(',');
        }
        param.put("images", images.toString());
        HttpMgr.getInstance().performPostStringRequest(ApiUrl.DOWN_POST_CREATE_URL, null, param, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    TopicPost info = Json.parseJsonObject(response, TopicPost.class);
                    // If the parse yields null, info.isSucc() throws here, and the catch below
                    // answers with the fixed failure message and post id 0.
                    EventNotifyCenter.notifyEvent(ModuleEvent.class, 2565, info.isSucc(), info.msg, info.postID);
                } catch (Exception e) {
                    EventNotifyCenter.notifyEvent(ModuleEvent.class, 2565, false, "发布失败", 0L);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error carries its own message but the same post id 0 as a parse
                // failure.
                EventNotifyCenter.notifyEvent(ModuleEvent.class, 2565, false, "发布失败，网络错误", 0L);
            }
        }, true, false);
    }
}
