/*
 * Reuses ProfileTopicTask's user, paging and GET query, but points it at the comment list URL and
 * reads the comments array instead of the topic list.
 */
package com.welvavan.http.profile;

import com.welvavan.data.TableList;
import com.welvavan.data.topic.CommentItem;
import com.welvavan.http.base.HttpResult;
import com.welvavan.module.ApiUrl;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One page of the comments a user has written, each with its topic, as a TableList of
 * CommentItem.
 */
public class ProfileCommentRequest extends ProfileTopicTask {

    @Override
    protected String listUrl() {
        return ApiUrl.COMMENT_CREATE_LIST_URL;
    }

    @Override
    public void parseResponse(HttpResult result, JSONObject json) throws JSONException {
        if (result.getStatus() != 1) {
            return;
        }
        TableList list = new TableList(json);
        JSONArray comments = json.getJSONArray("comments");
        for (int i = 0; i < comments.length(); i++) {
            list.add(new CommentItem(comments.getJSONObject(i)));
        }
        // start is private in the parent, so the cursor moves through setStart: a page whose start
        // is 40 makes the next request ask for start=40.
        setStart(String.valueOf(list.getStart()));
        result.setData(list);
    }
}
