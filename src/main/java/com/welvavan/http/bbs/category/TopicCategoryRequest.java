/*
 * Fetches one category's detail by putting its id in the query string of
 * ApiUrl.CATEGORY_DETAIL_URL. parseResponse wraps the whole reply object in a TopicCategory and
 * stores it as the HttpResult data.
 */
package com.welvavan.http.bbs.category;

import com.welvavan.data.category.TopicCategory;
import com.welvavan.http.base.ApiRequest;
import com.welvavan.http.base.HttpResult;
import com.welvavan.module.ApiUrl;

import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicCategoryRequest extends ApiRequest {

	private long categoryId;

	@Override
	public String getUrl() {
		// categoryId stays 0 until setCatId is called, which gives ?cat_id=0.
		return String.format(Locale.getDefault(), "%s?cat_id=%d", ApiUrl.CATEGORY_DETAIL_URL, categoryId);
	}

	@Override
	public void parseResponse(HttpResult response, JSONObject json) throws JSONException {
		TopicCategory topicCategory = new TopicCategory(json);
		response.setData(topicCategory);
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
