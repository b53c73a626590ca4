/*
 * Describes a request that sends a memo for one post. getUrl puts the post id into a path built
 * from the inherited HOST and URL_SUFFIX, addParams sends the memo as a body parameter, and
 * parseResponse reads nothing. Both fields should be set before the request is built, since each
 * is read as is.
 */
package com.welvavan.http.bbs.topic;

import com.welvavan.http.base.ApiRequest;
import com.welvavan.http.base.HttpResult;

import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class PostLockRequest extends ApiRequest
{
	private long postId;
	private String memo;

	@Override
	public String getUrl()
	{
		// For postId 42 this yields HOST + "/post/lock" + URL_SUFFIX + "?post_id=42"; only the id
		// travels in the query.
		return String.format(Locale.getDefault(), "%s/post/lock%s?post_id=%d", HOST, URL_SUFFIX, postId);
	}

	@Override
	public void parseResponse(HttpResult result, JSONObject info) throws JSONException
	{

	}

	@Override
	public void addParams(List<NameValuePair> params)
	{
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

	public String getMemo()
	{
		return memo;
	}

	public void setMemo(String memo)
	{
		this.memo = memo;
	}
}
