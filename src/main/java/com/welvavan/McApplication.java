/*
 * Sets up the application process. In the main process only, it creates shared singletons, stores
 * the game launcher and map downloader in the ListenerRegistry, and registers a broadcast receiver
 * for download status. Download progress and completion reach this class through the
 * DownloadListener2 callbacks and are forwarded to the UcMapHelper singleton. A static restart
 * flag lets other code record and read which restart mode applies.
 */
package com.welvavan;

import android.content.IntentFilter;
import android.os.Build;

import com.welvavan.controller.ucdownloader.DownloadListener2;
import com.welvavan.controller.ucdownloader.DownloadStatusReceiver;
import com.welvavan.framework.base.utils.UtilsProc;
import com.welvavan.utils.FileUtils;
import com.welvavan.utils.MapDownloader;
import com.welvavan.widget.Constants;
import com.welvavan.widget.ZipTaskManager;

import hlx.launch.game.GameLauncher;
import hlx.ui.localresmgr.cache.LocalResCacheManager;
import hlx.ucmobile.UcMapHelper;

public class McApplication extends HTApplication implements DownloadListener2 {

	/**
	 * Both fields start as MC_RESTART_NORMAL; only restartFlag is reassigned in this class.
	 */
	private static Constants.ReStartSoftFlag restartFlag = Constants.ReStartSoftFlag.MC_RESTART_NORMAL;
	private static Constants.ReStartSoftFlag defaultRestartFlag = Constants.ReStartSoftFlag.MC_RESTART_NORMAL;

	public static int getRestartFlag() {
		return restartFlag.Value();
	}

	/**
	 * Maps an int back to its enum constant by comparing against each constant's Value(). Any
	 * unmatched number falls through to MC_RESTART_NORMAL, so a later getRestartFlag() returns the
	 * NORMAL value rather than the input.
	 */
	public static void setRestartFlag(int flag) {
		if (flag == Constants.ReStartSoftFlag.MC_RESTART_V0105.Value()) {
			restartFlag = Constants.ReStartSoftFlag.MC_RESTART_V0105;
		} else if (flag == Constants.ReStartSoftFlag.MC_RESTART_V0111.Value()) {
			restartFlag = Constants.ReStartSoftFlag.MC_RESTART_V0111;
		} else if (flag == Constants.ReStartSoftFlag.MC_RESTART_V0121.Value()) {
			restartFlag = Constants.ReStartSoftFlag.MC_RESTART_V0121;
		}else if (flag == Constants.ReStartSoftFlag.MC_RESTART_V0130.Value()) {
			restartFlag = Constants.ReStartSoftFlag.MC_RESTART_V0130;
		}else if (flag == Constants.ReStartSoftFlag.MC_RESTART_V0140.Value()) {
			restartFlag = Constants.ReStartSoftFlag.MC_RESTART_V0140;
		} else if (flag == Constants.ReStartSoftFlag.MC_RESTART_BLACK.Value()) {
			restartFlag = Constants.ReStartSoftFlag.MC_RESTART_BLACK;
		} else {
			restartFlag = Constants.ReStartSoftFlag.MC_RESTART_NORMAL;
		}
	}

	/**
	 * This class never reassigns defaultRestartFlag, so within this class the result is always the
	 * MC_RESTART_NORMAL value.
	 */
	public static int getDefaultRestartFlag() {
		return defaultRestartFlag.Value();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Other processes of the app skip all of this setup, so nothing set up here, including the
		// registry entries, is initialised in them.
		if (UtilsProc.isMainProcess(context)) {
			ZipTaskManager.getInstance();
			FileUtils.init();
			GameLauncher launcher = GameLauncher.getInstance();
			// The registry must be filled here, before any code calls getLauncher or
			// getMapDownloader; until then those return null.
			ListenerRegistry.getInstance().setLauncher(launcher);
			MapDownloader mapDownloader = MapDownloader.getInstance();
			ListenerRegistry.getInstance().setMapDownloader(mapDownloader);
			LocalResCacheManager.getInstance().init();
			// This setup only runs on API level 14 and above.
			if (Build.VERSION.SDK_INT >= 14) {
				com.uc.channelsdk.base.export.c config = new com.uc.channelsdk.base.export.c("YOUR_UC_CHANNEL_APP_KEY");
				config.dC(false);
				com.uc.channelsdk.adhost.export.b.a(this, config);
			}
			registerDownloadReceiver();
		}
	}

	/**
	 * Passes this application, which implements DownloadListener2, to the receiver. Only
	 * broadcasts whose action is "com.ucmobile.download.listener" are delivered to it.
	 */
	private void registerDownloadReceiver() {
		DownloadStatusReceiver downloadReceiver = new DownloadStatusReceiver(this);
		IntentFilter intentFilter = new IntentFilter("com.ucmobile.download.listener");
		this.registerReceiver(downloadReceiver, intentFilter);
	}

	@Override
	public void onStalled(String url, String id, int errCode) {
	}

	/**
	 * Passes the URL, destination path and progress straight through to UcMapHelper without any
	 * checks.
	 */
	@Override
	public void onDownloading(String url, String dstPath, int progress) {
		UcMapHelper.getInstance().markDownloading(url, dstPath, progress);
	}

	/**
	 * Completion is handed to UcMapHelper together with the download id and refId, so it can match
	 * the task.
	 */
	@Override
	public void onCompleted(String downloadId, String downloadPath, int refId) {
		UcMapHelper.getInstance().onDownloadTaskFinish(downloadId, downloadPath, refId);
	}

	@Override
	public void onNotFound(String downloadUrl, String msg, int errCode) {

	}

	@Override
	public void onPartial(String path, String downloadUrl, int totalBytesReceived) {

	}
}
