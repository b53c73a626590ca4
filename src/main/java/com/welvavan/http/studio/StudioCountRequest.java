/*
 * Reads a count from the follow message count endpoint, which takes no parameters. Status, msg and
 * count are kept in fields rather than in the HttpResult.
 */
package com.welvavan.http.studio;

import com.welvavan.http.base.ApiRequest;
import com.welvavan.http.base.HttpResult;
import com.welvavan.module.ApiUrl;

import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class StudioCountRequest extends ApiRequest
{
	/**
	 * Starting at 1 means isSuccess reports true before any reply is parsed.
	 */
	private int status = 1;
	private String msg = "";
	private int count = 0;

	@Override
	public String buildUrl()
	{
		String szUrl = String.format(Locale.getDefault(), "%s", ApiUrl.MC_FOLLOW_MSGCOUNT_URL);
		return szUrl;
	}

	@Override
	public void parseResponse(HttpResult response, JSONObject json) throws JSONException
	{
		// optInt gives 0 for a missing status, which isSuccess reads as failure.
		status = json.optInt("status");
		msg = json.optString("msg");
		count = json.optInt("count");
	}

	@Override
	public void appendParams(List<NameValuePair> nvps)
	{
	}

	public boolean isSuccess()
	{
		return (1 == status);
	}

	public String getMsg()
	{
		return msg;
	}

	public int getCount()
	{
		return count;
	}
}
