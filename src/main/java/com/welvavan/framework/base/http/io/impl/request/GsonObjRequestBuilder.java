/*
 * Collects a URL, query parameters and two listeners, then execute builds a GET GsonObjRequest
 * from them and adds it to the queue. Each setter returns the builder, so calls can be chained.
 * Any setter may be skipped, which leaves that value null when execute runs.
 */
package com.welvavan.framework.base.http.io.impl.request;

import com.welvavan.framework.base.http.dispatcher.RequestQueue;
import com.welvavan.framework.base.http.io.Request;
import com.welvavan.framework.base.http.io.Response;
import com.welvavan.framework.http.HttpMgr;

import java.util.Map;

/**
 * Builds and sends a GET whose JSON reply is read into an object of the given class.
 */
public class GsonObjRequestBuilder<T>
{

	private final RequestQueue mQueue;
	private final String mUrl;
	private final Class<T> mClazz;
	private Map<String, String> mParams;
	private Response.Listener<T> mSuccListener;
	private Response.ErrorListener mErrListener;

	public GsonObjRequestBuilder(RequestQueue queue, String url, Class<T> clazz)
	{
		mQueue = queue;
		mUrl = url;
		mClazz = clazz;
	}

	/** query parameters */
	public GsonObjRequestBuilder<T> setParams(Map<String, String> params)
	{
		mParams = params;
		return this;
	}

	public GsonObjRequestBuilder<T> setSuccListener(Response.Listener<T> listener)
	{
		mSuccListener = listener;
		return this;
	}

	public GsonObjRequestBuilder<T> setErrListener(Response.ErrorListener listener)
	{
		mErrListener = listener;
		return this;
	}

	public GsonObjRequest<T> execute()
	{
		// HttpMgr joins the parameters onto the URL. A null mParams is passed through as it is.
		GsonObjRequest<T> request = new GsonObjRequest<T>(Request.Method.GET, HttpMgr.getInstance().buildUrl(mUrl, mParams, true), mClazz,
				mSuccListener, mErrListener);
		// Caching is turned off for these requests, whatever cache entry the reply's headers would
		// allow.
		request.setShouldCache(false);
		mQueue.add(request);
		// The request is returned so the caller can cancel it later.
		return request;
	}

}
