/*
 * Builds a follow or unfollow request for one user. buildUrl puts user_id in the query string of
 * the follow endpoint when following is true, or of the unfollow endpoint otherwise. parseResponse
 * ignores the JSON and only posts MapEvent event 544. Callers set userId and following before the
 * URL is built.
 */
package com.welvavan.http.profile;

import com.welvavan.framework.base.notification.EventNotifyCenter;
import com.welvavan.http.base.ApiRequest;
import com.welvavan.http.base.HttpResult;
import com.welvavan.module.ApiUrl;
import com.welvavan.module.MapEvent;

import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class FollowUserRequest extends ApiRequest
{
	private long userId;
	private boolean following;

	@Override
	public String buildUrl()
	{
		String szUrl = String.format(Locale.getDefault(), "%s?user_id=%d", ApiUrl.FRIENDSHIP_FOLLOW_URL, userId);
		if(!following)
		{
			// Replaces the follow URL, so with following left at its default of false the request
			// unfollows.
			szUrl = String.format(Locale.getDefault(), "%s?user_id=%d", ApiUrl.FRIENDSHIP_UNFOLLOW_URL, userId);
		}
		return szUrl;
	}

	@Override
	public void parseResponse(HttpResult response, JSONObject json) throws JSONException
	{
		EventNotifyCenter.notifyEvent(MapEvent.class, 544);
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

	public boolean isFollowing()
	{
		return following;
	}

	public void setFollowing(boolean follow)
	{
		following = follow;
	}
}
