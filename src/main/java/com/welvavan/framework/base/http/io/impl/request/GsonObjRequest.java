/*
 * Turns a JSON reply into an object of the given class. The body is decoded with the charset named
 * in the reply's Content-Type (UTF-8 when none is named), parsed by Json, and handed to the
 * listener along with a cache entry built from the reply's headers.
 */
package com.welvavan.framework.base.http.io.impl.request;

import com.welvavan.framework.base.http.io.NetworkResponse;
import com.welvavan.framework.base.http.io.Request;
import com.welvavan.framework.base.http.io.Response;
import com.welvavan.framework.base.http.toolbox.HttpHeaderParser;
import com.welvavan.framework.base.http.toolbox.error.ParseError;
import com.welvavan.framework.base.json.Json;

/**
 * A request whose JSON reply is read into an object of the given class (keys = field names).
 */
public class GsonObjRequest<T> extends Request<T>
{

	private final Class<T> mClazz;
	private final Response.Listener<T> mListener;

	public GsonObjRequest(int method, String url, Class<T> clazz, Response.Listener<T> listener,
			Response.ErrorListener errorListener)
	{
		super(method, url, errorListener);
		mClazz = clazz;
		mListener = listener;
	}

	@Override
	public Response<T> parseNetworkResponse(NetworkResponse response)
	{
		try
		{
			String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
			return Response.success(Json.parseJsonObject(json, mClazz), HttpHeaderParser.parseCacheHeaders(response));
		}
		catch (Exception e)
		{
			return Response.error(new ParseError(e));
		}
	}

	@Override
	public void deliverResponse(T response)
	{
		// With no listener the request still runs, but its result is dropped.
		if (mListener != null)
		{
			mListener.onResponse(response);
		}
	}

}
