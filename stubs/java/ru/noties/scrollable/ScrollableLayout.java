package ru.noties.scrollable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Stand-in for the scrollable-layout library (ru.noties.scrollable, not served by a registry): a
 * header over content that scrolls away by up to maxScrollY before the content scrolls itself.
 * The host puts its content in the layout file and inflates its header into the layout after
 * that, so the last child is the header, laid at the top, and the children before it are laid
 * below it, tall enough to fill the layout once the header has scrolled away. A vertical drag
 * scrolls the layout; it goes back down only while the content is at its top. Flings, friction
 * and the close animation are kept but not played.
 */
public class ScrollableLayout extends FrameLayout {

    private int maxScrollY;
    private float friction;
    private View draggableView;
    private b canScrollDelegate;
    private j flingOverListener;
    private k scrollChangedListener;
    private i closeAnimator;
    private final int touchSlop;
    private float lastY;
    private boolean dragging;

    public ScrollableLayout(Context context) {
        this(context, null);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMaxScrollY(int maxScrollY) {
        this.maxScrollY = maxScrollY;
        if (getScrollY() > maxScrollY) {
            scrollTo(0, maxScrollY);
        }
        requestLayout();
    }

    public void setFriction(float friction) {
        this.friction = friction;
    }

    public void setDraggableView(View view) {
        this.draggableView = view;
    }

    public void setCanScrollVerticallyDelegate(b delegate) {
        this.canScrollDelegate = delegate;
    }

    public void setOnFlingOverListener(j listener) {
        this.flingOverListener = listener;
    }

    public void setOnScrollChangedListener(k listener) {
        this.scrollChangedListener = listener;
    }

    public void setCloseAnimatorConfigurator(i configurator) {
        this.closeAnimator = configurator;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int count = getChildCount();
        if (count < 2) {
            return;
        }
        View header = getChildAt(count - 1);
        int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        header.measure(width, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int contentHeight = Math.max(0, getMeasuredHeight() - header.getMeasuredHeight() + maxScrollY);
        for (int n = 0; n < count - 1; n++) {
            getChildAt(n).measure(width, MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int count = getChildCount();
        if (count < 2) {
            super.onLayout(changed, left, top, right, bottom);
            return;
        }
        View header = getChildAt(count - 1);
        header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
        for (int n = 0; n < count - 1; n++) {
            View child = getChildAt(n);
            child.layout(0, header.getMeasuredHeight(), child.getMeasuredWidth(),
                    header.getMeasuredHeight() + child.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = lastY - ev.getY();
                if (Math.abs(dy) > touchSlop && canScrollBy(dy)) {
                    dragging = true;
                    lastY = ev.getY();
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = lastY - ev.getY();
                lastY = ev.getY();
                if (canScrollBy(dy)) {
                    scrollTo(0, (int) (getScrollY() + dy));
                }
                return true;
            default:
                dragging = false;
                return true;
        }
    }

    /** Up while the header is not gone yet; down while it is not back and the content is at its top. */
    private boolean canScrollBy(float dy) {
        if (dy > 0) {
            return getScrollY() < maxScrollY;
        }
        return getScrollY() > 0 && (canScrollDelegate == null || !canScrollDelegate.canScrollVertically(-1));
    }

    @Override
    public void scrollTo(int x, int y) {
        int oldY = getScrollY();
        int newY = Math.max(0, Math.min(maxScrollY, y));
        super.scrollTo(0, newY);
        if (newY != oldY && scrollChangedListener != null) {
            scrollChangedListener.ad(newY, oldY, maxScrollY);
        }
    }

    /** Whether a pull down may start: the header is fully shown and the content is at its top. */
    public boolean isAtTop() {
        return getScrollY() == 0 && (canScrollDelegate == null || !canScrollDelegate.canScrollVertically(-1));
    }
}
