/*
 * Builds a centred row of a spinner and a text in code. The Impl methods only switch the text and
 * the spinner through show, and the scroll is kept as the layout's top padding.
 */
package com.welvavan.widget.pulltorefresh;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welvavan.bbs.R;

/**
 * The pull-to-refresh header: a line of text (pull, release, refreshing) and a spinner while
 * refreshing. Its top padding is its scroll, so a negative scroll folds it away.
 */
public class HeaderLayout extends LinearLayout implements PullHeader {

    protected final TextView textView;
    protected final ProgressBar progressBar;

    public HeaderLayout(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // 12 dp in pixels: at density 2 this is 24, which makes the spinner 48 by 48 and pads the
        // text by 24 on each side.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        progressBar = new ProgressBar(context);
        progressBar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.common_loading3));
        progressBar.setVisibility(View.GONE);
        addView(progressBar, new LayoutParams(padding * 2, padding * 2));
        textView = new TextView(context);
        textView.setPadding(padding, padding, padding, padding);
        addView(textView);
        // Called last, once textView and progressBar exist, because a subclass override such as
        // FooterLayout's runs here and calls show.
        resetImpl();
    }

    @Override
    public void setScroll(int scroll) {
        setPadding(0, scroll, 0, 0);
    }

    @Override
    public int getScroll() {
        return getPaddingTop();
    }

    @Override
    public int getContentHeight() {
        // Only the text counts, with its padding; the spinner, 2 times padding high, is never
        // taller than the padded text, so hiding needs a scroll of minus this value.
        textView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        return textView.getMeasuredHeight();
    }

    @Override
    public void pullToRefreshImpl() {
        show(R.string.ptr_pull, false);
    }

    @Override
    public void releaseToRefreshImpl() {
        show(R.string.ptr_release, false);
    }

    @Override
    public void refreshingImpl() {
        show(R.string.loading, true);
    }

    @Override
    public void resetImpl() {
        show(R.string.ptr_pull, false);
    }

    protected void show(int text, boolean busy) {
        textView.setText(text);
        progressBar.setVisibility(busy ? View.VISIBLE : View.GONE);
    }
}
