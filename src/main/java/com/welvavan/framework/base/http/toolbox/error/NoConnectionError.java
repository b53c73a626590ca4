package com.welvavan.framework.base.http.toolbox.error;

import com.welvavan.framework.base.http.io.NetworkResponse;

/**
 * Error: no connection to the host could be made.
 */
public class NoConnectionError extends NetworkError
{

	public NoConnectionError()
	{
	}

	public NoConnectionError(NetworkResponse response)
	{
		super(response);
	}

	public NoConnectionError(Throwable cause)
	{
		super(cause);
	}

}
