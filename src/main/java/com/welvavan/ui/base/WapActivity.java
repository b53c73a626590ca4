/*
 * Shows a web page from the intent's URL and keeps its own back history instead of the WebView's.
 * Intent extras set the header title, the wide viewport and an open mode, and the mode decides
 * what back does and whether titles are trimmed. The WebViewClient records wap URLs into
 * urlHistory and urlHistorySet, which onKeyDown pops. The lifecycle methods pause, resume and
 * finally destroy the WebView, leaving it null.
 */
package com.welvavan.ui.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.welvavan.DownloadHelper;
import com.welvavan.bbs.R;
import com.welvavan.utils.StringUtils;
import com.simple.colorful.ThemeManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * 
 * Description web页面
 * 
 */
public class WapActivity extends HTBaseActivity {
	/**
	 * Local asset shown after a load error; the refresh button compares the current URL with it to
	 * decide whether to load the starting URL again.
	 */
	private static final String ERROR_PAGE_URL = "file:///android_asset/load_page_fail.html";
	public static final String EXTRA_URL = "url";
	public static final String EXTRA_TITLE = "title";
	public static final String EXTRA_USE_WIDE_VIEW = "UseWideView";
	public static final String EXTRA_FLAG = "flag";
	private RelativeLayout webContainer;
	
	private WebView webView;

	public static int MODE_NORMAL = 0;
	public static int MODE_OPEN = 1;
	public static int MODE_EXIT_ALL = 2;
	public static int MODE_TITLE_PARSE = 3;

	private boolean useWideViewport;
	private String url;
	private int openMode;

	/**
	 * urlHistory keeps visit order and urlHistorySet holds the same URLs for lookups, so every add
	 * or removal is made on both.
	 */
	private ArrayList<String> urlHistory = new ArrayList<String>();
	private HashSet<String> urlHistorySet = new HashSet<String>();
	private WapActivity self;
	private boolean webViewPaused = false;

	private WebViewClient webViewClient = new WebViewClient() {

		@Override
		@SuppressLint("NewApi")
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			// Only URLs containing "/wap.php" or "wap=1" are recorded. A new one is appended,
			// while a repeat trims every entry after its latest occurrence; for example, [A, B, C]
			// followed by B leaves [A, B].
			if ((url.indexOf("/wap.php") != -1) || (url.indexOf("wap=1") != -1)) {
				if (!urlHistorySet.contains(url)) {
					urlHistory.add(url);
					urlHistorySet.add(url);
				} else {
					for (int i = urlHistory.size() - 1; i >= 0; i--) {
						if (urlHistory.get(i).equals(url)) {
							break;
						}
						urlHistorySet.remove(urlHistory.remove(i));
					}
				}
			}
			// Returning false lets the WebView load every URL itself.
			return false;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			self.setLoadingVisible(false);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);

			self.setLoadingVisible(false);
			view.clearView();
			// Replaces the failed page with the error asset by posting the load to the activity's
			// UI thread.
			loadUrlOnUiThread(view, ERROR_PAGE_URL);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_webview);

		self = this;
		setHeaderBackText(getIntent().getStringExtra(EXTRA_TITLE) == null ? "" : getIntent().getStringExtra(EXTRA_TITLE));
		url = getIntent().getStringExtra(EXTRA_URL);
		useWideViewport = getIntent().getBooleanExtra(EXTRA_USE_WIDE_VIEW, true);
		openMode = getIntent().getIntExtra(EXTRA_FLAG, MODE_NORMAL);
		
		if (MODE_OPEN == openMode) {
			findViewById(R.id.rly_open).setVisibility(View.VISIBLE);
			findViewById(R.id.BtnStart).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

				}
			});
		}

		webContainer = (RelativeLayout) findViewById(R.id.webviewRelativeLayout);
		webView = (WebView) findViewById(R.id.webview);

		// 设置相关属性
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);// 设置是否支持JS
		settings.setUseWideViewPort(useWideViewport);
		settings.setLoadWithOverviewMode(true);
		settings.setBuiltInZoomControls(true); // 设置是否支持缩放
		settings.setSupportZoom(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		settings.setDefaultTextEncodingName("utf-8");
		settings.setAppCacheEnabled(true);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setAllowFileAccess(false);
		settings.setSupportMultipleWindows(true);
		settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		String ua = settings.getUserAgentString();
		// Keeps the WebView's default user agent with "ExampleClient " prepended.
		ua = "ExampleClient " + ua;
		settings.setUserAgentString(ua);
		webView.setWebChromeClient(new ProgressTitleClient());

		// Seeds the history with the starting URL, so a back press with only this entry finishes
		// the activity.
		urlHistory.add(url);
		urlHistorySet.add(url);
		webView.loadUrl(url);
		setLoadingVisible(true);
		webView.setDownloadListener(new DownloadStarter());
		webView.setWebViewClient(webViewClient);

		setupNavButtons();
	}

	private class DownloadStarter implements DownloadListener {

		@Override
		public void onDownloadStart(String url, String userAgent,
									String contentDisposition, String mimetype, long contentLength) {

			DownloadHelper.startDownload(self, url);
		}
	}

	private class ProgressTitleClient extends WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);

			if (newProgress < 100) {
				self.setLoadingVisible(true);
			} else {
				self.setLoadingVisible(false);
			}
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);

			self.setLoadingVisible(false);
			if (title != null) {
				if (MODE_TITLE_PARSE == self.openMode) {
					String txt = title;
					// In MODE_TITLE_PARSE the header uses the text between "】" and "—". For
					// example, "【News】Topic—Forum" gives "Topic". If either mark is missing or
					// they are out of order, the full title is kept. Both paths pass through
					// StringUtils.truncate with 12.
					int beginIdx = title.indexOf("】") + 1;
					int endIdx = title.indexOf("—");
					if (beginIdx > 0 && endIdx > 0 && endIdx > beginIdx) {
						txt = title.substring(beginIdx, endIdx);
					}
					self.setHeaderBackText(StringUtils.truncate(txt,12));
				} else {
					self.setHeaderBackText(StringUtils.truncate(title,12));
				}
			}
		}
	}

	private void setupNavButtons() {

		msgTipView.setVisibility(View.GONE);

		headerRightImage.setImageResource(ThemeManager.getResourceId(this, R.attr.refresh));
		headerRightImage.setVisibility(View.VISIBLE);
		headerRightImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// webView is null after onStop, so refresh then closes the activity. On the error
				// page it loads the starting URL; otherwise it reloads the current page.
				if (webView == null) {
					self.finish();
				} else if (webView.getUrl() != null && url != null && ERROR_PAGE_URL.equals(webView.getUrl())) {
					webView.loadUrl(url);
				}
				else {
					webView.reload();
				}
			}
		});
		
		if (openMode == MODE_EXIT_ALL) {
			headerBackButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					ActivityStack.getInstance().finishAll();
				}
			});
		}
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean back = true;
		// Back is always consumed. MODE_EXIT_ALL finishes every tracked activity. MODE_OPEN, a
		// single history entry or a missing WebView finishes this activity. Otherwise the newest
		// entry is dropped and the previous one loaded; for example, [A, B] loads A.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (openMode == MODE_EXIT_ALL) {
				ActivityStack.getInstance().finishAll();
			} else if (openMode == MODE_OPEN) {
				self.finish();
			} else if (urlHistory.size() <= 1 || webView == null) {
				self.finish();
			} else {
				urlHistorySet.remove(urlHistory.get(urlHistory.size() - 1));
				urlHistory.remove(urlHistory.get(urlHistory.size() - 1));
				String url = urlHistory.get(urlHistory.size() - 1);
				webView.loadUrl(url);
			}
		} else {
			back = super.onKeyDown(keyCode, event);
		}
		return back;
	}

	private void loadUrlOnUiThread(final WebView view, final String url) {

		if (view != null) {

			// Relies on the WebView's context being an Activity so the load can be posted to its
			// UI thread.
			Activity acitivity = (Activity) view.getContext();
			acitivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					view.loadUrl(url);
				}
			});
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		if (webView != null) {
			try {
				// Looks up and calls onPause by reflection; webViewPaused records success so
				// onResume only resumes a WebView that was actually paused.
				Method method = webView.getClass().getMethod("onPause");
				method.invoke(webView, (Object[]) null);
				webViewPaused = true;
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (webView != null) {
			try {
				if (webViewPaused) {
					Method method = webView.getClass().getMethod("onResume");
					method.invoke(webView, (Object[]) null);
				}
				webViewPaused = false;
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();


		if (webView != null) {
			webView.getSettings().setBuiltInZoomControls(true);
			webView.setVisibility(View.GONE);
			// Each stop detaches, destroys and nulls the WebView, so later null checks in
			// onResume, onDestroy, refresh and back take their no-WebView branches.
			webContainer.removeView(webView);
			webView.removeAllViews();
			webView.destroy();
			webView = null;
		}
		webViewPaused = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();


		if (webView != null) {
			webView.loadUrl("about:blank");
			webView.getSettings().setBuiltInZoomControls(true);
			webView.setVisibility(View.GONE);
			ViewGroup viewGroup = (ViewGroup) webView.getParent();
			if (viewGroup != null) {
				viewGroup.removeView(webView);
			}

			webView.removeAllViews();
			webView.destroy();
			webView = null;
		}
		webViewPaused = false;
	}

}
