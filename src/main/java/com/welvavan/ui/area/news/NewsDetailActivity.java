/*
 * Shows one NewsItem read from the intent in a NewsDetailHeader that fills the screen, with a
 * refresh icon in the title bar that calls the header's refresh. onResume, onPause and onDestroy
 * are forwarded to the header's resume, pause and recycle.
 */
package com.welvavan.ui.area.news;

import android.os.Bundle;
import android.view.View;

import com.simple.colorful.ThemeManager;
import com.welvavan.bbs.R;
import com.welvavan.module.news.NewsItem;
import com.welvavan.ui.base.HTBaseActivity;

/**
 * A news article (UiHelper.startNewsDetail): its page in NewsDetailHeader under the title bar,
 * whose button reloads it.
 */
public class NewsDetailActivity extends HTBaseActivity {

    public static final String EXTRA_NEWS = "news";

    private NewsDetailHeader header;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the intent carries no news extra.
        NewsItem news = (NewsItem) getIntent().getSerializableExtra(EXTRA_NEWS);
        header = new NewsDetailHeader(this);
        setContentView(header);
        setHeaderBackText(getString(R.string.news_detail_title));
        // The inherited message tip is not shown on this screen.
        msgTipView.setVisibility(View.GONE);
        // Resolved from the current theme's refresh attribute.
        headerRightImage.setImageResource(ThemeManager.getResourceId(this, R.attr.refresh));
        headerRightImage.setVisibility(View.VISIBLE);
        headerRightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                header.refresh();
            }
        });
        header.setNews(news);
    }

    @Override
    protected void onResume() {
        super.onResume();
        header.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        header.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        header.recycle();
    }
}
