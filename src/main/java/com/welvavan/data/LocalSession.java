package com.welvavan.data;

import com.welvavan.login.LoginSession;
import com.welvavan.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A session kept on this device: key, user id and user, from a login reply or from the login
 * service's session.
 */
public class LocalSession {
    public String key;
    public long userID;
    public CurrentUserInfo user;

    public LocalSession(JSONObject json) throws JSONException {
        key = json.getString("key");
        userID = json.getLong("userID");
        JSONObject userJson = json.optJSONObject("user");
        user = userJson == null ? null : JsonUtils.toObjectNoExp(userJson.toString(), CurrentUserInfo.class);
    }

    public LocalSession(LoginSession session) throws JSONException {
        this(new JSONObject(JsonUtils.toJsonString(session)));
    }

    @Override
    public String toString() {
        return "LocalSession{userID=" + userID + "}";
    }
}
