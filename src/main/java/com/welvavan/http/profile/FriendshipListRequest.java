/*
 * Builds a GET for one page of a follow list, choosing the following or follower endpoint from a
 * flag, and maps the whole reply onto FriendshipList through Json. Here the start cursor is an
 * int, copied from the parsed list, so a repeated execute continues where the last page ended.
 */
package com.welvavan.http.profile;

import com.welvavan.framework.base.json.Json;
import com.welvavan.http.base.ApiRequest;
import com.welvavan.http.base.HttpResult;
import com.welvavan.module.ApiUrl;
import com.welvavan.module.profile.FriendshipList;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Locale;

/**
 * One page of the users a user follows (following) or of his fans, as a FriendshipList. After
 * each page the start moves on to the next one.
 */
public class FriendshipListRequest extends ApiRequest {

    private long userId;
    /**
     * Defaults to the following list; setFollowing(false) switches to the fans endpoint.
     */
    private boolean following = true;
    private int start;
    private int count = 20;

    @Override
    public String getUrl() {
        return String.format(Locale.getDefault(), "%s?user_id=%d&start=%d&count=%d",
                following ? ApiUrl.FOLLOWING_LIST_URL : ApiUrl.FOLLOWER_LIST_URL, userId, start, count);
    }

    @Override
    public void addParams(List<NameValuePair> params) {
    }

    @Override
    public void parseResponse(HttpResult result, JSONObject json) throws JSONException {
        if (result.getStatus() != 1) {
            return;
        }
        // The reply is turned back into text and bound onto FriendshipList, whose start field the
        // next line reads as the new cursor.
        FriendshipList list = Json.parseJsonObject(json.toString(), FriendshipList.class);
        start = list.start;
        result.setData(list);
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setFollowing(boolean following) {
        this.following = following;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
