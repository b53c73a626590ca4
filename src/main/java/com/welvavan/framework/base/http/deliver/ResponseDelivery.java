package com.welvavan.framework.base.http.deliver;

import com.welvavan.framework.base.http.io.Request;
import com.welvavan.framework.base.http.io.Response;
import com.welvavan.framework.base.http.toolbox.error.VolleyError;

/**
 * Hands results, errors and progress of requests to their listeners.
 */
public interface ResponseDelivery
{

	void postResponse(Request<?> request, Response<?> response);

	void postError(Request<?> request, VolleyError error);

	void postProgress(Request<?> request, long total, long progress, float speed);

}
