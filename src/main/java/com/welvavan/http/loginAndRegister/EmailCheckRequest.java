/*
 * Carries an email address as the email query parameter of ApiUrl.PASSWORD_RESET_URL. The address
 * is URL-encoded before it is placed in the query, no body parameters are added and the response
 * is not parsed.
 */
package com.welvavan.http.loginAndRegister;

import com.welvavan.http.base.ApiRequest;
import com.welvavan.http.base.HttpResult;
import com.welvavan.module.ApiUrl;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class EmailCheckRequest extends ApiRequest
{

	private String email;

	public String getEmail()
	{
		return this.email;
	}

	public void setEmail(String mailAddress)
	{
		this.email = mailAddress;
	}

	@Override
	public String getUrl()
	{
		String encodeEmail = "";
		try
		{
			// Encoding escapes reserved characters, e.g. "a+b@c" becomes "a%2Bb%40c", so the whole
			// address stays one query value.
			encodeEmail = URLEncoder.encode(email, "UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		String szUrl = String.format(Locale.getDefault(), "%s?email=%s",
				ApiUrl.PASSWORD_RESET_URL, encodeEmail);
		return szUrl;
	}

	@Override
	public void parseResponse(HttpResult result, JSONObject info) throws JSONException
	{

	}

	@Override
	public void addParams(List<NameValuePair> params)
	{

	}

}
