package com.welvavan.framework.base.http.module;

/**
 * How far a transfer has come: bytes in all, bytes done, speed.
 */
public class ProgressInfo
{

	public final long total;

	public final long progress;

	public final float speed;

	public ProgressInfo(long total, long progress, float speed)
	{
		this.total = total;
		this.progress = progress;
		this.speed = speed;
	}

}
