/*
 * parseList turns a JSON array of credit entries into ScoreItems, and the getters smooth over a
 * missing giver with 0, empty text or null.
 */
package com.welvavan.data.topic;

import com.welvavan.data.UserBaseInfo;
import com.welvavan.utils.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Credits one user gave a topic or a comment (the JSON keys are the field names): the giver,
 * the amount, the note and whether a moderator gave them.
 */
public class ScoreItem implements Serializable {
    public long id;
    public UserBaseInfo user;
    public long score;
    public String scoreTxt;
    public int isadmin;

    public static List<ScoreItem> parseList(JSONArray array) {
        List<ScoreItem> list = new ArrayList<ScoreItem>();
        // A null array gives an empty list, so TopicItem and CommentItem always get a list back.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            ScoreItem item = new ScoreItem();
            item.id = o.optLong("id");
            JSONObject u = o.optJSONObject("user");
            // The giver is mapped by JsonUtils and stays null when the key is absent.
            item.user = u == null ? null : JsonUtils.toObjectNoExp(u.toString(), UserBaseInfo.class);
            item.score = o.optLong("score");
            item.scoreTxt = o.optString("scoreTxt");
            item.isadmin = o.optInt("isadmin");
            list.add(item);
        }
        return list;
    }

    public long getScore() {
        return score;
    }

    public String getScoreTxt() {
        return scoreTxt;
    }

    public boolean isIsadmin() {
        // Only exactly 1 counts; 0 or 2 both give false.
        return isadmin == 1;
    }

    public long getUserid() {
        // 0 when the entry had no user object; getUsername then gives "" and getAvatar null.
        return user == null ? 0 : user.userID;
    }

    public String getUsername() {
        return user == null ? "" : user.nick;
    }

    public String getAvatar() {
        return user == null ? null : user.avatar;
    }
}
