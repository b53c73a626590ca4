/*
 * Reads a reply's headers to decide two things: how long the reply may be cached, and which
 * charset decodes its body. Header lookups go through the map of the NetworkResponse; BasicNetwork
 * builds that map case-insensitively.
 */
package com.welvavan.framework.base.http.toolbox;

import com.welvavan.framework.base.http.datasource.cache.Cache;
import com.welvavan.framework.base.http.io.NetworkResponse;

import java.util.Date;
import java.util.Map;

import org.apache.http.client.utils.DateUtils;

/**
 * Reads the cache rule and the charset of a reply from its headers.
 */
public class HttpHeaderParser
{

	/** The cache entry for a reply, or null when the server forbids storing it. */
	public static Cache.Entry parseCacheHeaders(NetworkResponse response)
	{
		Map<String, String> headers = response.headers;
		long now = System.currentTimeMillis();
		long serverDate = parseDate(headers.get("Date"));
		long expires = parseDate(headers.get("Expires"));
		long maxAge = -1;
		String cacheControl = headers.get("Cache-Control");
		if (cacheControl != null)
		{
			for (String token : cacheControl.split(","))
			{
				token = token.trim();
				// Either token stops caching entirely, even if a max-age is also present.
				if (token.equals("no-cache") || token.equals("no-store"))
				{
					return null;
				}
				if (token.startsWith("max-age="))
				{
					try
					{
						// A max-age that is not a number is ignored, and the Expires rule below is
						// tried instead.
						maxAge = Long.parseLong(token.substring(8));
					}
					catch (NumberFormatException e)
					{
					}
				}
			}
		}
		Cache.Entry entry = new Cache.Entry();
		entry.data = response.data;
		entry.etag = headers.get("ETag");
		entry.serverDate = serverDate;
		entry.lastModified = parseDate(headers.get("Last-Modified"));
		if (maxAge >= 0)
		{
			// For example, max-age=60 sets the expiry to now plus 60000 ms.
			entry.ttl = now + maxAge * 1000;
		}
		else if (serverDate > 0 && expires >= serverDate)
		{
			// Uses Expires minus Date, so a wrong device clock does not shift the lifetime. Date
			// 12:00:00 and Expires 12:05:00 give now plus 300000 ms.
			entry.ttl = now + (expires - serverDate);
		}
		else
		{
			// With no usable rule, the entry is stale as soon as it is stored.
			entry.ttl = now;
		}
		entry.responseHeaders = headers;
		return entry;
	}

	public static String parseCharset(Map<String, String> headers, String defaultCharset)
	{
		String contentType = headers.get("Content-Type");
		if (contentType != null)
		{
			for (String param : contentType.split(";"))
			{
				// "charset=GBK" splits into two pieces and matches. A parameter with no "=" or
				// more than one is skipped.
				String[] pair = param.trim().split("=");
				if (pair.length == 2 && pair[0].equalsIgnoreCase("charset"))
				{
					return pair[1];
				}
			}
		}
		return defaultCharset;
	}

	private static long parseDate(String value)
	{
		Date date = value == null ? null : DateUtils.parseDate(value);
		// Gives 0 for an absent header or one that DateUtils cannot parse.
		return date == null ? 0 : date.getTime();
	}

}
