/*
 * Keeps map download tasks in a map keyed by "map" plus the item id and drives them by numeric id.
 * A receiver registered with ReceiverRegistry on the first getInstance takes broadcasts carrying a
 * "taskid" extra. For a known task it records the image URL, map id and post id under the map
 * title in ConfigStore and stores the creation time in AdCache. It then removes the task and posts
 * module event 768 along with a download-changed notice.
 */
package com.welvavan.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welvavan.data.map.MapItem;
import com.welvavan.framework.base.log.HLog;
import com.welvavan.framework.base.notification.EventNotifyCenter;
import com.welvavan.module.ModuleEvent;
import com.welvavan.utils.AdCache;
import com.welvavan.utils.ConfigStore;
import com.welvavan.utils.FileUtils;
import com.welvavan.widget.Constants;

import java.util.HashMap;
import java.util.Map;

public class MapTaskManager {
	private String prefix = "map";
	private static MapTaskManager instance = null;

	private Map<String, MapTask> tasks = new HashMap<String,MapTask>();

	public static MapTaskManager getInstance() {
		if (instance == null) {
			instance = new MapTaskManager();
			instance.registerReceiver();
		}
		return instance;
	}
    
	// 注册广播
	public void registerReceiver(){
		ReceiverRegistry.registerReceiver(receiver);
	}
	
	public MapTask getTask(long taskid) {
		String tid = prefix + taskid;
		return tasks.get(tid);
	}
	
	public void addTask(MapItem item){
		MapTask task = new MapTask(item);
		tasks.put(task.id, task);
	}
	
	public void startDownload(long taskid){
		String tid = prefix + taskid;
		if(tasks.containsKey(tid)){
			MapTask task = tasks.get(tid);
			task.startDownload();
		}
	}
	
	public void startUnzip(long taskid){
		String tid = prefix + taskid;
		if(tasks.containsKey(tid)){
			MapTask task = tasks.get(tid);
			task.startUnzip();
		}
	}

	public boolean hasTask(long taskid){
    	// Checks the prefixed key, e.g. hasTask(5) looks for "map5".
    	return tasks.get(prefix + taskid) != null;
    }
	
	
	private class MapTaskReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			
			String taskid = intent.getStringExtra("taskid");
			intent.getIntExtra("success", 0);
			if(taskid != null){
				MapTask task = tasks.get(taskid);
			
				// Unlike the js and skin managers, this one removes the task and sends events only
				// when the task is found.
				if(task != null ){
					ConfigStore.putMapInfo(task.mTitle, ConfigStore.imgUrl,	task.imgUrl);
					ConfigStore.putMapInfo(task.mTitle, ConfigStore.mapId, String.valueOf(task.mapId));
					ConfigStore.putMapInfo(task.mTitle, ConfigStore.postId, String.valueOf(task.postId));
					
					// The creation time is keyed by the map directory path plus the title, e.g.
					// <mapDir>Castle.
					String rslFile = FileUtils.getMapDir() + task.mTitle;
					AdCache.getInstance().setMapCreateTime(rslFile, task.createTime);
				
					tasks.remove(taskid);
					try {
						if(taskid.startsWith(prefix)){
							// For example, "map5" yields 5; a parse failure is logged and skips
							// both notifications.
							long id = Long.parseLong(taskid.replace(prefix, ""));
							EventNotifyCenter.notifyEvent(ModuleEvent.class, 768, id);
							ReceiverRegistry.notifyDownloadChanged(Constants.DownFileType.defaultType.Value());
						}
					
					} catch (Exception e) {
						HLog.error(this, "unzip callback taskid =" + taskid,e);
					}
				}
			}
		}
	}

	BroadcastReceiver receiver = new MapTaskReceiver();
}
