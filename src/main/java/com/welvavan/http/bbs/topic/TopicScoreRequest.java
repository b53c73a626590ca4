/*
 * Sends a score transfer for a post as form fields to ApiUrl.CREDITS_TRANSFER_URL: the post id,
 * the type, the admin flag, and the score with its text. setTopicType switches the type between 1
 * and 2, and the reply is not parsed.
 */
package com.welvavan.http.bbs.topic;

import com.welvavan.http.base.ApiRequest;
import com.welvavan.http.base.HttpResult;
import com.welvavan.module.ApiUrl;

import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicScoreRequest extends ApiRequest {

	private long postId;
	
	/**
	 * Defaults to 1, the same value setTopicType(true) sets; setTopicType(false) changes it to 2.
	 */
	private long typeId = 1;

	/**
	 * Sent as isadmin; setAdmin stores any long value, and the default is 0.
	 */
	private long isAdmin = 0;
	
	private String score;

	private String scoreText;

	
	@Override
	public String getUrl() {
		return String.format(Locale.getDefault(), ApiUrl.CREDITS_TRANSFER_URL);
	}

	@Override
	public void parseResponse(HttpResult response, JSONObject json) throws JSONException {
	}

	@Override
	public void addParams(List<NameValuePair> nvps) {
		nvps.add(new BasicNameValuePair("post_id", Long.toString(postId)));
		nvps.add(new BasicNameValuePair("type_id", Long.toString(typeId)));
		nvps.add(new BasicNameValuePair("isadmin", Long.toString(isAdmin)));
		// score and score_txt are sent as the given strings, and are null if never set.
		nvps.add(new BasicNameValuePair("score", score));
		nvps.add(new BasicNameValuePair("score_txt", scoreText));
	}

	public void setTopicType(boolean isTopic) {
		typeId = isTopic ? 1 : 2;
	}
	public void setPostId(long post_id) {
		this.postId = post_id;
	}

	public void setScore(String score) {
		this.score = score;
	}
	public void setScoreText(String score_txt) {
		this.scoreText = score_txt;
	}
	public void setAdmin(long isadmin) {
		this.isAdmin = isadmin;
	}


}
