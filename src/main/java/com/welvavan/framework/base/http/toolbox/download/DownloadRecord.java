package com.welvavan.framework.base.http.toolbox.download;

/**
 * What is known of one download: where it goes, its state and the error it last ended with
 * (a toolbox.error.ErrorCode, -1 for none).
 */
public class DownloadRecord
{

	public enum State
	{
		WAITING(0), DOWNLOADING(1), PAUSED(2), COMPLETION(3), ERROR(4);

		public final int state;

		State(int state)
		{
			this.state = state;
		}
	}

	public String url;

	/** file name in dir */
	public String name;

	public String dir;

	public int state = State.WAITING.state;

	public int error = -1;

	/** to be started again when the app starts */
	public boolean needRestart;

}
