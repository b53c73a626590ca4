/*
 * Passes download reads straight to InputStream.read and picks the socket buffer size set on an
 * Apache HttpClient, both controlled by limit(). When limit() is true, read may pause the thread
 * after a read, and setSockBufferSize keeps the caller's size. As written, limit() returns false,
 * so reads are not delayed and the default 8192-byte buffer is applied.
 */
package com.welvavan.framework.base.http.toolbox;

import com.welvavan.framework.base.http.io.impl.request.DownloadRequest;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

/**
 * 在下载的时候限制带宽的类
 */
public class DownloadBandwidthLimiter implements BandwithLimiter<DownloadRequest>
{

	/**
	 * 默认的buffer大小
	 */
	public final static int DEFAULT_SOCKET_BUFFER_SIZE = 8192;

	public final static long DEFAULT_READ_INTERVAL_IN_MS = 500;

	private static final long LIMIT_TIME_INTERVAL = 1000;
	private static final int LIMIT_SPEED = 200;

	private int sockBufferSize = DEFAULT_SOCKET_BUFFER_SIZE;

	@Override
	public int read(InputStream inputStream, byte[] buffer, DownloadRequest request) throws IOException
	{
		int count = 0;
		if (limit() && request != null)
		{
			count = inputStream.read(buffer);
			try
			{
				// When throttling, the pause is 500 ms, and only when the request's
				// shouldLimit(1000) holds and getSpeed() exceeds 200. The read result is returned
				// either way.
				if (request.shouldLimit(LIMIT_TIME_INTERVAL) && (request.getSpeed() > LIMIT_SPEED))
				{
					HttpLog.d("limiter limit network download");
					Thread.sleep(DEFAULT_READ_INTERVAL_IN_MS);
				}
			}
			catch (InterruptedException e)
			{
				HttpLog.e("limiter read error", e);
			}
		}
		else
		{
			count = inputStream.read(buffer);
		}

		return count;
	}

	@Override
	public boolean limit()
	{
		return false;
	}

	public void setSockBufferSize(DefaultHttpClient httpClient, int bufferSize)
	{
		if (limit())
		{
			sockBufferSize = bufferSize;
		}
		else
		{
			sockBufferSize = DEFAULT_SOCKET_BUFFER_SIZE;
		}
		int socketBufferSize = sockBufferSize;
		HttpConnectionParams.setSocketBufferSize(httpClient.getParams(), socketBufferSize);
	}

	public int getSockBufferSize()
	{
		return sockBufferSize;
	}

	@Override
	public int getBufferSize()
	{
		return getSockBufferSize();
	}

}
