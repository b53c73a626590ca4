package com.welvavan.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import ru.noties.scrollable.ScrollableLayout;

/**
 * Pull-to-refresh around a ScrollableLayout: the children given in a layout file go into the
 * ScrollableLayout, and a pull down starts once its header is fully shown and its content is at
 * the top.
 */
public class PullToRefreshScrollableLayout extends PullToRefreshBase<ScrollableLayout> {

    public PullToRefreshScrollableLayout(Context context) {
        super(context);
    }

    public PullToRefreshScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected ScrollableLayout createRefreshableView(Context context, AttributeSet attrs) {
        return new ScrollableLayout(context);
    }

    @Override
    protected boolean isReadyForPullStart() {
        return getRefreshableView().isAtTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        return false;
    }
}
