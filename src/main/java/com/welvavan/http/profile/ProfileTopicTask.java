/*
 * Requests one page of a user's topics with a GET whose URL joins listUrl() with user_id, start
 * and count, and parses the reply through TableList.parseCateTopicList. Subclasses swap the
 * endpoint by overriding listUrl and may replace parseResponse, while the paging state stays here.
 */
package com.welvavan.http.profile;

import com.welvavan.data.TableList;
import com.welvavan.http.base.ApiRequest;
import com.welvavan.http.base.HttpResult;
import com.welvavan.module.ApiUrl;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Locale;

/**
 * One page of the topics a user has posted, as a TableList of TopicItem. After each page the
 * start moves on to the next one.
 */
public class ProfileTopicTask extends ApiRequest {

    private long userId;
    private String start = "0";
    private int count = 20;

    /**
     * getUrl calls this hook on every execute, so a subclass override changes only the endpoint.
     */
    protected String listUrl() {
        return ApiUrl.POST_CREATE_LIST_URL;
    }

    @Override
    public String getUrl() {
        // With userId 7 and the defaults, the result is listUrl() followed by
        // ?user_id=7&start=0&count=20.
        return String.format(Locale.getDefault(), "%s?user_id=%d&start=%s&count=%d", listUrl(), userId, start, count);
    }

    @Override
    public void addParams(List<NameValuePair> params) {
    }

    @Override
    public void parseResponse(HttpResult result, JSONObject json) throws JSONException {
        if (result.getStatus() != 1) {
            return;
        }
        TableList list = TableList.parseCateTopicList(json);
        start = String.valueOf(list.getStart());
        result.setData(list);
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
