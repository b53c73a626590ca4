/*
 * Checks sign-in state for a user in a category. The ids go into the query string of
 * ApiUrl.SIGNIN_CHECK_URL, parseResponse stores the reply's signin flag in signedIn, and
 * isSignedIn then reports that flag.
 */
package com.welvavan.http.bbs.category;

import com.welvavan.http.base.ApiRequest;
import com.welvavan.http.base.HttpResult;
import com.welvavan.module.ApiUrl;

import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class SignInStatusRequest extends ApiRequest {

	private long userId;

	private long categoryId;

	/**
	 * Stays false until a reply is parsed or setSignedIn overrides it.
	 */
	private boolean signedIn = false;

	@Override
	public String getUrl() {
		String szUrl = String.format(Locale.getDefault(), "%s?user_id=%d&cat_id=%d", ApiUrl.SIGNIN_CHECK_URL, userId, categoryId);
		return szUrl;
	}

	@Override
	public void parseResponse(HttpResult response, JSONObject json) throws JSONException {
		// Only an integer 1 counts as signed in; a missing key reads as 0 and so gives false.
		this.signedIn = (json.optInt("signin") == 1);
	}

	@Override
	public void addParams(List<NameValuePair> nvps) {
	}

	public void setUserId(long user_id) {
		this.userId = user_id;
	}

	public void setCatId(long cat_id) {
		this.categoryId = cat_id;
	}

	public boolean isSignedIn() {
		return signedIn;
	}

	public void setSignedIn(boolean signin) {
		this.signedIn = signin;
	}

}
