package com.welvavan.framework.base.http.io.impl.request;

import android.os.SystemClock;

import com.welvavan.framework.base.http.io.NetworkResponse;
import com.welvavan.framework.base.http.io.Request;
import com.welvavan.framework.base.http.io.Response;
import com.welvavan.framework.base.http.toolbox.DownloadBandwidthLimiter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.Map;

import org.apache.http.HttpResponse;

/**
 * Downloads a URL into a file. A file already partly there is continued (Range) where the
 * server allows it, else written again; a cancelled one's file is deleted. The result is the
 * file's path.
 */
public class DownloadRequest extends Request<String>
{

	private final File mFile;
	private final Response.Listener<String> mListener;
	private final DownloadBandwidthLimiter mLimiter = new DownloadBandwidthLimiter();
	private long mWindowStart;
	private long mWindowBytes;
	private float mSpeed;

	public DownloadRequest(String url, File file, Response.Listener<String> listener, Response.ErrorListener errorListener)
	{
		super(Method.GET, url, errorListener);
		mFile = file;
		mListener = listener;
		setShouldCache(false);
	}

	public File getFile()
	{
		return mFile;
	}

	@Override
	public Map<String, String> getHeaders()
	{
		long done = mFile.length();
		return done > 0 ? Collections.singletonMap("Range", "bytes=" + done + "-") : Collections.<String, String> emptyMap();
	}

	@Override
	public byte[] readBody(HttpResponse response) throws IOException
	{
		boolean append = response.getStatusLine().getStatusCode() == 206;
		long done = append ? mFile.length() : 0;
		long length = response.getEntity().getContentLength();
		long total = length < 0 ? -1 : done + length;
		File dir = mFile.getParentFile();
		if (dir != null)
		{
			dir.mkdirs();
		}
		InputStream in = response.getEntity().getContent();
		OutputStream out;
		try
		{
			out = new FileOutputStream(mFile, append);
		}
		catch (IOException e)
		{
			in.close();
			throw e;
		}
		try
		{
			long start = SystemClock.elapsedRealtime();
			long got = 0;
			mWindowStart = start;
			mWindowBytes = 0;
			byte[] buffer = new byte[mLimiter.getBufferSize()];
			int count;
			while ((count = mLimiter.read(in, buffer, this)) != -1)
			{
				if (isCanceled())
				{
					mFile.delete();
					throw new IOException("download cancelled: " + getUrl());
				}
				out.write(buffer, 0, count);
				got += count;
				mWindowBytes += count;
				reportProgress(total, done + got, got, start, false);
			}
			reportProgress(total, done + got, got, start, true);
		}
		finally
		{
			out.close();
			in.close();
		}
		return new byte[0];
	}

	/**
	 * True once the current measuring window has lasted interval ms; the window's speed is then
	 * taken (see getSpeed) and a new window starts.
	 */
	public boolean shouldLimit(long interval)
	{
		long now = SystemClock.elapsedRealtime();
		long elapsed = now - mWindowStart;
		if (elapsed < interval)
		{
			return false;
		}
		mSpeed = mWindowBytes / (float) elapsed;
		mWindowStart = now;
		mWindowBytes = 0;
		return true;
	}

	/** speed of the last full window, in KB/s */
	public float getSpeed()
	{
		return mSpeed;
	}

	@Override
	public Response<String> parseNetworkResponse(NetworkResponse response)
	{
		return Response.success(mFile.getAbsolutePath(), null);
	}

	@Override
	public void deliverResponse(String response)
	{
		if (mListener != null)
		{
			mListener.onResponse(response);
		}
	}

}
