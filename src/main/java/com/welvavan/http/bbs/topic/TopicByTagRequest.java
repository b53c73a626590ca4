/*
 * Sends a post id, a category id and a tag id in the query string of ApiUrl.POST_MOVE_URL. No body
 * parameters are added, and the reply is not parsed.
 */
package com.welvavan.http.bbs.topic;

import com.welvavan.http.base.ApiRequest;
import com.welvavan.http.base.HttpResult;
import com.welvavan.module.ApiUrl;

import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicByTagRequest extends ApiRequest {

	private long postId;

	private long categoryId;

	private long tagId;
	
	@Override
	public String getUrl() {
		// The arguments follow the order of the placeholders; for example, post 9, category 3 and
		// tag 0 give ?post_id=9&cat_id=3&tag_id=0. Any unset id sends 0.
		return String.format(Locale.getDefault(), "%s?post_id=%d&cat_id=%d&tag_id=%d", ApiUrl.POST_MOVE_URL, postId, categoryId, tagId);
	}

	@Override
	public void parseResponse(HttpResult response, JSONObject json) throws JSONException {
	}

	@Override
	public void addParams(List<NameValuePair> nvps) {
	}

	public long getPostId() {
		return postId;
	}

	public void setPostId(long post_id) {
		this.postId = post_id;
	}

	public long getCatId() {
		return categoryId;
	}

	public void setCatId(long cat_id) {
		this.categoryId = cat_id;
	}

	public long getTagId() {
		return tagId;
	}

	public void setTagId(long tag_id) {
		this.tagId = tag_id;
	}
	
}
