/*
 * Counts retries and grows the timeout after each failure. Once more retries are asked for than
 * allowed, the error is rethrown. With the defaults, the first try waits 10000 ms and the single
 * retry waits 20000 ms.
 */
package com.welvavan.framework.base.http.toolbox.retrypolicy;

import com.welvavan.framework.base.http.toolbox.error.VolleyError;

/**
 * A fixed number of retries; each one waits longer by the backoff multiplier.
 */
public class DefaultRetryPolicy implements RetryPolicy
{

	public static final int DEFAULT_TIMEOUT_MS = 10000;
	public static final int DEFAULT_MAX_RETRIES = 1;
	public static final float DEFAULT_BACKOFF_MULT = 1f;

	private int mCurrentTimeoutMs;
	private int mCurrentRetryCount;
	private final int mMaxNumRetries;
	private final float mBackoffMultiplier;

	public DefaultRetryPolicy()
	{
		this(DEFAULT_TIMEOUT_MS, DEFAULT_MAX_RETRIES, DEFAULT_BACKOFF_MULT);
	}

	public DefaultRetryPolicy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier)
	{
		mCurrentTimeoutMs = initialTimeoutMs;
		mMaxNumRetries = maxNumRetries;
		mBackoffMultiplier = backoffMultiplier;
	}

	@Override
	public int getCurrentTimeout()
	{
		return mCurrentTimeoutMs;
	}

	@Override
	public int getCurrentRetryCount()
	{
		return mCurrentRetryCount;
	}

	@Override
	public void retry(VolleyError error) throws VolleyError
	{
		mCurrentRetryCount++;
		// The timeout grows even on the call that then throws. With multiplier 1 it doubles: 10000
		// becomes 20000.
		mCurrentTimeoutMs += (int) (mCurrentTimeoutMs * mBackoffMultiplier);
		// With at most one retry, the first call passes with count 1. The second call throws with
		// count 2.
		if (mCurrentRetryCount > mMaxNumRetries)
		{
			throw error;
		}
	}

}
