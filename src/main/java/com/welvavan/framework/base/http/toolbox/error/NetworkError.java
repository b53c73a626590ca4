package com.welvavan.framework.base.http.toolbox.error;

import com.welvavan.framework.base.http.io.NetworkResponse;

/**
 * Error: the connection broke or the reply could not be read.
 */
public class NetworkError extends VolleyError
{

	public NetworkError()
	{
	}

	public NetworkError(NetworkResponse response)
	{
		super(response);
	}

	public NetworkError(Throwable cause)
	{
		super(cause);
	}

}
