/*
 * Pairs a post id, sent as the post_id query parameter on ApiUrl.POST_DESTROY_URL, with a memo
 * sent as a body parameter. parseResponse reads nothing from the reply, so this request exposes no
 * parsed data to callers.
 */
package com.welvavan.http.bbs.topic;

import com.welvavan.http.base.ApiRequest;
import com.welvavan.http.base.HttpResult;
import com.welvavan.module.ApiUrl;

import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class PostMemoRequest extends ApiRequest
{
	private long postId;
	private String memo;

	public String getMemo()
	{
		return memo;
	}

	public void setMemo(String memo)
	{
		this.memo = memo;
	}

	@Override
	public String getUrl()
	{
		// The id is written in decimal, e.g. postId 7 gives POST_DESTROY_URL + "?post_id=7".
		return String.format(Locale.getDefault(), "%s?post_id=%d", ApiUrl.POST_DESTROY_URL, postId);
	}

	@Override
	public void parseResponse(HttpResult result, JSONObject info) throws JSONException
	{

	}

	@Override
	public void addParams(List<NameValuePair> params)
	{
		// Only the memo goes into the parameter list; the post id is carried by the URL instead.
		params.add(new BasicNameValuePair("memo", memo));
	}

	public long getPostId()
	{
		return postId;
	}

	public void setPostId(long post_id)
	{
		this.postId = post_id;
	}
}
