package com.welvavan.framework.base.http.transport;

import com.welvavan.framework.base.http.io.NetworkResponse;
import com.welvavan.framework.base.http.io.Request;
import com.welvavan.framework.base.http.toolbox.error.VolleyError;

/**
 * Carries out a request over the network, retries included.
 */
public interface Network
{

	NetworkResponse performRequest(Request<?> request) throws VolleyError;

}
