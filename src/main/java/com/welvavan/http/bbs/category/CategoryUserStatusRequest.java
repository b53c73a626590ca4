/*
 * Puts the category and user ids into the query string of ApiUrl.SIGNIN_URL. addParams adds
 * nothing, and parseResponse leaves the HttpResult untouched.
 */
package com.welvavan.http.bbs.category;

import com.welvavan.http.base.ApiRequest;
import com.welvavan.http.base.HttpResult;
import com.welvavan.module.ApiUrl;

import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryUserStatusRequest extends ApiRequest {

	private long userId;

	private long categoryId;

	@Override
	public String getUrl() {
		// Both ids stay 0 until their setters run. For example, setCatId(5) with no user id set
		// gives ?cat_id=5&user_id=0.
		String szUrl = String.format(Locale.getDefault(), "%s?cat_id=%d&user_id=%d", ApiUrl.SIGNIN_URL, categoryId, userId);
		return szUrl;
	}

	@Override
	public void parseResponse(HttpResult response, JSONObject json) throws JSONException {
	}

	@Override
	public void addParams(List<NameValuePair> nvps) {
	}

	public long getCatId() {
		return categoryId;
	}

	public void setCatId(long cat_id) {
		this.categoryId = cat_id;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long user_id) {
		this.userId = user_id;
	}

}
