/*
 * Adds a post to favorites or removes it, depending on the favorite flag. getUrl picks the create
 * or destroy endpoint and appends the post id. No body parameters are sent, and the reply is not
 * parsed.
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

public class FavoriteToggleRequest extends ApiRequest {

	private long postId;

	private boolean favorite;

	@Override
	public String getUrl() {
		String szUrl = String.format(Locale.getDefault(), "%s?post_id=%d", ApiUrl.POST_FAVORITE_CREATE_URL, postId);
		// favorite defaults to false, so unless setFavorite(true) is called, the destroy URL is
		// chosen.
		if (!favorite) {
			szUrl = String.format(Locale.getDefault(), "%s?post_id=%d", ApiUrl.POST_FAVORITE_DESTROY_URL, postId);
		}
		return szUrl;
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

	public boolean isFavorite() {
		return this.favorite;
	}

	public void setFavorite(boolean favorite) {
		this.favorite = favorite;
	}
}
