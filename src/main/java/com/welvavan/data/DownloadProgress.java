/*
 * Holds two counts, downloads in progress and downloads finished. Both are set together at
 * construction and can be changed later through setters.
 */
package com.welvavan.data;

/**
 * 下载进度Javabean
 */
public class DownloadProgress
{

	public DownloadProgress(int nDownloading, int nFinish)
	{
		downloading = nDownloading;
		finish = nFinish;
	}
	private int downloading;

	public int getDownloading()
	{
		return downloading;
	}

	public void setDownloading(int downloading)
	{
		this.downloading = downloading;
	}

	public int getFinish()
	{
		return finish;
	}

	public void setFinish(int finish)
	{
		this.finish = finish;
	}

	private int finish;
}
