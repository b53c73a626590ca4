/*
 * Sends the set of photo ids to the photo destroy endpoint as one comma-joined form parameter. It
 * then copies the reply's msg and code into the HttpResult. Because the ids sit in a HashSet,
 * duplicates collapse and the join follows the set's iteration order.
 */
package com.welvavan.http.profile;

import com.welvavan.http.base.ApiRequest;
import com.welvavan.http.base.HttpResult;
import com.welvavan.module.ApiUrl;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class PhotoDeleteRequest extends ApiRequest
{
	private Set<String> photoIds;

	public PhotoDeleteRequest()
	{
		super();
		photoIds = new HashSet<>();
	}

	@Override
	public String buildUrl()
	{
		String szUrl =
				String.format(Locale.getDefault(), ApiUrl.USER_PHOTO_DESTROY_URL);

		return szUrl;
	}

	@Override
	public void parseResponse(HttpResult response, JSONObject json) throws JSONException
	{
		response.setData(json.optString("msg"));
		response.setCode(json.optInt("code", 0));
	}

	@Override
	public void appendParams(List<NameValuePair> nvps)
	{
		String szImage = "";
		for (String id : photoIds)
		{
			// Each id gets a trailing comma: ids a and b give "a,b," or "b,a,", and an empty set
			// sends "".
			szImage += id + ",";
		}
		nvps.add(new BasicNameValuePair("photo_ids", (szImage)));
	}

	public Set<String> getPhotoIds()
	{
		return photoIds;
	}

	public void setPhotoIds(Set<String> ids)
	{
		// Keeps the caller's set itself, so a later setId clears and refills that same set.
		photoIds = ids;
	}

	public void setId(String id)
	{
		// Drops any earlier ids so the request deletes just this one photo.
		photoIds.clear();
		photoIds.add(id);
	}
}
