package com.welvavan.framework.base.http.toolbox.error;

import com.welvavan.framework.base.http.io.NetworkResponse;

/**
 * Error: the reply could not be parsed into the request's result.
 */
public class ParseError extends VolleyError
{

	public ParseError()
	{
	}

	public ParseError(NetworkResponse response)
	{
		super(response);
	}

	public ParseError(Throwable cause)
	{
		super(cause);
	}

}
