package com.welvavan.framework.base.http.toolbox.error;

import com.welvavan.framework.base.http.io.NetworkResponse;

/**
 * Base of every error a request can end with; the kinds below tell the causes apart.
 */
public class VolleyError extends Exception
{

	public final NetworkResponse networkResponse;

	public VolleyError()
	{
		networkResponse = null;
	}

	public VolleyError(NetworkResponse response)
	{
		networkResponse = response;
	}

	public VolleyError(String message)
	{
		super(message);
		networkResponse = null;
	}

	public VolleyError(Throwable cause)
	{
		super(cause);
		networkResponse = null;
	}

}
