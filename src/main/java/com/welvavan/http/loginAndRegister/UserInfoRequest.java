/*
 * Sends a user id and session token to ApiUrl.SESSION_CHECK_URL. When the JSON reply reports
 * status 1, the reply is wrapped in a LoginResult and stored on the HttpResult. Callers set both
 * the user id and the session before sending, since addParams reads both fields.
 */
package com.welvavan.http.loginAndRegister;

import com.welvavan.data.LoginResult;
import com.welvavan.http.base.ApiRequest;
import com.welvavan.http.base.HttpResult;
import com.welvavan.module.ApiUrl;

import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoRequest extends ApiRequest
{

	private long uid;
	private String session;

	@Override
	public String getUrl()
	{
		return String.format(Locale.getDefault(), ApiUrl.SESSION_CHECK_URL);
	}

	@Override
	public void parseResponse(HttpResult result, JSONObject info) throws JSONException
	{
		// optInt gives 0 when "status" is absent or not numeric, so such a reply takes the same
		// path as a failure and leaves the result's data untouched.
		final int status = info.optInt("status");
		if (status == 1)
		{
			LoginResult loginResult = new LoginResult(info);
			result.setData(loginResult);
		}
	}

	@Override
	public void addParams(List<NameValuePair> params)
	{
		// The id goes out as decimal text, e.g. uid 1001 becomes "1001" under the key mi_userid.
		params.add(new BasicNameValuePair("mi_userid", String.valueOf(uid)));
		params.add(new BasicNameValuePair("session", session));
	}

	public long getUserId()
	{
		return uid;
	}

	public void setUserId(long uid)
	{
		this.uid = uid;
	}

	public String getSession()
	{
		return session;
	}

	public void setSession(String session)
	{
		this.session = session;
	}
}
