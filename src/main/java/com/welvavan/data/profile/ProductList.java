/*
 * Builds a gift shelf from one JSON reply: the gifts array becomes GiftInfo objects through
 * JsonUtils, the user object becomes a UserBaseInfo and the desc text becomes the rules.
 */
package com.welvavan.data.profile;

import com.welvavan.data.UserBaseInfo;
import com.welvavan.utils.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The gifts of one kind, the logged-in user who may exchange them (null when logged out) and the
 * exchange rules.
 */
public class ProductList implements Serializable {
    private List<GiftInfo> gifts = new ArrayList<GiftInfo>();
    private UserBaseInfo user;
    private String ruleText;

    public ProductList(JSONObject json) {
        // A missing gifts array leaves the list empty rather than null, so callers can iterate it
        // at once.
        JSONArray array = json.optJSONArray("gifts");
        for (int i = 0; array != null && i < array.length(); i++) {
            gifts.add(JsonUtils.toObjectNoExp(array.optJSONObject(i).toString(), GiftInfo.class));
        }
        JSONObject userJson = json.optJSONObject("user");
        user = userJson == null ? null : JsonUtils.toObjectNoExp(userJson.toString(), UserBaseInfo.class);
        // The rules come from the desc key; optString yields an empty string when the key is
        // absent.
        ruleText = json.optString("desc");
    }

    public List<GiftInfo> getGifts() {
        return gifts;
    }

    public UserBaseInfo getUser() {
        return user;
    }

    public String getRuleText() {
        return ruleText;
    }
}
