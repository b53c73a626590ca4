package com.welvavan.http.base;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.HttpClientBuilder;

/**
 * Apache HttpClient for plain fetches; it follows the JVM's proxy settings.
 */
public class HttpFetcher {

	public static HttpClient getDefaultClient() {
		return HttpClientBuilder.create().useSystemProperties().build();
	}
}
