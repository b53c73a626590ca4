package com.welvavan.http.bbs.topic;

import com.welvavan.data.TableList;
import com.welvavan.data.topic.ScoreItem;
import com.welvavan.http.base.ApiRequest;
import com.welvavan.http.base.HttpResult;
import com.welvavan.module.ApiUrl;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

/**
 * One page of the credits given to a topic or a comment (type 1 and 2, as TopicScoreRequest
 * sends them), as a TableList of ScoreItem, the newest first. After each page the start moves on.
 */
public class ScoreListRequest extends ApiRequest {

	private long postId;
	private long typeId = 1;
	private String start = "0";
	private int count = 20;

	@Override
	public String getUrl() {
		return String.format(Locale.getDefault(), "%s?post_id=%d&type_id=%d&start=%s&count=%d",
				ApiUrl.CREDITS_ALL_URL, postId, typeId, start, count);
	}

	@Override
	public void parseResponse(HttpResult result, JSONObject json) throws JSONException {
		if (result.getStatus() != 1) {
			return;
		}
		TableList list = new TableList(json);
		list.addAll(ScoreItem.parseList(json.optJSONArray("scoreList")));
		start = String.valueOf(list.getStart());
		result.setData(list);
	}

	public void setPostId(long postId, boolean isTopic) {
		this.postId = postId;
		typeId = isTopic ? 1 : 2;
	}

	public void setStart(String start) {
		this.start = start;
	}
}
