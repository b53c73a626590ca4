package com.welvavan.framework.base.http.toolbox.error;

import com.welvavan.framework.base.http.io.NetworkResponse;

/**
 * Error: the connection or the read timed out.
 */
public class TimeoutError extends VolleyError
{

	public TimeoutError()
	{
	}

	public TimeoutError(NetworkResponse response)
	{
		super(response);
	}

	public TimeoutError(Throwable cause)
	{
		super(cause);
	}

}
