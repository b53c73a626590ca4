/*
 * Targets the category vote path by combining the server host, a fixed path, the shared URL suffix
 * and the category id. No body parameters are added, and the reply is not parsed.
 */
package com.welvavan.http.bbs.category;

import com.welvavan.http.base.ApiRequest;
import com.welvavan.http.base.HttpResult;

import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryVoteRequest extends ApiRequest {

	private long categoryId;

	@Override
	public String getUrl() {
		// The suffix goes between the path and the query, as in host + /category/vote + suffix +
		// ?cat_id=7.
		String szUrl = String.format(Locale.getDefault(), "%s/category/vote%s?cat_id=%d", ApiRequest.SERVER_HOST, ApiRequest.URL_SUFFIX, categoryId);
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

}
