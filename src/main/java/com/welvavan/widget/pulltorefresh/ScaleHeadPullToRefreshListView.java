/*
 * Extends the pull-to-refresh list so that a caller-supplied view grows taller while the user
 * drags down at the top of the list, then returns to a fixed height on release. setScaleView
 * supplies the view and its heights, and ACTION_DOWN records the starting height and touch
 * position. Each ACTION_MOVE then adds its downward distance, capped at the maximum, and ACTION_UP
 * or ACTION_CANCEL restores the original height.
 */
package com.welvavan.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Scroller;

public class ScaleHeadPullToRefreshListView extends PullToRefreshListView
{
	
	View scaleView;
	int scaleMaxHeight = 0;
	DragPath motionPath;
	int viewWidth;
	int viewHeight;
	int currentHeight;
	int baseHeight;
	int originHeight = 0;
	boolean isReleased;
	View headerView2;
	int left;
	int top;
	float touchStartX;
	float touchStartY;
	private Scroller mScroller;
	static final int len = 200;
	
	public ScaleHeadPullToRefreshListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mScroller = new Scroller(context);
		headerView2 = (View) headerView;
	}
	
	/**
	 * scale_h caps the height reached while dragging; origin_h is the height restored on ACTION_UP
	 * or ACTION_CANCEL.
	 */
	public void setScaleView(View bgView, int scale_h, int origin_h)
	{
		scaleView = bgView;
		scaleMaxHeight = scale_h;
		originHeight = origin_h;
	}
	
	// stretches the scale view while dragging down and restores its height on release
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		final float x = ev.getX();
		final float y = ev.getY();
		final int action = ev.getAction();
		
		// While the scroller is unfinished, or there is no header, events skip the stretching
		// logic and child dispatch and go straight to the list's own onTouchEvent.
		if (!mScroller.isFinished()) {
			return super.onTouchEvent(ev);
		} else if (headerView2 == null) {
			return super.onTouchEvent(ev);
		}
		
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				if (scaleView != null) {
					left = scaleView.getLeft();
					top = scaleView.getBottom();
					viewWidth = getWidth();
					viewHeight = getHeight();
					currentHeight = scaleView.getHeight();
					touchStartX = x;
					touchStartY = y;
					motionPath =
					        new DragPath(scaleView.getLeft(),
					                scaleView.getBottom(), scaleView.getLeft(),
					                scaleView.getBottom() + len);
				}
				break;
			
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (scaleView != null) {
					isReleased = true;
					// Restores originHeight while keeping the view's current width.
					scaleView
					        .setLayoutParams(new RelativeLayout.LayoutParams(
					                scaleView.getWidth(), originHeight));
					invalidate();
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// Stretching happens only while the header's top is at or below the list's top
				// edge.
				if (scaleView != null && headerView2.getTop() >= 0) {
					if (motionPath != null) {
						// t is measured from the previous event, so each move adds only its own
						// distance.
						int t = (int) (y - touchStartY);
						touchStartY = y;
						// Only downward movement grows the height. For example, currentHeight 300
						// with a maximum of 400 and a move of 150 gives 450, which the next step
						// clamps to 400.
						if (t > 0 && scaleMaxHeight > currentHeight) {
							currentHeight += t;
						}
						
						currentHeight =
						        currentHeight > scaleMaxHeight ? scaleMaxHeight
						                : currentHeight;
						
						scaleView.setLayoutParams(new RelativeLayout.LayoutParams(
						        scaleView.getWidth(), currentHeight));
					}
					isReleased = false;
				}
				break;
		}
		// Every event that reaches this point, stretched or not, still goes through normal
		// dispatch to the list and its children.
		return super.dispatchTouchEvent(ev);
	}
	
	
	
}
