/*
 * Posts cat_id to one of two endpoints chosen by the subscribe flag. The reply body is not read,
 * so callers learn the outcome from the status and message that ApiRequest copies into HttpResult.
 */
package com.welvavan.http.bbs.category;

import com.welvavan.http.base.ApiRequest;
import com.welvavan.http.base.HttpResult;
import com.welvavan.module.ApiUrl;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subscribes the logged-in user to a category, or ends the subscription.
 */
public class SubscribeRequest extends ApiRequest {

	private long catId;

	private boolean subscribe;

	/**
	 * subscribe defaults to false, so without setSubscribe(true) the request goes to the
	 * unsubscribe URL.
	 */
	@Override
	public String getUrl() {
		return subscribe ? ApiUrl.CATEGORY_SUBSCRIBE_URL : ApiUrl.CATEGORY_UNSUBSCRIBE_URL;
	}

	@Override
	public void addParams(List<NameValuePair> nvps) {
		nvps.add(new BasicNameValuePair("cat_id", String.valueOf(catId)));
	}

	@Override
	public void parseResponse(HttpResult response, JSONObject json) throws JSONException {
	}

	public void setCatId(long catId) {
		this.catId = catId;
	}

	public void setSubscribe(boolean subscribe) {
		this.subscribe = subscribe;
	}
}
