package com.welvavan.framework.base.http.toolbox.error;

/**
 * Error codes kept in a download record. A download that failed with a restart code cannot be
 * resumed: its partial file is to be thrown away and the download run again from the start.
 */
public class ErrorCode
{

	public static final int NO_CONNECTION = 1;
	public static final int NETWORK = 2;
	public static final int TIMEOUT = 3;
	/** the server answered with an error status */
	public static final int SERVER = 4;
	/** the local file could not be written */
	public static final int FILE = 5;
	/** the server sent the whole file again when asked for its rest */
	public static final int RANGE = 6;

	public static boolean isRestart(int code)
	{
		return code == SERVER || code == FILE || code == RANGE;
	}

	public static int of(VolleyError error)
	{
		if (error instanceof NoConnectionError)
		{
			return NO_CONNECTION;
		}
		if (error instanceof TimeoutError)
		{
			return TIMEOUT;
		}
		if (error instanceof ServerError || error instanceof AuthFailureError)
		{
			return SERVER;
		}
		if (error instanceof NetworkError)
		{
			return NETWORK;
		}
		return FILE;
	}

}
