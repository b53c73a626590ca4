/*
 * Sends a file as a multipart POST: the file is the part "file", and each entry of params is a
 * text part. The entity is wrapped so every chunk written to the connection is counted and
 * reported as progress. The reply is read as text through StringRequest.
 */
package com.welvavan.framework.base.http.io.impl.request;

import android.os.SystemClock;

import com.welvavan.framework.base.http.io.Response;

import java.io.File;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.HttpEntityWrapper;
import org.apache.http.entity.mime.MultipartEntityBuilder;

/**
 * Sends a file as the multipart field "file", with text fields beside it; the progress of the
 * sending goes to the progress listener. The reply is text.
 */
public class UploadRequest extends StringRequest
{

	private final HttpEntity mEntity;

	public UploadRequest(String url, File file, Map<String, String> params, Response.Listener<String> listener,
			Response.ErrorListener errorListener)
	{
		super(Method.POST, url, listener, errorListener);
		// The file is streamed from disk when the entity is written, not read here.
		MultipartEntityBuilder builder = MultipartEntityBuilder.create().addBinaryBody("file", file);
		if (params != null)
		{
			for (Map.Entry<String, String> param : params.entrySet())
			{
				// Each value is sent as UTF-8 plain text, so non-ASCII values keep their
				// characters.
				builder.addTextBody(param.getKey(), param.getValue(),
						ContentType.create("text/plain", StandardCharsets.UTF_8));
			}
		}
		mEntity = new HttpEntityWrapper(builder.build())
		{
			@Override
			public void writeTo(OutputStream out) throws IOException
			{
				// Total is the multipart body's length, with all parts and boundaries included.
				final long total = getContentLength();
				final long start = SystemClock.elapsedRealtime();
				super.writeTo(new FilterOutputStream(out)
				{
					private long sent;

					@Override
					public void write(byte[] b, int off, int len) throws IOException
					{
						// Writes the whole chunk to the wrapped stream at once, instead of
						// FilterOutputStream's default of writing one byte at a time.
						out.write(b, off, len);
						sent += len;
						// For example, with total 1000 and 400 bytes sent, this reports 400; the
						// final flag turns true only when sent reaches 1000.
						reportProgress(total, sent, sent, start, sent == total);
					}
				});
			}
		};
	}

	@Override
	public String getBodyContentType()
	{
		// The value carries the multipart boundary, so the header matches the body.
		return mEntity.getContentType().getValue();
	}

	@Override
	public HttpEntity getBody()
	{
		return mEntity;
	}

}
