/*
 * Fetches the user's message list from a fixed URL with no form fields, so execute issues a GET.
 * Each entry of the reply's messages array becomes a SysMsgItem.
 */
package com.welvavan.http.message;

import com.welvavan.data.message.SysMsgItem;
import com.welvavan.http.base.ApiRequest;
import com.welvavan.http.base.HttpResult;
import com.welvavan.module.ApiUrl;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The logged-in user's messages, newest first, as a list of SysMsgItem; reading them marks them
 * read on the backend.
 */
public class MsgListRequest extends ApiRequest {

    @Override
    public String getUrl() {
        return ApiUrl.MESSAGE_NEW_LIST_URL;
    }

    /**
     * Overrides the middle hook of ApiRequest's chain, so appendParams is never reached and the
     * parameter list stays empty.
     */
    @Override
    public void buildParams(List<NameValuePair> params) {
    }

    @Override
    public void parseResponse(HttpResult result, JSONObject json) throws JSONException {
        if (result.getStatus() != 1) {
            return;
        }
        List<SysMsgItem> items = new ArrayList<SysMsgItem>();
        // getJSONArray throws when messages is missing; ApiRequest.onResponse catches that and
        // reports onFailure instead of onFinish.
        JSONArray messages = json.getJSONArray("messages");
        for (int i = 0; i < messages.length(); i++) {
            items.add(new SysMsgItem(messages.getJSONObject(i)));
        }
        result.setData(items);
    }
}
