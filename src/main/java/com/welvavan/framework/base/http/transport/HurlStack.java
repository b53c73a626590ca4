/*
 * Turns one Request into an Apache HttpResponse over an HttpURLConnection. It merges the request's
 * headers with the extra ones, sets the timeouts, then either writes a POST body or sends a GET,
 * and wraps the status line, body stream and headers in a BasicHttpResponse. Any method other than
 * POST goes out as GET. The body is not read here: the entity's content is the connection's own
 * stream.
 */
package com.welvavan.framework.base.http.transport;

import com.welvavan.framework.base.http.io.Request;
import com.welvavan.framework.base.http.toolbox.error.AuthFailureError;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

/**
 * An HttpStack over java.net.HttpURLConnection (which follows the JVM's proxy settings).
 */
public class HurlStack implements HttpStack
{

	@Override
	public HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders)
			throws IOException, AuthFailureError
	{
		Map<String, String> headers = new HashMap<String, String>(request.getHeaders());
		// The extra headers go in last, so for a name present in both maps the additionalHeaders
		// value wins.
		headers.putAll(additionalHeaders);
		HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
		// The same timeout bounds connecting and each read; per HttpURLConnection, 0 means wait
		// forever.
		connection.setConnectTimeout(request.getTimeoutMs());
		connection.setReadTimeout(request.getTimeoutMs());
		connection.setUseCaches(false);
		connection.setDoInput(true);
		for (Map.Entry<String, String> header : headers.entrySet())
		{
			connection.addRequestProperty(header.getKey(), header.getValue());
		}
		if (request.getMethod() == Request.Method.POST)
		{
			connection.setRequestMethod("POST");
			HttpEntity body = request.getBody();
			connection.setDoOutput(true);
			connection.addRequestProperty("Content-Type", request.getBodyContentType());
			// A null body sends an empty POST of length 0. A negative content length, meaning
			// unknown, falls through to chunked mode.
			long length = body == null ? 0 : body.getContentLength();
			if (length >= 0)
			{
				connection.setFixedLengthStreamingMode(length);
			}
			else
			{
				// 0 asks HttpURLConnection for its default chunk size.
				connection.setChunkedStreamingMode(0);
			}
			OutputStream out = connection.getOutputStream();
			if (body != null)
			{
				body.writeTo(out);
			}
			out.close();
		}
		else
		{
			connection.setRequestMethod("GET");
		}
		int code = connection.getResponseCode();
		// HttpURLConnection gives -1 when the reply is not valid HTTP.
		if (code == -1)
		{
			throw new IOException("no response code from " + request.getUrl());
		}
		BasicHttpResponse response = new BasicHttpResponse(new BasicStatusLine(new ProtocolVersion("HTTP", 1, 1), code,
				connection.getResponseMessage()));
		BasicHttpEntity entity = new BasicHttpEntity();
		// From 400 up the body comes from the error stream, since getInputStream throws on such
		// codes; getErrorStream may be null when there is no body.
		InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
		entity.setContent(in);
		// getContentLengthLong gives -1 when the header is absent.
		entity.setContentLength(connection.getContentLengthLong());
		response.setEntity(entity);
		for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet())
		{
			// The status line comes under a null key, so it is skipped; only the first value of a
			// repeated header is kept.
			if (header.getKey() != null)
			{
				response.addHeader(new BasicHeader(header.getKey(), header.getValue().get(0)));
			}
		}
		return response;
	}

}
