/*
 * Requests profile info for one user id through the user_id query parameter. It stores a
 * ProfileInfo built from the JSON as the result data when the response status is 1, and null
 * otherwise.
 */
package com.welvavan.http.profile;

import com.welvavan.data.profile.ProfileInfo;
import com.welvavan.http.base.ApiRequest;
import com.welvavan.http.base.HttpResult;
import com.welvavan.module.ApiUrl;

import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileInfoRequest extends ApiRequest
{
	private long userId;

	@Override
	public String buildUrl()
	{
		String szUrl = String.format(Locale.getDefault(), "%s?user_id=%d", ApiUrl.USER_INFO_URL, userId);
		return szUrl;
	}

	@Override
	public void parseResponse(HttpResult response, JSONObject json) throws JSONException
	{
		ProfileInfo data = null;
		if (response.getStatus() == 1)
		{
			// Only a successful reply reaches the ProfileInfo constructor, so failed replies are
			// never parsed as profiles.
			data = new ProfileInfo(json);
		}
		response.setData(data);
	}

	@Override
	public void appendParams(List<NameValuePair> nvps)
	{

	}

	public long getUserId()
	{
		return userId;
	}

	public void setUserId(long user_id)
	{
		userId = user_id;
	}
}
