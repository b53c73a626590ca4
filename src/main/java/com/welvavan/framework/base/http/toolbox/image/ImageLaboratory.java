/*
 * Collects diagnostic data about the image a NetworkImageView shows and submits it as feedback,
 * only while sImageLab is on. dump copies the view's drawable to a bitmap. On a background thread,
 * dumpInternal records the URL and the bitmaps from the loader, the memory cache and the disk
 * cache, saves them as PNGs in a new log folder and zips that folder. sendDump uploads the zip,
 * and after the upload responds, sendFeedback posts a text report linking the uploaded file. The
 * upload's error and cancel paths and the feedback response report through Callback, which shows a
 * toast and dismisses the progress dialog.
 */
package com.welvavan.framework.base.http.toolbox.image;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.widget.Toast;

import com.welvavan.framework.AppConfig;
import com.welvavan.framework.AppConstant;
import com.welvavan.framework.FrameworkPref;
import com.welvavan.framework.base.async.AsyncTaskCenter;
import com.welvavan.framework.base.http.datasource.cache.ImageCache;
import com.welvavan.framework.base.http.io.Response;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.content.StringBody;
import com.welvavan.framework.base.http.toolbox.error.VolleyError;
import com.welvavan.framework.base.log.HLog;
import com.welvavan.framework.base.utils.UtilsBitmap;
import com.welvavan.framework.base.utils.UtilsCompressor;
import com.welvavan.framework.base.utils.UtilsFunction;
import com.welvavan.framework.base.utils.UtilsMD5;
import com.welvavan.framework.base.widget.UtilsAndroid;
import com.welvavan.framework.base.widget.dialog.DialogManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提供了很多图片相关的实验工具，该类提供的任何信息都是提供分析图片显示问题的信息
 */
public class ImageLaboratory
{

	private static final String TAG = ImageLaboratory.class.getSimpleName();

	private static final String UPLOAD_FILE_URL = "http://upload.example/upload/file";
	private static final String FEEDBACK_URL = String.format(Locale.getDefault(), "%s/feedback/create",
			"http://floor.example");

	/**
	 * Gates dump: true only in a debuggable build with the "image_lab" preference set. It is read
	 * when the class loads, so after the preference changes, reloadLabField must be called before
	 * dump sees the new value.
	 */
	private static boolean sImageLab = false;

	static
	{
		reloadLabField();
	}

	public static void reloadLabField()
	{
		sImageLab = AppConfig.getInstance().isDebuggable()
				&& FrameworkPref.getInstance().getBoolean("image_lab", false);
	}

	/**
	 * 收集数据，并上传反馈。
	 * 
	 * @param imageView
	 * @return 返回true，如果dump了内容，false则是没有处理内容
	 */
	public static boolean dump(final NetworkImageView imageView)
	{
		if (sImageLab)
		{
			// Captured before the task is queued, so it reflects the drawable at the moment dump
			// is called.
			final Bitmap setter = UtilsBitmap.drawableToBitmap(imageView.getDrawable());
			final DialogManager dialogManager = new DialogManager(imageView.getContext(), false, false);
			dialogManager.showProgressDialog(imageView.getContext(), "正在分析数据...");
			AsyncTaskCenter.getInstance().executeSingleThread(new Runnable()
			{
				@Override
				public void run()
				{
					// step is not used here. "(1)" marks a failure after a zip was produced, and
					// "(0)" below marks a failed dump.
					Callback callback = new Callback()
					{
						@Override
						public void onCallack(int step, boolean succ)
						{
							if (succ)
							{
								Toast.makeText(imageView.getContext(), "分析数据成功", Toast.LENGTH_SHORT).show();
							}
							else
							{
								Toast.makeText(imageView.getContext(), "分析数据失败（1）！！！", Toast.LENGTH_SHORT).show();
							}
							dialogManager.dismissDialog();
						}
					};
					ImageDump dump = dumpInternal(imageView, setter);
					if (dump != null && dump.succ)
					{
						sendDump(dump, callback);
					}
					else
					{
						// This code runs on the background thread, so the toast and dialog
						// dismissal are posted to the view's UI thread.
						imageView.post(new Runnable()
						{
							@Override
							public void run()
							{
								Toast.makeText(imageView.getContext(), "分析数据失败（0）！！！", Toast.LENGTH_SHORT).show();
								dialogManager.dismissDialog();
							}
						});
					}
				}
			});
			// True means the work was queued; the outcome arrives later as a toast.
			return true;
		}
		return false;
	}

	private static ImageDump dumpInternal(NetworkImageView imageView, Bitmap setter)
	{
		ImageDump result = new ImageDump();
		StringBuilder feedback = new StringBuilder();
		feedback.append("[url=").append(imageView.getUrl()).append("]");
		feedback.append("[setting=").append(setter);
		if (setter != null)
		{
			feedback.append("#w=").append(setter.getWidth()).append("#h=").append(setter.getHeight());
		}
		feedback.append("]");
		ImageLoader imageLoader = imageView.getImageLoader();
		ImageCache imageCache = (ImageCache) imageLoader.getCache();
		Bitmap cacheFromLoader = imageLoader.getCached(imageView.getUrl(),
				0, 0);
		Bitmap lruCache = imageCache.getMemCache(imageView.getUrl());
		Bitmap diskCache = imageCache.getDiskCache(imageView.getUrl());
		feedback.append("[cached=").append(cacheFromLoader != null).append("#cache=").append(cacheFromLoader)
				.append("#lru=").append(lruCache).append("#disk=").append(diskCache).append("]");

		// Hashing elapsedRealtime gives each dump its own folder name under the app's logs
		// directory.
		String dirName = UtilsMD5.getMD5String(String.valueOf(SystemClock.elapsedRealtime()));

		String cacheDir = Environment.getExternalStorageDirectory() + File.separator
				+ AppConstant.HLX_NAME + File.separator + AppConstant.APP_NAME
				+ File.separator + "logs"
				+ File.separator + dirName;
		File tmpCache = new File(cacheDir);
		if (tmpCache.exists())
		{
			tmpCache.delete();
		}
		tmpCache.mkdirs();

		UtilsBitmap.saveBitmap(setter, new File(tmpCache, "setter.png").getAbsolutePath());
		UtilsBitmap.saveBitmap(cacheFromLoader, new File(tmpCache, "cache.png").getAbsolutePath());
		UtilsBitmap.saveBitmap(lruCache, new File(tmpCache, "lruCache.png").getAbsolutePath());
		UtilsBitmap.saveBitmap(diskCache, new File(tmpCache, "diskCache.png").getAbsolutePath());

		// The zip goes beside the folder, for example logs/target-<dirName>.zip. The dump's succ
		// comes only from compressFile.
		File target = new File(tmpCache.getParent(), "target-" + dirName + ".zip");
		boolean succ = UtilsCompressor.compressFile(tmpCache, target.getAbsolutePath());
		result.succ = succ;
		result.target = target.getAbsolutePath();
		result.feedback = feedback.toString();
		return result;
	}

	private static void sendDump(final ImageDump dump, final Callback callback)
	{
		Map<String, String> postparams = new HashMap<String, String>();
		postparams.put("_key", new StringBody("key_10", ContentType.MULTIPART_FORM_DATA).toString());

		String logPath = dump.target;
		if (!UtilsFunction.empty(logPath))
		{
			File file = new File(logPath);
			AppConfig.getInstance().getHttpMgr()
					.performUpload(UPLOAD_FILE_URL, file.getAbsolutePath(), null,
							new Response.Listener<String>()
							{

								@Override
								public void onResponse(String response)
								{
									HLog.info(TAG, "response %s", response);
									// If the response is not JSON or has no "url", logUrl stays ""
									// and the feedback is still sent, with an empty link.
									String logUrl = "";
									try
									{
										logUrl = new JSONObject(response).getString("url");
									}
									catch (Exception e)
									{
										e.printStackTrace();
									}
									sendFeedback(logUrl, dump.feedback, callback);
								}

							}, new Response.ErrorListener()
							{

								@Override
								public void onErrorResponse(VolleyError error)
								{
									HLog.info(TAG, "onErrorResponse %s", error);
									// A failed upload reports step 0 as a failure, so the dialog
									// is dismissed with the "(1)" toast.
									callback.onCallack(0, false);
								}

							}, new Response.ProgressListener()
							{

								@Override
								public void onProgress(String url, long total, long progress, float speed)
								{
								}

							}, new Response.CancelListener()
							{

								@Override
								public void onCancel()
								{
									// A cancelled upload is treated the same as a failed one.
									callback.onCallack(0, false);
								}

							}, false);
		}
	}

	private static void sendFeedback(final String fileUrl, String feedback, final Callback callback)
	{
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		// The report text is the bracketed dump summary, for example
		// "[url=...][setting=null][cached=false#cache=null...]", followed by an HTML link to the
		// uploaded file.
		nvps.add(new BasicNameValuePair("text", feedback + "(<a href="+fileUrl+">文件</a>)"));
		nvps.add(new BasicNameValuePair("ext", ""));
		nvps.add(new BasicNameValuePair("flag", "0"));
		nvps.add(new BasicNameValuePair("images", ""));
		Map<String, String> params = new HashMap<String, String>();
		for (NameValuePair param : nvps)
		{
			// Null values become "", so the posted map never holds null.
			String value = param.getValue() == null ? "" : param.getValue();
			params.put(param.getName(), value);
		}
		AppConfig.getInstance().getHttpMgr()
				.performPostStringRequest(toVersion(FEEDBACK_URL), null, params, new Response.Listener<String>()
				{

					@Override
					public void onResponse(String response)
					{
						try
						{
							// Only "status" equal to 1 counts as success. A missing status
							// defaults to 0 and counts as failure, as does unparsable JSON below.
							int status = new JSONObject(response).optInt("status", 0);
							callback.onCallack(1, status == 1);
						}
						catch (JSONException e)
						{
							e.printStackTrace();
							callback.onCallack(1, false);
						}
					}
				}, new Response.ErrorListener()
				{

					@Override
					public void onErrorResponse(VolleyError error)
					{
						callback.onCallack(1, false);
					}
				}, false, false);
	}

	/**
	 * Appends fixed query parameters to the URL: app version, platform, market id, this device's
	 * code and a key.
	 */
	private static String toVersion(String url)
	{
		String marketID = "floor_welvavan";
		Uri.Builder builder = Uri.parse(url).buildUpon();
		builder.appendQueryParameter("app_version", "2.0");
		builder.appendQueryParameter("platform", "2");
		builder.appendQueryParameter("market_id", marketID);
		builder.appendQueryParameter("device_code", UtilsAndroid.fetchDeviceId());
		builder.appendQueryParameter("_key", "YOUR_API_KEY");

		return builder.toString();
	}

	/**
	 * step is 0 for the upload and 1 for the feedback post. Each path through sendDump and
	 * sendFeedback invokes this once.
	 */
	private static interface Callback
	{
		/**
		 * @param step 表示第几步调用，0为上传，1为提交反馈
		 * @param succ 表示这次调用是成功还是失败
		 */
		void onCallack(int step, boolean succ);
	}

	/**
	 * Carries the bracketed text summary, the absolute path of the zip, and whether compression
	 * succeeded.
	 */
	public static class ImageDump
	{
		String feedback;
		String target;
		boolean succ;
	}

}
