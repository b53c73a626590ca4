package com.welvavan.framework.base.http.toolbox.error;

import com.welvavan.framework.base.http.io.NetworkResponse;

/**
 * Error: the server refused the request (401/403), or a body could not be built.
 */
public class AuthFailureError extends VolleyError
{

	public AuthFailureError()
	{
	}

	public AuthFailureError(NetworkResponse response)
	{
		super(response);
	}

	public AuthFailureError(Throwable cause)
	{
		super(cause);
	}

}
