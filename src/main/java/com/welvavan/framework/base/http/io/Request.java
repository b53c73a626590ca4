package com.welvavan.framework.base.http.io;

import android.os.SystemClock;

import com.welvavan.framework.base.http.datasource.cache.Cache;
import com.welvavan.framework.base.http.dispatcher.RequestQueue;
import com.welvavan.framework.base.http.toolbox.error.AuthFailureError;
import com.welvavan.framework.base.http.toolbox.error.VolleyError;
import com.welvavan.framework.base.http.toolbox.retrypolicy.DefaultRetryPolicy;
import com.welvavan.framework.base.http.toolbox.retrypolicy.RetryPolicy;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

/**
 * One HTTP request: its method, URL and body, how its reply is parsed, and whom the result or
 * the error is delivered to. The body is an HttpEntity: by default the form of getParams().
 */
public abstract class Request<T> implements Comparable<Request<T>>
{

	public interface Method
	{
		int GET = 0;
		int POST = 1;
	}

	/** least time between two progress reports */
	private static final long PROGRESS_INTERVAL_MS = 100;

	private final int mMethod;
	private final String mUrl;
	private final Response.ErrorListener mErrorListener;
	private Response.ProgressListener mProgressListener;
	private Response.CancelListener mCancelListener;
	private RequestQueue mRequestQueue;
	private int mSequence;
	private boolean mShouldCache = true;
	private volatile boolean mCanceled;
	private boolean mResponseDelivered;
	private RetryPolicy mRetryPolicy = new DefaultRetryPolicy();
	private Cache.Entry mCacheEntry;
	private long mLastProgress;

	public Request(int method, String url, Response.ErrorListener listener)
	{
		mMethod = method;
		mUrl = url;
		mErrorListener = listener;
	}

	public int getMethod()
	{
		return mMethod;
	}

	public String getUrl()
	{
		return mUrl;
	}

	public String getCacheKey()
	{
		return mUrl;
	}

	public Request<?> setRetryPolicy(RetryPolicy retryPolicy)
	{
		mRetryPolicy = retryPolicy;
		return this;
	}

	public RetryPolicy getRetryPolicy()
	{
		return mRetryPolicy;
	}

	public int getTimeoutMs()
	{
		return mRetryPolicy.getCurrentTimeout();
	}

	public Request<?> setShouldCache(boolean shouldCache)
	{
		mShouldCache = shouldCache;
		return this;
	}

	/** Only GET replies are cached. */
	public boolean shouldCache()
	{
		return mShouldCache && mMethod == Method.GET;
	}

	public void setCacheEntry(Cache.Entry entry)
	{
		mCacheEntry = entry;
	}

	public Cache.Entry getCacheEntry()
	{
		return mCacheEntry;
	}

	public Request<?> setProgressListener(Response.ProgressListener listener)
	{
		mProgressListener = listener;
		return this;
	}

	public Request<?> setCancelListener(Response.CancelListener listener)
	{
		mCancelListener = listener;
		return this;
	}

	/** Nothing is delivered after this; the cancel listener is told once. */
	public void cancel()
	{
		if (!mCanceled)
		{
			mCanceled = true;
			if (mCancelListener != null)
			{
				mCancelListener.onCancel();
			}
		}
	}

	public boolean isCanceled()
	{
		return mCanceled;
	}

	public void setRequestQueue(RequestQueue requestQueue)
	{
		mRequestQueue = requestQueue;
	}

	public void setSequence(int sequence)
	{
		mSequence = sequence;
	}

	public void finish()
	{
		if (mRequestQueue != null)
		{
			mRequestQueue.finish(this);
		}
	}

	public void markDelivered()
	{
		mResponseDelivered = true;
	}

	public boolean hasHadResponseDelivered()
	{
		return mResponseDelivered;
	}

	public Map<String, String> getHeaders() throws AuthFailureError
	{
		return Collections.emptyMap();
	}

	/** The form fields of a POST, or null. */
	protected Map<String, String> getParams() throws AuthFailureError
	{
		return null;
	}

	public String getBodyContentType()
	{
		return "application/x-www-form-urlencoded; charset=UTF-8";
	}

	/** The body to send, or null for none. */
	public HttpEntity getBody() throws AuthFailureError
	{
		Map<String, String> params = getParams();
		if (params == null || params.isEmpty())
		{
			return null;
		}
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		for (Map.Entry<String, String> entry : params.entrySet())
		{
			if (entry.getValue() != null)
			{
				pairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
			}
		}
		return new UrlEncodedFormEntity(pairs, StandardCharsets.UTF_8);
	}

	/** Reads the body of a 2xx reply on the network thread, reporting progress to the listener. */
	public byte[] readBody(HttpResponse response) throws IOException
	{
		HttpEntity entity = response.getEntity();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		InputStream in = entity.getContent();
		if (in == null)
		{
			return out.toByteArray();
		}
		try
		{
			long total = entity.getContentLength();
			long start = SystemClock.elapsedRealtime();
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) != -1)
			{
				out.write(buffer, 0, count);
				reportProgress(total, out.size(), out.size(), start, false);
			}
			reportProgress(total, out.size(), out.size(), start, true);
			return out.toByteArray();
		}
		finally
		{
			in.close();
		}
	}

	/**
	 * Reports progress to the listener, at most every PROGRESS_INTERVAL_MS and at the end; the
	 * speed is of the bytes moved since startMs, in bytes per second.
	 */
	protected void reportProgress(long total, long progress, long moved, long startMs, boolean end)
	{
		long now = SystemClock.elapsedRealtime();
		if (mProgressListener != null && (end || now - mLastProgress >= PROGRESS_INTERVAL_MS))
		{
			mLastProgress = now;
			postProgress(total, progress, speed(moved, now - startMs));
		}
	}

	private static float speed(long bytes, long millis)
	{
		return millis <= 0 ? bytes : bytes * 1000f / millis;
	}

	/** Hands a progress report to the main thread. */
	private void postProgress(long total, long progress, float speed)
	{
		if (mRequestQueue != null)
		{
			mRequestQueue.getDelivery().postProgress(this, total, progress, speed);
		}
		else
		{
			deliverProgress(total, progress, speed);
		}
	}

	public void deliverProgress(long total, long progress, float speed)
	{
		if (mProgressListener != null)
		{
			mProgressListener.onProgress(mUrl, total, progress, speed);
		}
	}

	/** Turns the network reply into the result, on the network thread. */
	public abstract Response<T> parseNetworkResponse(NetworkResponse response);

	public VolleyError parseNetworkError(VolleyError error)
	{
		return error;
	}

	/** Hands the result to its listener, on the main thread. */
	public abstract void deliverResponse(T response);

	public void deliverError(VolleyError error)
	{
		if (mErrorListener != null)
		{
			mErrorListener.onErrorResponse(error);
		}
	}

	@Override
	public int compareTo(Request<T> other)
	{
		return mSequence - other.mSequence;
	}

	@Override
	public String toString()
	{
		return (mCanceled ? "[X] " : "[ ] ") + mUrl + " " + mSequence;
	}

}
