/*
 * Models one skin download. The constructor derives a "skin"-prefixed id and a zip path from a
 * MapItem. startDownload fetches the URL into that path, and the listener records progress and
 * starts the unzip on result code 3. startUnzip hands the zip to ZipTaskManager under the same id,
 * extracting into the skin directory.
 */
package com.welvavan.service;

import com.welvavan.data.map.MapItem;
import com.welvavan.utils.FileUtils;
import com.welvavan.utils.UtilsDownloadFile;
import com.welvavan.widget.Constants;
import com.welvavan.widget.ZipTaskManager;

import java.io.File;

public class SkinTask {
	public String taskId;
	public String mPath;
	public String mUrl;
	public String mTitle;
	public long mapId;
	public long postId;
	public String imgUrl;
	public String createTime;
	public String ver;
	private String prefix = "skin";
	
	public SkinTaskProgress progress;
	
	public SkinTask(MapItem item){
		// For example, item id 7 gives "skin7", the key SkinTaskManager stores and finds the task
		// by.
		taskId = prefix + item.id;
		// Only the last path segment of the name is kept, so "a/b" is saved as b.zip in the skin
		// download directory.
		mPath = FileUtils.getSkinDownloadDir() + fileNameOf(item.name) + ".zip";
		mUrl = item.url;	
		mTitle = item.name;
		createTime = item.creatTime;
		imgUrl = item.photo;
		mapId = item.id;
		postId = item.postid;
		ver = item.version;
		
		progress = new SkinTaskProgress();
	}
	
	private static String fileNameOf(String name) {
		return name == null ? null : new File(name).getName();
	}
	
	public int getCur(){
		return progress.cur;
	}
	
	public int getMax(){
	    return progress.max;
	}
	
	public Constants.MapState getState(){
		return progress.state;
	}
	
	public void startDownload() {
		UtilsDownloadFile mDownloadFile = new UtilsDownloadFile(null, mPath,
				false, downloadListener);
		mDownloadFile.execute(mUrl);
		progress.state = Constants.MapState.DOWNLOADING;
	}
	
	public void startUnzip(){
		progress.state = Constants.MapState.UNZIPPING;
		ZipTaskManager.getInstance().addZipTask(taskId, mPath, FileUtils.getSkinDir(true));
	}
	
	private UtilsDownloadFile.DownloadFileListener downloadListener = new UtilsDownloadFile.DownloadFileListener(){
		@Override
		public void onProgress(int cur, int max) {
			progress.cur = cur;
			progress.max = max;
		}

		@Override
		public void onStateChanged(int res, String path) {
			// Any other result code leaves the state at DOWNLOADING and never starts the unzip.
			if(res == 3){
				progress.state = Constants.MapState.DOWNLOADOK;
				startUnzip();
			}
		}
	};
	
	class SkinTaskProgress{
		int cur = 0;
		int max = 100;
		Constants.MapState state = Constants.MapState.ORI;
	}
}
