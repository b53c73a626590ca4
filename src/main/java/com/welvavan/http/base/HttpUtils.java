/*
 * Fetches a URL's whole body on the calling thread with HttpURLConnection. Any non-200 status or
 * I/O error becomes a null result, so callers test one value instead of catching exceptions.
 */
package com.welvavan.http.base;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Blocking fetches, for worker threads.
 */
public class HttpUtils {

	/**
	 * Used for both the connect timeout and the read timeout, so connecting and each read may wait
	 * up to 15 seconds before the IOException path returns null.
	 */
	private static final int TIMEOUT_MS = 15000;

	/** The body at url (headers may be null), or null when it cannot be had. */
	public static byte[] download(String url, Map<String, String> headers) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(TIMEOUT_MS);
			connection.setReadTimeout(TIMEOUT_MS);
			if (headers != null) {
				for (Map.Entry<String, String> header : headers.entrySet()) {
					connection.addRequestProperty(header.getKey(), header.getValue());
				}
			}
			// Any status other than 200, such as 204 or 404, yields null, so an empty array can
			// only mean a 200 with an empty body.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			in.close();
			return out.toByteArray();
		} catch (IOException e) {
			return null;
		} finally {
			// Runs on success, on the null return and on exception alike, so every path releases
			// the connection.
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
