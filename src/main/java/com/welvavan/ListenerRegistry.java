/*
 * Keeps one shared instance holding a launcher handler and a map download callback, which startup
 * code sets once and other code reads later.
 */
package com.welvavan;

public class ListenerRegistry {
	private static ListenerRegistry instance = null;
	private ActivityActionHandler launcher;// 启动器接口
	private MapDownloadCallback mapDownloader;// 地图下载回调

	/**
	 * Synchronized so that two threads making the first call cannot each create an instance.
	 */
	public static synchronized ListenerRegistry getInstance() {
		if (instance == null) {
			instance = new ListenerRegistry();
		}
		return instance;
	}

	public void setLauncher(ActivityActionHandler launcher) {
		this.launcher = launcher;
	}

	public ActivityActionHandler getLauncher() {
		return this.launcher;
	}

	public void setMapDownloader(MapDownloadCallback callback) {
		this.mapDownloader = callback;
	}

	public MapDownloadCallback getMapDownloader() {
		return this.mapDownloader;
	}
}
