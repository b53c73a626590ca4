/*
 * Keeps skin download tasks keyed by "skin" plus the item id and drives them by numeric id. Its
 * receiver, registered with ReceiverRegistry on the first getInstance, reads the "taskid" and
 * "success" extras. On success, if <title>.png exists in the skin directory, it saves a SkinItem,
 * passes that path to AdCache.setCurrentSkin and signals a skin download change. It then drops the
 * task either way and posts module event 770 with the numeric id.
 */
package com.welvavan.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welvavan.data.map.MapItem;
import com.welvavan.data.skin.SkinItem;
import com.welvavan.framework.base.log.HLog;
import com.welvavan.framework.base.notification.EventNotifyCenter;
import com.welvavan.module.ModuleEvent;
import com.welvavan.utils.AdCache;
import com.welvavan.utils.ConfigStore;
import com.welvavan.utils.FileUtils;
import com.welvavan.utils.VersionUtils;
import com.welvavan.widget.Constants;

import java.util.HashMap;
import java.util.Map;

public class SkinTaskManager {

	private static SkinTaskManager instance = null;
	
	private String prefix = "skin";
	
	private Map<String,SkinTask>tasks = new HashMap<String,SkinTask>();
	
    public static SkinTaskManager getInstance(){
		if(instance == null){
			instance = new SkinTaskManager();
			instance.registerReceiver();
		}
		return instance;
	}
	
    public void registerReceiver(){
    	ReceiverRegistry.registerReceiver(receiver);
    }
    
	public SkinTask getTask(long taskid){
		String tid = prefix + taskid;
		return tasks.get(tid);
	}
	
	public void addTask(MapItem item){
		SkinTask task = new SkinTask(item);
		tasks.put(task.taskId,task);
	}
	
	public void startDownload(long taskid){
		String tid = prefix + taskid;
		// Unknown ids are ignored and nothing is created.
		if(tasks.containsKey(tid)){
			SkinTask task = tasks.get(tid);
			task.startDownload();
		}
	}
	
	public void startUnzip(long taskid){
		String tid = prefix + taskid;
		if(tasks.containsKey(tid)){
			SkinTask task = tasks.get(tid);
			task.startUnzip();
		}
	}
	
	
	private class SkinTaskReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			
			String taskid = intent.getStringExtra("taskid");
			// A missing extra reads as 0, which fails the res==1 check.
			int res = intent.getIntExtra("success", 0);
			
			if(taskid != null){
				SkinTask task = tasks.get(taskid);
			
				if(res==1 && task != null ){
					String skinName = task.mTitle + ".png";
					String skinPath = FileUtils.getSkinDir(true) + skinName;
					//确认文件是否存在
					if(FileUtils.isExist(skinPath)){
						saveSkinItem(task.mTitle,task.createTime,skinPath,VersionUtils.formatVersion(task.ver),task.mapId,task.postId,task.imgUrl);
					}
				}
				
				// Removal happens even on failure, so a retry needs addTask first.
				tasks.remove(taskid);
				try {
					if(taskid.startsWith(prefix)){
						// For example, "skin7" becomes 7; parse errors are caught and logged.
						long id = Long.parseLong(taskid.replace(prefix, ""));
						  EventNotifyCenter.notifyEvent(ModuleEvent.class, 770, id);
					}
				} catch (Exception e) {
					HLog.error(this, "unzip callback taskid =" + taskid,e);
				}
			}
		}
	}

	BroadcastReceiver receiver = new SkinTaskReceiver();
	
	private void saveSkinItem(String name,String creatTime,String path,String ver,long mapid,long postid,String imgurl){
		SkinItem item = new SkinItem(name,path,creatTime,1,ver,mapid,postid,imgurl);
		// The new item is stored before its path goes to setCurrentSkin and the change is
		// broadcast.
		ConfigStore.addSkinItem(item);
		AdCache.getInstance().setCurrentSkin(path);
		ReceiverRegistry.notifyDownloadChanged(Constants.DownFileType.Skin.Value());
	}
}
