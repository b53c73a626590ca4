/*
 * Holds one process-wide request queue and passes requests into it through add. The queue is built
 * eagerly when the class loads. Building it puts a disk cache under the app cache directory, wraps
 * a HurlStack in a BasicNetwork and starts the queue before returning it.
 */
package com.welvavan.http.base.manager;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.welvavan.HTApplication;
import com.welvavan.framework.base.http.datasource.cache.DiskBasedCache;
import com.welvavan.framework.base.http.dispatcher.RequestQueue;
import com.welvavan.framework.base.http.io.Request;
import com.welvavan.framework.base.http.transport.BasicNetwork;
import com.welvavan.framework.base.http.transport.HttpStack;
import com.welvavan.framework.base.http.transport.HurlStack;
import com.welvavan.framework.base.http.transport.Network;

import java.io.File;

/**
 * 请求的管理
 */
public class RequestManager {

	private static final String CACHE_DIR_NAME = "volley";

	/**
	 * Eager initialisation runs initQueue while the class loads, so HTApplication.getAppContext()
	 * must already return a usable context before the first getInstance call.
	 */
	private static RequestManager INSTANCE = new RequestManager();

	private RequestQueue mQueue = null;

	public static RequestManager getInstance() {
		return INSTANCE;
	}

	private RequestManager() {
		initQueue();
	}

	private void initQueue() {
		mQueue = createDefaultQueue(HTApplication.getAppContext());
	}

	public <T> void add(Request<T> request) {
		mQueue.add(request);
	}

	public static RequestQueue createQueue(Context context, HttpStack stack) {
		File cacheDir = new File(context.getCacheDir(), CACHE_DIR_NAME);

		// A failed package lookup is swallowed, and the queue is still built.
		try {
			String packageName = context.getPackageName();
			PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
			String userAgent = packageName + "/" + info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}

		// the stack argument is ignored; a new HurlStack is always used
		HttpStack hurlStack = new HurlStack();
		Network network = new BasicNetwork(hurlStack);

		RequestQueue queue = new RequestQueue(new DiskBasedCache(cacheDir), network);
		// The queue is started here, so callers of createQueue and createDefaultQueue get one that
		// is ready to accept requests.
		queue.start();

		return queue;
	}

	public static RequestQueue createDefaultQueue(Context context) {
		return createQueue(context, null);
	}

}
