/*
 * Fetches the category list and turns the reply into a TableListParc of TopicCategory entries,
 * with a TopicItem attached as extra data when one is present. parseResponse first builds the list
 * from the whole JSON object, then fills it, and finally stores it on the HttpResult.
 */
package com.welvavan.http.bbs.category;

import com.welvavan.data.TableListParc;
import com.welvavan.data.category.TopicCategory;
import com.welvavan.data.topic.TopicItem;
import com.welvavan.http.base.ApiRequest;
import com.welvavan.http.base.HttpResult;
import com.welvavan.module.ApiUrl;

import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryListRequest extends ApiRequest {

	@Override
	public String getUrl() {
		return String.format(Locale.getDefault(), ApiUrl.CATEGORY_LIST_ANDROID_URL);
	}

	@Override
	public void parseResponse(HttpResult response, JSONObject json) throws JSONException {
		TableListParc tableList = new TableListParc(json);
		JSONArray jsonArray = json.optJSONArray("categories");
		// A missing categories field adds no TopicCategory entries instead of raising an error.
		for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
			JSONObject obj = (JSONObject) jsonArray.opt(i);
			TopicCategory object = new TopicCategory(obj);
			tableList.add(object);
		}
		// postInfo is optional; without it, no extra data is set.
		JSONObject obj = json.optJSONObject("postInfo");
		if (obj != null) {
			TopicItem topic = new TopicItem(obj);
			tableList.setExtData(topic);
		}
		response.setData(tableList);
	}

	@Override
	public void addParams(List<NameValuePair> nvps) {
	}

}
