/*
 * Calls the studio create check endpoint with no parameters and keeps the reply's status and msg
 * in fields. isSuccess means status equals 1.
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

public class StudioStatusRequest extends ApiRequest
{
	/**
	 * Defaults to 1, so isSuccess is true until parseResponse overwrites it.
	 */
	private int status = 1;
	private String msg = "";

	@Override
	public String buildUrl()
	{
		String szUrl = String.format(Locale.getDefault(), "%s", ApiUrl.MC_STUDIO_CREATE_CHECK_URL);
		return szUrl;
	}

	@Override
	public void parseResponse(HttpResult response, JSONObject json) throws JSONException
	{
		status = json.optInt("status");
		// optString returns an empty string when msg is absent.
		msg = json.optString("msg");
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
}
