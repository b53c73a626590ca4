/*
 * Keeps js download tasks in a map keyed by "js" plus the item id and drives them by numeric id:
 * callers add a task, then start its download or unzip. A receiver registered with
 * ReceiverRegistry on the first getInstance handles broadcasts that carry "taskid" and "success"
 * extras. It saves a JsItem when the task succeeded and its .js file exists, drops the task either
 * way, and posts module event 769 with the numeric id.
 */
package com.welvavan.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welvavan.data.js.JsItem;
import com.welvavan.data.map.MapItem;
import com.welvavan.framework.base.log.HLog;
import com.welvavan.framework.base.notification.EventNotifyCenter;
import com.welvavan.module.ModuleEvent;
import com.welvavan.utils.ConfigStore;
import com.welvavan.utils.FileUtils;
import com.welvavan.utils.VersionUtils;
import com.welvavan.widget.Constants;

import java.util.HashMap;
import java.util.Map;

public class JsTaskManager {
	private static JsTaskManager instance = null;
	private String prefix = "js";
	private Map<String,JsTask> tasks = new HashMap<String,JsTask>();
	
    public static JsTaskManager getInstance(){
		if(instance == null){
			instance = new JsTaskManager();
			instance.registerReceiver();
		}
		return instance;
	}
	
    public void registerReceiver(){
    	ReceiverRegistry.registerReceiver(receiver);
    }
    
	public JsTask getTask(long taskid){
		String tid = prefix + taskid;
		return tasks.get(tid);
	}
	
	public void addTask(MapItem item){
		JsTask task = new JsTask(item);
		tasks.put(task.taskId,task);
	}
	
	public void startDownload(long taskid){
		String tid = prefix + taskid;
		// Unknown ids are ignored silently and no task is created.
		if(tasks.containsKey(tid)){
			JsTask task = tasks.get(tid);
			task.startDownload();
		}
	}
	
	public void startUnzip(long taskid){
		String tid = prefix + taskid;
		if(tasks.containsKey(tid)){
			JsTask task = tasks.get(tid);
			task.startUnzip();
		}
	}
	
	
	private class JsTaskReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			
			String taskid = intent.getStringExtra("taskid");
			// A missing extra reads as 0, which the res==1 check treats as failure.
			int res = intent.getIntExtra("success", 0);
			if(taskid != null){
				JsTask task = tasks.get(taskid);
			
				if(res==1 && task != null ){
					String fileName = task.mTitle + ".js";
					// The expected file is the task title plus .js inside the js directory, e.g.
					// title Foo gives <jsDir>Foo.js.
					String filePath = FileUtils.getJsDir(true) + fileName;
					//确认文件是否存在
					if(FileUtils.isExist(filePath)){
						saveJsItem(task.mTitle,filePath,task.createTime,VersionUtils.formatVersion(task.ver),task.mapId,task.postId,task.imgUrl);
					}
				}
				
				// The task is removed whether or not the save happened, so it must be added again
				// before it can restart.
				tasks.remove(taskid);
				try {
					if(taskid.startsWith(prefix)){
						// Strips the prefix to recover the numeric id, e.g. "js42" becomes 42; a
						// non-numeric remainder is caught and logged.
						long id = Long.parseLong(taskid.replace(prefix, ""));
						EventNotifyCenter.notifyEvent(ModuleEvent.class, 769, id);
					}
				} catch (Exception e) {
					HLog.error(this, "unzip callback taskid ="+ taskid,e);
				}
			}
		}
	}

	BroadcastReceiver receiver = new JsTaskReceiver();
	
	private void saveJsItem(String mName,String path,String createtime,String ver,long mapid,long postid,String ico){
		JsItem item = new JsItem(mName,path,createtime,1,ver,mapid,postid,ico);
		ConfigStore.addJsItem(item);
		ReceiverRegistry.notifyDownloadChanged(Constants.DownFileType.Js.Value());
	}
}
