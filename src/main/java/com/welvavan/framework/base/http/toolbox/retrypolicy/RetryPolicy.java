package com.welvavan.framework.base.http.toolbox.retrypolicy;

import com.welvavan.framework.base.http.toolbox.error.VolleyError;

/**
 * Timeout and retry rule of a request.
 */
public interface RetryPolicy
{

	int getCurrentTimeout();

	int getCurrentRetryCount();

	/**
	 * Prepares the next attempt, or throws the error when no attempt is left.
	 */
	void retry(VolleyError error) throws VolleyError;

}
