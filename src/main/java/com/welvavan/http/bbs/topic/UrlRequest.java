/*
 * Fetches from ApiUrl.PATCHA_URL with no parameters. It stores the reply's url value, in whatever
 * JSON type it has, as the HttpResult data.
 */
package com.welvavan.http.bbs.topic;

import com.welvavan.http.base.ApiRequest;
import com.welvavan.http.base.HttpResult;
import com.welvavan.module.ApiUrl;

import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class UrlRequest extends ApiRequest {

	@Override
	public String getUrl() {
		return String.format(Locale.getDefault(), ApiUrl.PATCHA_URL);
	}

	@Override
	public void parseResponse(HttpResult response, JSONObject json) throws JSONException {
		// opt returns null when url is absent, so the stored data can be null.
		response.setData(json.opt("url"));
	}

	@Override
	public void addParams(List<NameValuePair> nvps) {
	}

}
