package com.welvavan.http.base;

/**
 * Told of an ApiRequest: onSuccess when it goes out, then onFinish with the parsed reply, or
 * onFailure when no reply could be had or read.
 */
public interface HttpResultListener {

	void onSuccess(HttpResult response);

	void onFailure(HttpResult response);

	void onFinish(HttpResult response);
}
