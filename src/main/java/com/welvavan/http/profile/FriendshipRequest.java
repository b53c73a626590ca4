/*
 * Asks the friendship check endpoint about one user id and reduces the reply to a flag.
 * parseResponse keeps the raw friendship integer and sets friendshipFlag only when it is 1 or 2.
 * isFriend and getFriendship hold reply values only after parseResponse has run.
 */
package com.welvavan.http.profile;

import com.welvavan.http.base.ApiRequest;
import com.welvavan.http.base.HttpResult;
import com.welvavan.module.ApiUrl;

import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendshipRequest extends ApiRequest
{
	private long userId;
	private boolean friendshipFlag;
	private int friendship;

	@Override
	public String buildUrl()
	{
		String szUrl = String.format(Locale.getDefault(), "%s?user_id=%d", ApiUrl.FRIENDSHIP_CHECK_URL, userId);
		return szUrl;
	}

	@Override
	public void parseResponse(HttpResult response, JSONObject json) throws JSONException
	{
		// optInt yields 0 when the key is missing or not numeric, so such a reply counts as not a
		// friend.
		friendship = json.optInt("friendship");
		if (1 == friendship || 2 == friendship)
		{
			friendshipFlag = true;
		}
		else
		{
			friendshipFlag = false;
		}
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

	public boolean isFriend()
	{
		return friendshipFlag;
	}

	public int getFriendship()
	{
		return friendship;
	}
}
