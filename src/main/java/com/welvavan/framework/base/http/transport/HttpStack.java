package com.welvavan.framework.base.http.transport;

import com.welvavan.framework.base.http.io.Request;
import com.welvavan.framework.base.http.toolbox.error.AuthFailureError;

import java.io.IOException;
import java.util.Map;

import org.apache.http.HttpResponse;

/**
 * Sends one request and returns the reply, whose entity streams the body.
 */
public interface HttpStack
{

	HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders)
			throws IOException, AuthFailureError;

}
