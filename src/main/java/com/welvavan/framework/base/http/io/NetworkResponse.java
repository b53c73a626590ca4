package com.welvavan.framework.base.http.io;

import java.util.Collections;
import java.util.Map;

/**
 * What the network returned for a request: status, body and headers.
 */
public class NetworkResponse
{

	public final int statusCode;

	public final byte[] data;

	public final Map<String, String> headers;

	/** true when the server answered 304 and data is the cached body */
	public final boolean notModified;

	public NetworkResponse(int statusCode, byte[] data, Map<String, String> headers, boolean notModified)
	{
		this.statusCode = statusCode;
		this.data = data;
		this.headers = headers == null ? Collections.<String, String> emptyMap() : headers;
		this.notModified = notModified;
	}

	public NetworkResponse(byte[] data)
	{
		this(200, data, null, false);
	}

}
