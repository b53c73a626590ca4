/*
 * Pages through the categories open for voting with a GET whose query carries start, count and
 * page_index. parseResponse advances the cursor fields that getUrl reads, so calling execute again
 * after onFinish fetches the following page. setStart and setPageIndex reset the cursor or jump it
 * elsewhere.
 */
package com.welvavan.http.bbs.category;

import com.welvavan.data.TableList;
import com.welvavan.data.category.TopicCategory;
import com.welvavan.http.base.ApiRequest;
import com.welvavan.http.base.HttpResult;

import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One page of the categories up for the vote, with their votes, as a TableList of
 * TopicCategory. After each page the start and the page index move on.
 */
public class CategoryVoteListRequest extends ApiRequest {

	private String start = "0";
	private int count = 20;
	private int pageIndex;

	@Override
	public String getUrl() {
		return String.format(Locale.getDefault(), "%s/category/vote/list%s?start=%s&count=%d&page_index=%d", ApiRequest.SERVER_HOST,
				ApiRequest.URL_SUFFIX, start, count, pageIndex);
	}

	/**
	 * Left empty so the form stays empty and ApiRequest.execute sends a GET; every value rides in
	 * the query.
	 */
	@Override
	public void addParams(List<NameValuePair> nvps) {
	}

	@Override
	public void parseResponse(HttpResult response, JSONObject json) throws JSONException {
		if (response.getStatus() != 1) {
			return;
		}
		TableList list = new TableList(json);
		JSONArray categories = json.getJSONArray("categories");
		for (int i = 0; i < categories.length(); i++) {
			list.add(new TopicCategory(categories.getJSONObject(i)));
		}
		start = String.valueOf(list.getStart());
		// Counts the pages fetched: starting from 0, after three successful pages the next URL
		// carries page_index=3.
		pageIndex++;
		response.setData(list);
	}

	public void setStart(String start) {
		this.start = start;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}
}
