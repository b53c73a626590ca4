/*
 * Describes a request addressed by a single post id. The id set through setPostId becomes the
 * post_id query parameter on ApiUrl.POST_UNLOCK_URL, no body parameters are added and the response
 * is not read.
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

public class PostDetailRequest extends ApiRequest
{
	private long postId;

	@Override
	public String getUrl()
	{
		// postId is 0 until setPostId is called, so an unset id produces a URL ending in
		// post_id=0.
		return String.format(Locale.getDefault(), "%s?post_id=%d", ApiUrl.POST_UNLOCK_URL, postId);
	}

	@Override
	public void parseResponse(HttpResult result, JSONObject info) throws JSONException
	{

	}

	@Override
	public void addParams(List<NameValuePair> params)
	{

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
