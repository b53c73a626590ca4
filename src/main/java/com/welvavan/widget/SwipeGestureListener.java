/*
 * Turns vertical scrolls and flings on a view into onSwipeUp and onSwipeDown calls for subclasses.
 * It does this by feeding touch events to a GestureDetector that calls back into this object.
 */
package com.welvavan.widget;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public abstract class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener implements
		View.OnTouchListener {

	private final int mTouchSlop;

	private final GestureDetector mDetector;

	private boolean mIgnore;

	public void setIgnore(boolean op) {
		mIgnore = op;
	};

	public SwipeGestureListener(Context context) {
		mDetector = new GestureDetector(context, this);
		mTouchSlop = getTouchSlop(context);
	}

	protected int getTouchSlop(Context context) {
		return ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/**
	 * Returning false leaves the touch unconsumed, so the view's own handling still runs.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		mDetector.onTouchEvent(event);
		return false;
	}

	private boolean mScrollingDown;
	private float mDownY;

	@Override
	public boolean onDown(MotionEvent e) {
		mDownY = e.getY();
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		if (mIgnore)
			return false;
		// When the sign of distanceY flips, the reference point moves to the current position, so
		// diff counts only the travel since the last reversal.
		if (mScrollingDown != distanceY > 0) {
			mScrollingDown = !mScrollingDown;
			mDownY = e2.getY();
		}
		float diff = mDownY - e2.getY();
		// With a slop of 8 and mDownY at 100, a finger at 120 gives diff -20 and onSwipeUp; this
		// repeats on every later scroll event past the slop.
		if (diff < -mTouchSlop) {
			onSwipeUp();
		} else if (diff > mTouchSlop) {
			onSwipeDown();
		}
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		if (mIgnore)
			return false;

		if (velocityY < 0) {
			onSwipeDown();
		} else if (velocityY > 0) {
			onSwipeUp();
		}
		return false;
	}

	public abstract void onSwipeUp();

	public abstract void onSwipeDown();
}
