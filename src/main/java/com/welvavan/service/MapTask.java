/*
 * Models one map download. The constructor derives a "map"-prefixed id and a zip path from a
 * MapItem. startDownload fetches the URL into that path, and the listener stores progress and
 * starts the unzip on result code 3. startUnzip passes the zip to ZipTaskManager under the same
 * id, extracting into the map directory.
 */
package com.welvavan.service;

import com.welvavan.data.map.MapItem;
import com.welvavan.utils.FileUtils;
import com.welvavan.utils.UtilsDownloadFile;
import com.welvavan.widget.Constants;
import com.welvavan.widget.ZipTaskManager;

import java.io.File;

public class MapTask {
	public String id;
	public String mPath;
	public String mUrl;
	public String mTitle;
	public String createTime;
	public String imgUrl;
	public long postId;
	public long mapId;
	private String prefix = "map";
    
	public MapTaskProgress progress;
	
	public MapTask(MapItem item){
		id = prefix + item.id;
		// Only the last path segment of the name is used, e.g. "x/Castle" gives Castle.zip.
		mPath = FileUtils.getMapDownloadDir(true) + fileNameOf(item.name) + ".zip";
		
		mTitle = item.name;
		imgUrl = item.photo;
		mUrl = item.url;
		mapId = item.id;
		postId = item.postid;
		
		// String.valueOf turns a null creatTime into the text "null" instead of leaving the field
		// null.
		createTime = String.valueOf(item.creatTime);
		
		progress = new MapTaskProgress();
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
		ZipTaskManager.getInstance().addZipTask(id, mPath, FileUtils.getMapDir());
	}
	
	private UtilsDownloadFile.DownloadFileListener downloadListener = new UtilsDownloadFile.DownloadFileListener() {
		@Override
		public void onProgress(int cur, int max) {
			progress.cur = cur;
			progress.max = max;
		}

		@Override
		public void onStateChanged(int res, String path) {
			// Only code 3 moves the task on; any other code leaves it at DOWNLOADING.
			if(res == 3){
				progress.state = Constants.MapState.DOWNLOADOK;
				startUnzip();
			}
		}
	};
	
	class MapTaskProgress{
		int cur = 0;
		int max = 100;
		Constants.MapState state = Constants.MapState.ORI;
	}

}
