/*
 * Gallery that moves one item at a time on a timer, driven by a Handler message that re-sends
 * itself every interval milliseconds. Scrolling runs only while three flags all hold: the window
 * is visible, flipping was requested and the screen is on. updateRunState compares that combined
 * state with mRunning and either queues the first message or removes pending ones. A screen
 * broadcast receiver, registered while the view is attached, and a touch listener that pauses on
 * press and resumes on release feed those flags. Flings become single left or right key steps.
 */
package com.welvavan.widget.banner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;

public class AdGallery extends Gallery implements View.OnTouchListener {

    private static final int DEFAULT_INTERVAL = 10000;
    /** 默认滚动间隔(毫秒) */
    protected int interval = 10000;
    /** 是否开启自动滚动 */
    private boolean autoStart = false;
    /** 控制滚动 */
    private boolean mRunning = false;
    /** 控制时候开启 */
	private boolean mStarted = false;
    /** 是否显示 */
	private boolean visible = false;
	/** 屏幕状态 */
	private boolean screenOn = true;

	/** 接收屏幕状态，如果黑屏则不执行滚动 */
	private final BroadcastReceiver screenReceiver = new BroadcastReceiver()
	{

		@Override
		public void onReceive(Context context, Intent intent)
		{
			String action = intent.getAction();
			// Screen off stops scrolling at once; only ACTION_USER_PRESENT, the unlock broadcast,
			// turns it back on.
			if (Intent.ACTION_SCREEN_OFF.equals(action))
			{
				screenOn = false;
				refreshRunState();
			}
			else if (Intent.ACTION_USER_PRESENT.equals(action))
			{
				screenOn = true;
				updateRunState(false);
			}
		}
	};

	private final int flipMessage = 1;

	private final Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			if(msg.what == flipMessage)
			{                
				// The next message is queued only while running, so the chain ends once mRunning
				// turns false.
				if(mRunning)
				{
					// 到达末尾时回到第一项
					if(getSelectedItemPosition() >= getCount() - 1)
					{
						setSelection(0,true);
						onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
					}
					else
					{
						onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
					}
					// The message re-queues itself to form the repeating timer, and interval is
					// read on each tick, so a new interval applies from the next flip.
					this.sendMessageDelayed(this.obtainMessage(flipMessage), interval);
				}
			}
		}
	};

	public AdGallery(Context context) {
        super(context);
        init();
    }

    public AdGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AdGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void init() {
        setOnTouchListener(this);
        setSoundEffectsEnabled(false);
        setFocusableInTouchMode(true);
    }

    /**
     * 根据手势方向切换一页
     */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{
		int kEvent;
		if(isFlingRight(e1, e2)){
			// A rightward swipe sends DPAD_LEFT to show the previous item, following the finger's
			// direction.
			kEvent = KeyEvent.KEYCODE_DPAD_LEFT;
		}
		else{
			kEvent = KeyEvent.KEYCODE_DPAD_RIGHT;
		}
		onKeyDown(kEvent, null);
		return true;
	}

	// 根据触摸点判断是否向右滑动
	private boolean isFlingRight(MotionEvent e1, MotionEvent e2)
	{
		// A fling counts as rightward only if the finger ends more than 50 pixels right of where
		// it started; shorter or leftward flings step to the next item.
		return e2.getX() > e1.getX() + 50;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
	{
		return super.onScroll(e1, e2, distanceX, distanceY);
	}

	/**
     * 从申请的状态开始，滚动flip，但最终还是根据屏幕是否亮而判断是否实际滚动
     */
    public void resumeFlipping() {
		// While not visible, the method posts itself to the view's queue again and retries until
		// the visible flag becomes true.
		if (!visible)
		{
			post(new Runnable()
			{

				@Override
				public void run()
				{
					resumeFlipping();
				}
			});
		}
		else
		{
			startFlipping();
		}
    }

    public void pauseFlipping() {
    	stopFlipping();
    }

    /**
     * 在触摸事件时，将flip停止，释放后重新开始
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
    	// 用户手放开，开启循环滚动
        if (MotionEvent.ACTION_UP != event.getAction() && 
        		MotionEvent.ACTION_CANCEL != event.getAction()) {
            // Any action other than up or cancel pauses scrolling; returning false leaves the
            // event to the Gallery so dragging still works.
            stopFlipping();
        } else {
        	startFlipping();
        }
        return false;
    }

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_USER_PRESENT);
		// Broadcasts are delivered on mHandler's thread; this registration pairs with the
		// unregister in onDetachedFromWindow.
		getContext().registerReceiver(screenReceiver, filter, null, mHandler);
		if (autoStart)
		{
			startFlipping();
		}
	}

	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		// Clearing visible before refreshRunState forces the run state off and removes any pending
		// flips.
		visible = false;
		getContext().unregisterReceiver(screenReceiver);
		refreshRunState();
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility)
	{
		super.onWindowVisibilityChanged(visibility);
		visible = visibility == View.VISIBLE;
		updateRunState(false);
	}

	public void startFlipping()
	{
		mStarted = true;
		refreshRunState();
	}

	public void stopFlipping()
	{
		mStarted = false;
		refreshRunState();
	}

	private void refreshRunState()
	{
		updateRunState(true);
	}

	private void updateRunState(boolean flipNow)
	{
		// All three conditions must hold, and a change in any of them starts or stops the timer;
		// the first flip comes after one full interval, not immediately.
		boolean running = visible && mStarted && screenOn;
		if (running != mRunning)
		{
			if (running)
			{
				Message msg = mHandler.obtainMessage(flipMessage);
				mHandler.sendMessageDelayed(msg, interval);
			}
			else
			{
				mHandler.removeMessages(flipMessage);
			}
			mRunning = running;
		}
	}

    /**
     * Returns the requested state, not whether the timer is currently running.
     */
    public boolean isFlipping() {
        return mStarted;
    }

    public void setAutoStart(boolean b) {
        autoStart  = b;
    }

    public boolean isAutoStart() {
        return autoStart;
    }
}
