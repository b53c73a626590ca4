package com.welvavan.data;

import com.welvavan.utils.JsonUtils;

import org.json.JSONObject;

/**
 * A session the backend handed out: its key "_key" and the user it belongs to.
 */
public class SessionInfo {
    public String _key;
    public CurrentUserInfo user;

    public SessionInfo(JSONObject json) {
        if (json == null) {
            return;
        }
        _key = json.isNull("_key") ? null : json.optString("_key");
        JSONObject userJson = json.optJSONObject("user");
        user = userJson == null ? null : JsonUtils.toObjectNoExp(userJson.toString(), CurrentUserInfo.class);
    }
}
