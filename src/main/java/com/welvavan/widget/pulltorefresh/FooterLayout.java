package com.welvavan.widget.pulltorefresh;

import android.content.Context;

import com.welvavan.bbs.R;

/**
 * The load-more footer: "load more" while more pages remain, a spinner while one loads, and
 * "no more" once the list is complete.
 */
public class FooterLayout extends HeaderLayout {

    public FooterLayout(Context context) {
        super(context);
    }

    @Override
    public void pullToRefreshImpl() {
        show(R.string.loadmore, false);
    }

    @Override
    public void releaseToRefreshImpl() {
        show(R.string.ptr_no_more, false);
    }

    @Override
    public void resetImpl() {
        pullToRefreshImpl();
    }
}
