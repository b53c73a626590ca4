/*
 * Wraps a single WebView that fills this FrameLayout and loads a NewsItem's newsurl. pause, resume
 * and refresh pass straight to the web view; recycle destroys it and clears the field, after which
 * every method does nothing because each checks for null.
 */
package com.welvavan.ui.area.news;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.welvavan.module.news.NewsItem;

/**
 * The news detail's article: the news page (newsurl) in the platform's web view.
 */
public class NewsDetailOriginWebHeader extends FrameLayout {

    private WebView webView;

    public NewsDetailOriginWebHeader(Context context) {
        super(context);
        webView = new WebView(context);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Used for pages that do not declare their own encoding.
        settings.setDefaultTextEncodingName("utf-8");
        // links of the article open inside it
        webView.setWebViewClient(new WebViewClient());
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The header itself also fills its parent.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setNews(NewsItem news) {
        // A null news item or a null URL loads nothing.
        if (webView != null && news != null && news.newsurl != null) {
            webView.loadUrl(news.newsurl);
        }
    }

    /** Releases the web view; the header shows nothing after this. */
    public void recycle() {
        if (webView != null) {
            // Taken out of the layout before destroy, and cleared so later calls skip it.
            removeView(webView);
            webView.destroy();
            webView = null;
        }
    }

    public void pause() {
        if (webView != null) {
            webView.onPause();
        }
    }

    public void resume() {
        if (webView != null) {
            webView.onResume();
        }
    }

    public void refresh() {
        if (webView != null) {
            webView.reload();
        }
    }
}
