package com.welvavan.http.base;

import com.welvavan.framework.base.http.io.Response;
import com.welvavan.framework.base.http.toolbox.error.VolleyError;
import com.welvavan.framework.http.HttpMgr;
import com.welvavan.module.ApiUrl;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One call of the board's backend. A subclass names its URL and form fields through one of
 * three pairs of hooks (getUrl/addParams, getUrl/buildParams, buildUrl/appendParams: each default
 * hands on to the next spelling) and reads the JSON reply in parseResponse. The request is a GET
 * without form fields, else a form POST; its query carries the common parameters. The listener
 * hears onSuccess as it goes out, then onFinish or onFailure on the main thread.
 */
public abstract class ApiRequest implements Response.Listener<String>, Response.ErrorListener {

	public static final String HOST = ApiUrl.FLOOR_HOST;

	public static final String SERVER_HOST = ApiUrl.FLOOR_HOST;

	public static final String URL_SUFFIX = "/ANDROID/2.0";

	private int requestType;
	private HttpResultListener listener;
	private HttpResult result;

	public String getUrl() {
		return buildUrl();
	}

	public String buildUrl() {
		return null;
	}

	public void addParams(List<NameValuePair> params) {
		buildParams(params);
	}

	public void buildParams(List<NameValuePair> params) {
		appendParams(params);
	}

	public void appendParams(List<NameValuePair> params) {
	}

	public abstract void parseResponse(HttpResult result, JSONObject json) throws JSONException;

	public void setRequestType(int requestType) {
		this.requestType = requestType;
	}

	public int getRequestType() {
		return requestType;
	}

	public void setListener(HttpResultListener listener) {
		this.listener = listener;
	}

	public void setCallback(HttpResultListener listener) {
		this.listener = listener;
	}

	public void execute() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		addParams(params);
		String url = buildRequestUrl(getUrl());
		onRequestStart();
		if (params.isEmpty()) {
			HttpMgr.getInstance().performStringRequest(url, null, this, this, false, false);
		} else {
			Map<String, String> form = new LinkedHashMap<String, String>();
			for (NameValuePair param : params) {
				form.put(param.getName(), param.getValue() == null ? "" : param.getValue());
			}
			HttpMgr.getInstance().performPostStringRequest(url, null, form, this, this, false, false);
		}
	}

	public void upload() {
		execute();
	}

	/** url with the common parameters added to its query */
	protected String buildRequestUrl(String url) {
		return HttpMgr.getInstance().buildUrl(url, null, true);
	}

	/** Starts a new result and tells the listener that the request goes out. */
	protected void onRequestStart() {
		result = new HttpResult(requestType);
		if (listener != null) {
			listener.onSuccess(result);
		}
	}

	protected void onRequestError() {
		if (listener != null) {
			listener.onFailure(result);
		}
	}

	@Override
	public void onResponse(String response) {
		try {
			JSONObject json = new JSONObject(response);
			result.setStatus(json.optInt("status"));
			result.setErrorMsg(json.optString("msg"));
			result.setErrorCode(json.optInt("code"));
			parseResponse(result, json);
		} catch (Exception e) {
			onRequestError();
			return;
		}
		if (listener != null) {
			listener.onFinish(result);
		}
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		onRequestError();
	}
}
