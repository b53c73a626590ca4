package com.welvavan.framework.base.http.toolbox.error;

import com.welvavan.framework.base.http.io.NetworkResponse;

/**
 * Error: the server answered with an error status.
 */
public class ServerError extends VolleyError
{

	public ServerError()
	{
	}

	public ServerError(NetworkResponse response)
	{
		super(response);
	}

	public ServerError(Throwable cause)
	{
		super(cause);
	}

}
