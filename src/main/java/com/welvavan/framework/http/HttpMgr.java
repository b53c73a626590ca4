/*
 * Single entry point for the app's HTTP traffic. It builds two request queues lazily, the first
 * time each is used, from the application context that AppConfig supplies. The general queue
 * caches under cache/http. The image loader has its own queue, caching under cache/image-http, and
 * an ImageCache under cache/images. Each perform method builds the URL with buildUrl and sets
 * caching, retry and listeners. It then adds the request to the queue and returns it.
 */
package com.welvavan.framework.http;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.welvavan.data.SessionManager;
import com.welvavan.framework.AppConfig;
import com.welvavan.framework.base.http.datasource.cache.DiskBasedCache;
import com.welvavan.framework.base.http.datasource.cache.ImageCache;
import com.welvavan.framework.base.http.dispatcher.ImageRequestQueue;
import com.welvavan.framework.base.http.dispatcher.RequestQueue;
import com.welvavan.framework.base.http.io.Request;
import com.welvavan.framework.base.http.io.Response;
import com.welvavan.framework.base.http.io.impl.request.DownloadRequest;
import com.welvavan.framework.base.http.io.impl.request.GsonObjRequestBuilder;
import com.welvavan.framework.base.http.io.impl.request.StringRequest;
import com.welvavan.framework.base.http.io.impl.request.UploadRequest;
import com.welvavan.framework.base.http.toolbox.image.ImageLoader;
import com.welvavan.framework.base.http.toolbox.retrypolicy.DefaultRetryPolicy;
import com.welvavan.framework.base.http.transport.BasicNetwork;
import com.welvavan.framework.base.http.transport.HurlStack;
import com.welvavan.framework.base.widget.UtilsAndroid;
import com.welvavan.utils.FileUtils;
import com.welvavan.widget.Constants;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The app's HTTP entry: text, JSON, upload and download requests on one queue, and the picture
 * loader. Listeners run on the main thread. Where asked (withCommonParams), the query carries the
 * app's common parameters (getCommonParams).
 */
public class HttpMgr
{

	/**
	 * Created eagerly, but the constructor does no work; nothing touches the context until a queue
	 * is first needed.
	 */
	private static final HttpMgr INSTANCE = new HttpMgr();

	/**
	 * Upload timeout in milliseconds, 30 seconds.
	 */
	private static final int UPLOAD_TIMEOUT_MS = 30000;

	private RequestQueue mQueue;
	private ImageLoader mImageLoader;

	public static HttpMgr getInstance()
	{
		return INSTANCE;
	}

	/**
	 * synchronized so two threads asking at the same time build and start only one queue.
	 */
	private synchronized RequestQueue queue()
	{
		// Built and started once; later calls return the same started queue.
		if (mQueue == null)
		{
			File cacheDir = new File(context().getCacheDir(), "http");
			mQueue = new RequestQueue(new DiskBasedCache(cacheDir), new BasicNetwork(new HurlStack()));
			mQueue.start();
		}
		return mQueue;
	}

	public synchronized ImageLoader getImageLoader()
	{
		if (mImageLoader == null)
		{
			File cacheDir = context().getCacheDir();
			// The memory limit is an eighth of the heap's maxMemory. Example: 268435456 gives
			// 33554432.
			ImageCache imageCache = new ImageCache(new File(cacheDir, "images"), (int) (Runtime.getRuntime().maxMemory() / 8));
			// A separate queue and disk cache keep image traffic apart from the general requests.
			ImageRequestQueue queue = new ImageRequestQueue(new DiskBasedCache(new File(cacheDir, "image-http")),
					new BasicNetwork(new HurlStack()), imageCache);
			queue.start();
			mImageLoader = new ImageLoader(queue, imageCache);
		}
		return mImageLoader;
	}

	public StringRequest performStringRequest(String url, Response.Listener<String> listener,
			Response.ErrorListener errorListener)
	{
		// No query parameters of the caller's own.
		return performStringRequest(url, null, listener, errorListener);
	}

	public StringRequest performStringRequest(String url, Map<String, String> getParams, Response.Listener<String> listener,
			Response.ErrorListener errorListener)
	{
		// Defaults for GET: common parameters added and caching on.
		return performStringRequest(url, getParams, listener, errorListener, true, true);
	}

	/** A GET with getParams as its query; shouldCache lets a fresh cached reply answer it. */
	public StringRequest performStringRequest(String url, Map<String, String> getParams, Response.Listener<String> listener,
			Response.ErrorListener errorListener, boolean withCommonParams, boolean shouldCache)
	{
		StringRequest request = new StringRequest(Request.Method.GET, buildUrl(url, getParams, withCommonParams), listener,
				errorListener);
		request.setShouldCache(shouldCache);
		queue().add(request);
		return request;
	}

	public StringRequest performPostStringRequest(String url, Map<String, String> getParams, Map<String, String> postParams,
			Response.Listener<String> listener, Response.ErrorListener errorListener)
	{
		// Defaults for POST: common parameters added, caching off.
		return performPostStringRequest(url, getParams, postParams, listener, errorListener, true, false);
	}

	public StringRequest performPostStringRequest(String url, Map<String, String> getParams, Map<String, String> postParams,
			Response.Listener<String> listener, Response.ErrorListener errorListener, boolean withCommonParams,
			boolean shouldCache)
	{
		StringRequest request = new StringRequest(Request.Method.POST, buildUrl(url, getParams, withCommonParams), listener,
				errorListener).setParams(postParams);
		request.setShouldCache(shouldCache);
		queue().add(request);
		return request;
	}

	/** As above; retry allows one more attempt after a timeout, timeoutMs bounds each attempt. */
	public StringRequest performPostStringRequest(String url, Map<String, String> getParams, Map<String, String> postParams,
			Response.Listener<String> listener, Response.ErrorListener errorListener, boolean withCommonParams,
			boolean shouldCache, boolean retry, int timeoutMs)
	{
		StringRequest request = new StringRequest(Request.Method.POST, buildUrl(url, getParams, withCommonParams), listener,
				errorListener).setParams(postParams);
		request.setShouldCache(shouldCache);
		// retry picks 1 or 0 as the second argument; the multiplier 1f keeps the next attempt's
		// timeout equal to timeoutMs.
		request.setRetryPolicy(new DefaultRetryPolicy(timeoutMs, retry ? 1 : 0, 1f));
		queue().add(request);
		return request;
	}

	/** Sends the file at filePath as the multipart field "file", params as text fields. */
	public UploadRequest performUpload(String url, String filePath, Map<String, String> params,
			Response.Listener<String> listener, Response.ErrorListener errorListener,
			Response.ProgressListener progressListener, Response.CancelListener cancelListener, boolean withCommonParams)
	{
		// Only common parameters can reach the URL here; params are handed to the request as form
		// fields.
		UploadRequest request = new UploadRequest(buildUrl(url, null, withCommonParams), new File(filePath), params, listener,
				errorListener);
		request.setProgressListener(progressListener);
		request.setCancelListener(cancelListener);
		// Fixed 30000 ms timeout with 0 as the retry argument.
		request.setRetryPolicy(new DefaultRetryPolicy(UPLOAD_TIMEOUT_MS, 0, 1f));
		queue().add(request);
		return request;
	}

	/** Downloads url into file (continuing a part already there); the listener gets its path. */
	public DownloadRequest performDownload(String url, File file, Response.Listener<String> listener,
			Response.ErrorListener errorListener, Response.ProgressListener progressListener,
			Response.CancelListener cancelListener)
	{
		// The url is used as given: downloads never pass through buildUrl, so they never carry the
		// common parameters.
		DownloadRequest request = new DownloadRequest(url, file, listener, errorListener);
		request.setProgressListener(progressListener);
		request.setCancelListener(cancelListener);
		queue().add(request);
		return request;
	}

	/** The folder the game's resources of this kind are downloaded into. */
	public File getGameDownloadPath(Constants.DownFileType type)
	{
		// Any type other than Js, Skin and Wood falls to the map folder; a null type throws
		// NullPointerException at the switch.
		switch (type)
		{
			case Js:
				return new File(FileUtils.getJsZipDir());
			case Skin:
				return new File(FileUtils.getSkinZipDir());
			case Wood:
				return new File(FileUtils.getWoodDir());
			default:
				return new File(FileUtils.getMapZipDir(false));
		}
	}

	public <T> GsonObjRequestBuilder<T> getGsonObjReqBuilder(String url, Class<T> clazz)
	{
		// The builder is given the shared queue.
		return new GsonObjRequestBuilder<T>(queue(), url, clazz);
	}

	/** url with params (null values left out), and the common parameters if asked, as its query */
	public String buildUrl(String url, Map<String, String> params, boolean withCommonParams)
	{
		// LinkedHashMap keeps insertion order, so the query lists the caller's parameters first,
		// then the common ones in getCommonParams order.
		Map<String, String> query = new LinkedHashMap<String, String>();
		if (params != null)
		{
			query.putAll(params);
		}
		if (withCommonParams)
		{
			for (Map.Entry<String, String> param : getCommonParams().entrySet())
			{
				// A caller's key wins over a common one, even with a null value. Null values are
				// dropped below, so a caller can leave out a common parameter; for example,
				// {"_key": null} sends no _key at all.
				if (!query.containsKey(param.getKey()))
				{
					query.put(param.getKey(), param.getValue());
				}
			}
		}
		// appendQueryParameter encodes keys and values and adds them after any query the url
		// already has. Example: "/a?x=1" with y = "a b" becomes "/a?x=1&y=a%20b".
		Uri.Builder builder = Uri.parse(url).buildUpon();
		for (Map.Entry<String, String> param : query.entrySet())
		{
			if (param.getValue() != null)
			{
				builder.appendQueryParameter(param.getKey(), param.getValue());
			}
		}
		return builder.build().toString();
	}

	/**
	 * The parameters every call of the app's backend may carry: app version, platform, device,
	 * and the session key while a user is logged in.
	 */
	public Map<String, String> getCommonParams()
	{
		Map<String, String> params = new LinkedHashMap<String, String>();
		// A null version, such as after NameNotFoundException, is left out of the URL by buildUrl.
		params.put("app_version", getAppVersion());
		params.put("platform", "2");
		params.put("device_code", UtilsAndroid.fetchDeviceId());
		// If getToken returns null, as it may before login, buildUrl leaves _key out of the query.
		params.put("_key", SessionManager.getInstance().getToken());
		return params;
	}

	/** the app's version name, or null */
	public String getAppVersion()
	{
		Context context = context();
		try
		{
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			// Returning null lets buildUrl drop app_version from the query instead of failing the
			// request.
			return null;
		}
	}

	private static Context context()
	{
		// AppConfig must hold the application context before queue() or getImageLoader() first
		// runs, since both read its cache folder.
		return AppConfig.getInstance().getAppContext();
	}

}
