/*
 * Runs zip and unzip jobs one at a time on a background thread and reports each result through
 * ReceiverRegistry.notifyZipResult as (taskId, 1 or 0, flag). The first getInstance builds the
 * single instance, whose constructor creates the shared queue and starts the worker. The add
 * methods push a ZipTaskInfo and wake the worker, which takes the newest task, checks its paths
 * and calls ZipUtils.
 */
package com.welvavan.widget;

import android.content.Context;

import com.welvavan.framework.base.log.HLog;
import com.welvavan.service.ReceiverRegistry;
import com.welvavan.utils.ZipUtils;

import java.io.File;
import java.util.Vector;

public class ZipTaskManager {
	// 标识，压缩或者解压缩
	public static final int FLAG_ZIP = 0;
	public static final int FLAG_UNZIP = 1;
	
	// 操作的文件类型
	public static final int FILE_TYPE_NORMAL = 0;	// 普通文件
	public static final int FILE_TYPE_SD = 1;

	private static ZipTaskManager sInstance = null;
	
	private Context mContext = null;
	private Thread mThread = null;
	
	private Vector<ZipTaskInfo> mTaskQueue = null;
	
	/**
	 * One queued job, built by an add method and read by the worker once it is removed from the
	 * queue.
	 */
	public static class ZipTaskInfo {
		String taskId;
		String zipPath;
		String dirPath;
		String curPath;
		int flag;
		int fileType;	// 任务类型
		
		// 只用于file的path以及sdcardpath的传递
		String tmpPath;
		String infoPath;
		String sdCardPath;
		
		ZipTaskInfo(String _taskId, String _zipPath, String _dirPath, String _curPath, int _flag, int _fileType) {
			taskId = _taskId;
			zipPath = _zipPath;
			dirPath = _dirPath;
			curPath = _curPath;
			flag = _flag;
			fileType = _fileType;
			tmpPath = null;
			infoPath = null;
		}
	}

	public synchronized static ZipTaskManager getInstance() {
	    if (sInstance == null) {
		    sInstance = new ZipTaskManager();
		}
	    
	    return sInstance;
	}
	
    private ZipTaskManager() {
		mTaskQueue = new Vector<ZipTaskInfo>(20);
		
		mThread = new Thread(new Runnable() {
			public void run() {
				try {
					// A one-second delay comes before the first pass. An interrupt here ends the
					// worker for good, and getInstance will not start another.
					Thread.sleep(1000);
					processTasks();
				} catch (InterruptedException e) {
				}
			}
		});
		mThread.start();
    }
    
	private void processTasks() {
		while (true) {
			ZipTaskInfo info = null;
			synchronized(mTaskQueue) {
				int nLastIdx = mTaskQueue.size();
				if (0 == nLastIdx) {
					try {
						mTaskQueue.wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

				// After a wait the saved size is still zero, so the loop goes round and rereads
				// the size under the lock, taking the newest task last-in, first-out.
				if (0 == nLastIdx) {
					continue;
				}
				
				info = mTaskQueue.get(nLastIdx - 1);
				mTaskQueue.remove(nLastIdx - 1);
			}
			
			// A task with a null zipPath is dropped with no result reported.
			if (null != info && null != info.zipPath) {
				if (FILE_TYPE_SD == info.fileType) {
					// An SD task missing any of its three extra paths is reported as result 0 with
					// flag 0 and skipped.
					if (null == info.tmpPath || null == info.infoPath || null == info.sdCardPath) {
						ReceiverRegistry.notifyZipResult(info.taskId, 0, 0);
						continue;
					}
				}
				if (null == info.dirPath || null == info.zipPath) {
					HLog.error(this, "zip file param invalid, dirpath = " + info.dirPath + ", zippath = " + info.zipPath);
					ReceiverRegistry.notifyZipResult(info.taskId, 0, info.flag);
					continue;
				}
				
				// 解析压缩包文件名
				int nIndex = info.zipPath.lastIndexOf(File.separator);
				// With no separator the index becomes 0, which gives an empty directory and the
				// whole path as the name.
				if (0 > nIndex) {
					nIndex = 0;
				}
				
				// The split keeps the separator in the name: "/sdcard/out/a.zip" gives filePath
				// "/sdcard/out" and fileName "/a.zip".
				String filePath = info.zipPath.substring(0, nIndex);
				String fileName = info.zipPath.substring(nIndex);
				
				boolean ret = false;
				// FLAG_ZIP tasks come from addZipTask and addFileInfoTask and extract zipPath into
				// dirPath; any other flag compresses dirPath into filePath and fileName.
				if (FLAG_ZIP == info.flag) {
					// 解压缩
					ret = doUnzip(info.zipPath, info.dirPath);
				}
				else {
					// 压缩
		        	HLog.error(this, "DoZip task(%s) flag(%d) zipPath(%s) dirPath(%s)", info.taskId, info.flag, info.zipPath, info.dirPath);
					ret = doZip(info.dirPath, filePath, fileName);
				}
				
				// Success reports 1 and failure 0, each with the task's own flag.
				if (!ret) {
					ReceiverRegistry.notifyZipResult(info.taskId, 0, info.flag);
				} else {
					ReceiverRegistry.notifyZipResult(info.taskId, 1, info.flag);
				}				
			}
		}
	}
	
	/**
	 * Returns false only when ZipUtils.zip throws; the exception is logged and not rethrown.
	 */
	private boolean doZip(String srcPath, String desPath, String desName) {
		boolean result = true;
		
		try {
			// 压缩过程
			ZipUtils.zip(srcPath, desPath, desName, true);
		}
		catch (Exception e) {
			HLog.error(this, "do zip error", e);
			result = false;
		}
			
		return result;
	}
	
	/**
	 * Returns true only if ZipUtils.unzip completes without throwing.
	 */
	private boolean doUnzip(String zipFile, String filePath) {
		boolean result = false;
		try {
			// 解压过程
			ZipUtils.unzip(zipFile, filePath);
			result = true;
		}
		catch (Exception e) {
			HLog.error(this, "do unzip error", e);
		}
			
		return result;
	}
	
	public void addZipTask(String taskId, String zipPath, String dirPath) {
		ZipTaskInfo info = new ZipTaskInfo(taskId, zipPath, dirPath, null, FLAG_ZIP, FILE_TYPE_NORMAL);
		
		synchronized (mTaskQueue) {
			mTaskQueue.add(info);
			mTaskQueue.notify();
		}
	}
	
	public void addUnzipTask(String taskId, String zipPath, String dirPath, String curPath) {
		ZipTaskInfo info = new ZipTaskInfo(taskId, zipPath, dirPath, curPath, FLAG_UNZIP, FILE_TYPE_NORMAL);
		
		synchronized (mTaskQueue) {
			mTaskQueue.add(info);
			mTaskQueue.notify();
		}
	}
	
	/**
	 * Leaves dirPath and curPath null and stores the three extra paths after construction, before
	 * the task is queued under the lock.
	 */
	public void addFileInfoTask(String taskId, String zipPath, String tmpPath, String infoPath, String sdCardPath) {
		ZipTaskInfo info = new ZipTaskInfo(taskId, zipPath, null, null, FLAG_ZIP, FILE_TYPE_SD);
		info.tmpPath = tmpPath;
		info.infoPath = infoPath;
		info.sdCardPath = sdCardPath;
		
		synchronized (mTaskQueue) {
			mTaskQueue.add(info);
			mTaskQueue.notify();
		}
	}
}
