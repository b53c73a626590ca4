/*
 * Copies files or directories on one background thread fed by a shared queue. init must run first,
 * because it creates the queue that addTask locks on and starts the worker. addTask appends a task
 * and wakes the worker. The worker takes the newest task and calls FileUtils: copyDirectory for
 * TYPE_DIR, copyFile for any other type.
 */
package com.welvavan.widget;

import android.content.Context;

import com.welvavan.utils.FileUtils;

import java.util.Vector;

public class FileTaskQueue {
	
	public static final int TYPE_DIR = 0;
	public static final int TYPE_FILE = 1;

	private static FileTaskQueue sInstance = null;
	
	private Context mContext = null;
	
	private Thread mThread = null;
	private Vector<TaskInfo> mTaskQueue = null;

	public static class TaskInfo {
		String taskId;
		String srcPath;
		String destPath;
		int type;
		
		TaskInfo(String parataskId, String parasrcPath, String paradestPath, int paratype) {
			taskId = parataskId;
			srcPath = parasrcPath;
			destPath = paradestPath;
			type = paratype;
		}
	}

	public synchronized static FileTaskQueue getInstance() {
	    if (sInstance == null) {
		    sInstance = new FileTaskQueue();
		}
	    
	    return sInstance;
	}
	
    public void init(Context context) {
    	mContext = context;
		mTaskQueue = new Vector<TaskInfo>(20);
		
		mThread = new Thread(mWorker);
		mThread.start();
    }
    
	private Runnable mWorker = new Runnable() {
		public void run() {
			try {
				// The worker waits one second before its first look at the queue; an interrupt
				// during this sleep ends the thread without processing anything.
				Thread.sleep(1000);
				processQueue();
			} catch (InterruptedException e) {
			}
		}
	};
	
	private void processQueue() {
		while (true) {
			TaskInfo info = null;
			synchronized(mTaskQueue) {
				int nLastIdx = mTaskQueue.size();
				if (0 == nLastIdx) {
					try {
						mTaskQueue.wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

				// After a wait the saved size is still zero, so the loop starts over and rereads
				// the size under the lock.
				if (0 == nLastIdx) {
					continue;
				}
				
				// Taking the last index makes the queue last-in, first-out: with tasks A, B, C
				// queued, C is copied first.
				info = mTaskQueue.get(nLastIdx - 1);
				mTaskQueue.remove(nLastIdx - 1);
			}
			
			if (null != info) {
				if (TYPE_DIR == info.type) {
					FileUtils.copyDirectory(info.srcPath, info.destPath);
				}
				else {
					FileUtils.copyFile(info.srcPath, info.destPath);
				}
			}
		}
	}
	
	public void addTask(String taskId, String srcPath, String destPath, int type) {
		TaskInfo info = new TaskInfo(taskId, srcPath, destPath, type);
		
		synchronized (mTaskQueue) {
			mTaskQueue.add(info);
			mTaskQueue.notify();
		}
	}
}
