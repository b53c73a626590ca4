/*
 * Shows a warning page in a WebView. The "url" extra is encoded into the _url parameter of
 * ApiUrl.VIEW_URL_OPEN_URL, and that page is loaded on every onResume. Link navigations and
 * downloads started by the page go to UiHelper.openUrl and the screen closes, so the WebView does
 * not follow them itself. A JavaScript bridge named "Android" lets the page start login, close the
 * screen, or copy the target URL and close. A refresh button reloads the page, and load progress
 * drives the loading indicator.
 */
package com.welvavan.ui.other;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import com.welvavan.UiHelper;
import com.welvavan.bbs.R;
import com.welvavan.framework.base.log.HLog;
import com.welvavan.module.ApiUrl;
import com.welvavan.ui.base.HTBaseActivity;
import com.welvavan.utils.DeviceInfo;

public class WarningWapActivity extends HTBaseActivity {
    private WarningWapActivity activity;

    /**
     * The raw target address, kept so copyUrlAndClose copies it as given. url below holds the
     * wrapped form.
     */
    private String targetUrl;

    private WebView webView;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_card_game);

        activity = this;

        targetUrl = getIntent().getStringExtra("url");

        setHeaderBackText("提示");

        webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new WapJsBridge(this), "Android");

        // 自适应屏幕
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setSupportZoom(false);
        webView.setInitialScale(39);

        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webView.getSettings().setDefaultTextEncodingName("utf-8");

        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

        // WebView配置
        webView.setWebChromeClient(new WapChromeClient());
        webView.setDownloadListener(new WapDownloadListener());
        webView.setWebViewClient(urlInterceptClient);

        initHeader();

        // The target URL goes into the _url query parameter, encoded.
        url = String.format("%s?_url=%s", ApiUrl.VIEW_URL_OPEN_URL, Uri.encode(targetUrl));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Loading here rather than in onCreate reloads the wrapper page each time the activity
        // comes back to the front.
        webView.loadUrl(url);
    }

    private void initHeader() {
        msgTipView.setVisibility(View.GONE);

        ImageButton imgBtn = (ImageButton) findViewById(R.id.sys_header_right_img);
        imgBtn.setImageResource(R.drawable.ic_header_refresh);
        imgBtn.setVisibility(View.VISIBLE);
        imgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.reload(); // 刷新
            }
        });

        headerBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    /**
     * WebView加载拦截
     */
    private WebViewClient urlInterceptClient = new WebViewClient() {
        /**
         * 拦截URL
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            UiHelper.openUrl(activity, url);
            activity.finish();
            // Returning true stops the WebView from loading the address. It is opened through
            // UiHelper instead, and this screen finishes.
            return true;
        }
    };

    private class WapDownloadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                    long contentLength) {
            UiHelper.openUrl(activity, url);
            activity.finish();
        }
    }

    private class WapChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Only exactly 100 hides the indicator. Every lower value shows it.
            if (newProgress == 100) {
                activity.setLoadingVisible(false);
            } else {
                activity.setLoadingVisible(true);
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    /**
     * Methods marked JavascriptInterface are called by the WebView on a background thread, not the
     * UI thread.
     */
    public class WapJsBridge {
        Context mContext;

        WapJsBridge(Context c) {
            mContext = c;
        }

        @JavascriptInterface
        public void startLogin() {
            UiHelper.startLogin(WarningWapActivity.this);
        }

        @JavascriptInterface
        public void close() {
            HLog.info(activity, "close");
            activity.finish();
        }

        @JavascriptInterface
        public void copyUrlAndClose() {
        	// Copies the unwrapped targetUrl, not the wrapped address the WebView loaded.
        	DeviceInfo.copyToClipboard(targetUrl);
            activity.finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // When the WebView has history, Back closes the screen rather than stepping back a page.
        // With no history, the base class handles the key.
        if(keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            activity.finish();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
}
