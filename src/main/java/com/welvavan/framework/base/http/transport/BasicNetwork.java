/*
 * Performs a request over the HTTP stack, retrying in a loop until it returns a response or
 * throws. Conditional headers come from the request's cache entry. A 304 reuses the cached body.
 * Other non-2xx statuses become errors, with 401 and 403 retried. Timeouts are retried under the
 * request's RetryPolicy, and other I/O failures become connection or network errors.
 */
package com.welvavan.framework.base.http.transport;

import com.welvavan.framework.base.http.datasource.cache.Cache;
import com.welvavan.framework.base.http.io.NetworkResponse;
import com.welvavan.framework.base.http.io.Request;
import com.welvavan.framework.base.http.toolbox.HttpLog;
import com.welvavan.framework.base.http.toolbox.error.AuthFailureError;
import com.welvavan.framework.base.http.toolbox.error.NetworkError;
import com.welvavan.framework.base.http.toolbox.error.NoConnectionError;
import com.welvavan.framework.base.http.toolbox.error.ServerError;
import com.welvavan.framework.base.http.toolbox.error.TimeoutError;
import com.welvavan.framework.base.http.toolbox.error.VolleyError;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.utils.DateUtils;
import org.apache.http.util.EntityUtils;

/**
 * A Network over an HttpStack: asks the server whether a cached reply still holds, reads the
 * body, turns failures into VolleyErrors and retries as the request's RetryPolicy allows.
 */
public class BasicNetwork implements Network
{

	private final HttpStack mHttpStack;

	public BasicNetwork(HttpStack httpStack)
	{
		mHttpStack = httpStack;
	}

	@Override
	public NetworkResponse performRequest(Request<?> request) throws VolleyError
	{
		while (true)
		{
			HttpResponse httpResponse = null;
			try
			{
				httpResponse = mHttpStack.performRequest(request, cacheHeaders(request.getCacheEntry()));
				int status = httpResponse.getStatusLine().getStatusCode();
				// Case-insensitive, so later lookups such as "Date" or "Content-Type" match
				// however the server spells them.
				Map<String, String> headers = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
				for (Header header : httpResponse.getAllHeaders())
				{
					headers.put(header.getName(), header.getValue());
				}
				HttpEntity entity = httpResponse.getEntity();
				if (status == 304)
				{
					// The body is consumed so the connection is released.
					EntityUtils.consume(entity);
					Cache.Entry entry = request.getCacheEntry();
					// The cached bytes are returned instead of a body; this branch is the only one
					// that passes true.
					return new NetworkResponse(304, entry == null ? null : entry.data, headers, true);
				}
				if (status < 200 || status > 299)
				{
					// The error body is read here so the error can carry it.
					NetworkResponse response = new NetworkResponse(status, entity == null ? null
							: EntityUtils.toByteArray(entity), headers, false);
					if (status != 401 && status != 403)
					{
						// ServerError is not an IOException, so it leaves the loop without being
						// caught below.
						throw new ServerError(response);
					}
					// retry throws once the policy runs out; otherwise the loop sends the request
					// again.
					retry(request, new AuthFailureError(response));
					continue;
				}
				// The request reads the body itself, so DownloadRequest can stream it to a file
				// and return an empty array.
				byte[] data = entity == null ? new byte[0] : request.readBody(httpResponse);
				return new NetworkResponse(status, data, headers, false);
			}
			catch (SocketTimeoutException e)
			{
				retry(request, new TimeoutError(e));
			}
			catch (IOException e)
			{
				HttpLog.d("request " + request.getUrl() + " failed: " + e);
				// With no response yet, the host was never reached; a failure after the response
				// arrived is a broken transfer.
				if (httpResponse == null)
				{
					throw new NoConnectionError(e);
				}
				throw new NetworkError(e);
			}
		}
	}

	private static void retry(Request<?> request, VolleyError error) throws VolleyError
	{
		request.getRetryPolicy().retry(error);
		HttpLog.d("retry " + request.getUrl() + " after " + error);
	}

	private static Map<String, String> cacheHeaders(Cache.Entry entry)
	{
		Map<String, String> headers = new HashMap<String, String>();
		if (entry != null)
		{
			if (entry.etag != null)
			{
				headers.put("If-None-Match", entry.etag);
			}
			// 0 means the cache entry has no Last-Modified date, so the header is left out.
			if (entry.lastModified > 0)
			{
				// Formatted as an HTTP date, the form the server expects to compare.
				headers.put("If-Modified-Since", DateUtils.formatDate(new java.util.Date(entry.lastModified)));
			}
		}
		return headers;
	}

}
