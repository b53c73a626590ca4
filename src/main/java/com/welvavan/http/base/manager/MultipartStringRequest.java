/*
 * Acts as a string request whose body can come from a multipart entity supplied by the caller.
 * When the entity is set, both the body and its content type come from it; when it is null, both
 * fall back to the inherited string-request behaviour.
 */
package com.welvavan.http.base.manager;

import com.welvavan.framework.base.http.io.Response;
import com.welvavan.framework.base.http.io.impl.request.StringRequest;
import com.welvavan.framework.base.http.toolbox.error.AuthFailureError;

import org.apache.http.HttpEntity;
import org.apache.http.entity.mime.MultipartEntity;

public class MultipartStringRequest extends StringRequest {

	private MultipartEntity entity;

	public MultipartStringRequest(int method, String url, MultipartEntity entity, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
		this.entity = entity;
	}

	@Override
	public String getBodyContentType() {
		// The multipart content type includes its boundary, so the header and the body must come
		// from the same entity.
		return entity != null ? entity.getContentType().getValue() : super.getBodyContentType();
	}

	@Override
	public HttpEntity getBody() throws AuthFailureError {
		return entity == null ? super.getBody() : entity;
	}
}
