package com.welvavan.framework.base.http.io;

import com.welvavan.framework.base.http.datasource.cache.Cache;
import com.welvavan.framework.base.http.toolbox.error.VolleyError;

/**
 * The parsed result of a request, or its error, and the listeners that receive them.
 */
public class Response<T>
{

	/** Receives the parsed result, on the main thread. */
	public interface Listener<T>
	{
		void onResponse(T response);
	}

	/** Receives the error a request ended with, on the main thread. */
	public interface ErrorListener
	{
		void onErrorResponse(VolleyError error);
	}

	/** Progress of a body being sent or received; speed in bytes per second. */
	public interface ProgressListener
	{
		void onProgress(String url, long total, long progress, float speed);
	}

	/** Told when a request is cancelled. */
	public interface CancelListener
	{
		void onCancel();
	}

	public final T result;

	/** what to store in the cache, or null */
	public final Cache.Entry cacheEntry;

	public final VolleyError error;

	private Response(T result, Cache.Entry cacheEntry, VolleyError error)
	{
		this.result = result;
		this.cacheEntry = cacheEntry;
		this.error = error;
	}

	public static <T> Response<T> success(T result, Cache.Entry cacheEntry)
	{
		return new Response<T>(result, cacheEntry, null);
	}

	public static <T> Response<T> error(VolleyError error)
	{
		return new Response<T>(null, null, error);
	}

	public boolean isSuccess()
	{
		return error == null;
	}

}
