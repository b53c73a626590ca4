/*
 * Pages through a post's comments. getUrl puts the post id, page number and page size into a query
 * string under HostApiRequest.HOST. parseResponse turns the comments array into a PageList of
 * CommentItem objects and sets it as the HttpResult data.
 */
package com.welvavan.http.bbs.topic;

import com.welvavan.data.PageList;
import com.welvavan.data.topic.CommentItem;
import com.welvavan.http.base.HostApiRequest;
import com.welvavan.http.base.HttpResult;

import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentListRequest extends HostApiRequest {

	private long postId;

	private int pageNo;

	private int pageSize;

	@Override
	public String getUrl() {
		// For post 42, page 2 and size 20, the path ends
		// /comment/list?post_id=42&page_no=2&page_size=20; any unset field sends 0.
		return String.format(Locale.getDefault(), "%s/comment/list?post_id=%d&page_no=%d&page_size=%d", HostApiRequest.HOST, postId,
				pageNo, pageSize);
	}

	@Override
	public void parseResponse(HttpResult response, JSONObject json) throws JSONException {
		PageList pageList = new PageList(json);
		// getJSONArray throws JSONException when comments is missing or is not an array, so such a
		// reply fails parsing instead of giving an empty page.
		JSONArray jsonArray = json.getJSONArray("comments");
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject obj = (JSONObject) jsonArray.opt(i);
			CommentItem object = new CommentItem(obj);
			pageList.add(object);
		}
		response.setData(pageList);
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

	public int getPageNo() {
		return pageNo;
	}

	public void setPageNo(int page_no) {
		this.pageNo = page_no;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int page_size) {
		this.pageSize = page_size;
	}

}
