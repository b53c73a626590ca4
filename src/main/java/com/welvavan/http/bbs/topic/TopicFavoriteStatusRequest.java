/*
 * Checks whether a post is a favorite. The post id goes into the query string of
 * ApiUrl.POST_FAVORITE_CHECK_URL, and parseResponse records the answer in favorite, which
 * isFavorite then reports.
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

public class TopicFavoriteStatusRequest extends ApiRequest {

	private long postId;

	private boolean favorite = false;

	@Override
	public String getUrl() {
		String szUrl = String.format(Locale.getDefault(), "%s?post_id=%d", ApiUrl.POST_FAVORITE_CHECK_URL, postId);
		return szUrl;
	}

	@Override
	public void parseResponse(HttpResult response, JSONObject json) throws JSONException {
		// Only an isFavorite value of 1 gives true, and a missing key reads as 0, so false. The
		// result is kept on this object rather than on the HttpResult.
		this.favorite = (json.optInt("isFavorite") == 1);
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

	public boolean isFavorite() {
		return this.favorite;
	}

}
