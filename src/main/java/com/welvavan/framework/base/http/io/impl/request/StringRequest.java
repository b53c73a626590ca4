/*
 * Sends a request and delivers its reply body as text. A POST takes its form fields from the map
 * given to setParams, and getParams hands that map to the base request. The text is decoded with
 * the charset from Content-Type, or UTF-8 when none is named.
 */
package com.welvavan.framework.base.http.io.impl.request;

import com.welvavan.framework.base.http.io.NetworkResponse;
import com.welvavan.framework.base.http.io.Request;
import com.welvavan.framework.base.http.io.Response;
import com.welvavan.framework.base.http.toolbox.HttpHeaderParser;
import com.welvavan.framework.base.http.toolbox.error.ParseError;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * A request whose reply is text; a POST sends the form fields given by setParams.
 */
public class StringRequest extends Request<String>
{

	private final Response.Listener<String> mListener;
	private Map<String, String> mParams;

	public StringRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener)
	{
		super(method, url, errorListener);
		mListener = listener;
	}

	/**
	 * Returns this request so it can be chained straight into a queue add.
	 */
	public StringRequest setParams(Map<String, String> params)
	{
		mParams = params;
		return this;
	}

	@Override
	protected Map<String, String> getParams()
	{
		// Stays null until setParams is called.
		return mParams;
	}

	@Override
	public Response<String> parseNetworkResponse(NetworkResponse response)
	{
		try
		{
			// For example, "text/plain; charset=ISO-8859-1" makes the bytes decode as ISO-8859-1.
			String text = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
			return Response.success(text, HttpHeaderParser.parseCacheHeaders(response));
		}
		catch (UnsupportedEncodingException e)
		{
			return Response.error(new ParseError(e));
		}
	}

	@Override
	public void deliverResponse(String response)
	{
		// With no listener the reply is dropped.
		if (mListener != null)
		{
			mListener.onResponse(response);
		}
	}

}
