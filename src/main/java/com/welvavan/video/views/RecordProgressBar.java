/*
 * Draws a recording countdown as a bar that shrinks from both sides toward the centre over
 * runningTime seconds. start() stores the start time, derives a speed from the current width and
 * posts a task that invalidates the view every refreshInterval milliseconds. Each onDraw computes
 * the bar from elapsed wall-clock time, and once that passes runningTime it calls stop(), which
 * removes the repeating task. The state only picks the bar colour and decides whether a bar is
 * drawn. start() needs the view laid out for its width and attached for its handler; without a
 * handler, no refresh loop runs.
 */
package com.welvavan.video.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.welvavan.video.R;

import java.lang.ref.WeakReference;

public class RecordProgressBar extends View {

    public static final int STATE_STOPPED = 0;
    public static final int STATE_RUNNING = 1;
    public static final int STATE_CANCELED = 2;

    private static final int DEFAULT_BACKGROUND_COLOR = Color.TRANSPARENT;
    private static final int DEFAULT_RUNNING_COLOR = Color.GREEN;
    private static final int DEFAULT_CANCEL_COLOR = Color.RED;
    private static final int DEFAULT_TIME_LENGTH = 6; // in seconds
    
    private int backgroundColor;
    private int runningColor;
    private int cancelColor;
    private int runningTime; // in seconds
    private float speed;

    private Paint mPaint;
    private int mState = STATE_STOPPED;
    private long mStartTime;
    private InvalidateTask mInvalidateTask;

    /**
     * Delay in milliseconds between repeated invalidations.
     */
    private static final long refreshInterval = 10;

    public RecordProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RecordProgressBar);
        backgroundColor = a.getColor(R.styleable.RecordProgressBar_rpb_backgroundColor,
                DEFAULT_BACKGROUND_COLOR);
        cancelColor = a.getColor(R.styleable.RecordProgressBar_rpb_cancelColor, DEFAULT_CANCEL_COLOR);
        runningColor = a.getColor(R.styleable.RecordProgressBar_rpb_runningColor,
                DEFAULT_RUNNING_COLOR);
        runningTime = a.getInteger(R.styleable.RecordProgressBar_rpb_timeLength,
                DEFAULT_TIME_LENGTH);
        a.recycle();
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    public RecordProgressBar(Context context) {
        this(context, null);
    }

    public RecordProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 
     * @return [STATE_STOPPED|STATE_RUNNING|STATE_CANCELED]
     */
    public int getState() {
        return mState;
    }

    public int getRunningTime() {
        return runningTime;
    }

    public void setRunningTime(int runningTime) {
        this.runningTime = runningTime;
    }

    public void start() {
        mStartTime = System.currentTimeMillis();
        // Each edge covers half the width, so speed is in pixels per second per edge. A width of
        // 600 with 6 seconds gives 50, and after 3 seconds the bar spans 150 to 450.
        speed = getWidth() / 2f / runningTime;
        mState = STATE_RUNNING;
        Handler handler = getHandler();
        if (handler != null) {
            // Dropping any earlier task first keeps a restart from running two refresh loops.
            handler.removeCallbacks(mInvalidateTask);
            mInvalidateTask = new InvalidateTask(handler, this);
            handler.post(mInvalidateTask);
        }
    }

    /**
     * Only flips the state back; the start time and refresh task are untouched, so the bar keeps
     * measuring from the original start.
     */
    public void resume() {
        mState = STATE_RUNNING;
    }

    /**
     * Timing and shrinking continue; only the colour changes to cancelColor.
     */
    public void cancel() {
        mState = STATE_CANCELED;
    }

    public void stop() {
        mState = STATE_STOPPED;
        invalidate();
        Handler handler = getHandler();
        if (handler != null) {
            // Clears only the pending refresh task on this handler.
            handler.removeCallbacks(mInvalidateTask);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(backgroundColor);
        
        // -1 is a placeholder; whether a bar is drawn depends only on the state.
        int color = -1;
        switch (mState) {
            case STATE_RUNNING: {
                color = runningColor;
                break;
            }
            case STATE_CANCELED: {
                color = cancelColor;
                break;
            }
            default: {
                color = -1;
                break;
            }
        }
        // Computed for every state but used only while running or canceled.
        long pastTime = System.currentTimeMillis() - mStartTime;
        if (mState == STATE_RUNNING || mState == STATE_CANCELED) {
            // Once elapsed milliseconds pass runningTime, the run ends. stop() also invalidates,
            // so the next frame shows only the background.
            if (pastTime > runningTime * 1000) {
                stop();
            } else {
                mPaint.setColor(color);
                float diff = pastTime * speed / 1000;
                float leftPos = diff;
                float rightPos = canvas.getWidth() - diff;
                canvas.drawRect(leftPos, 0, rightPos, canvas.getHeight(), mPaint);
            }
        }
    }
    
    /**
     * Weak references let the view and handler be collected while the task is still queued. The
     * task reposts itself until stop() removes it or either referent is gone.
     */
    private static class InvalidateTask implements Runnable {

        private WeakReference<Handler> handlerRef;
        private WeakReference<View> viewRef;

        public InvalidateTask(Handler handler, View view) {
            handlerRef = new WeakReference<Handler>(handler);
            viewRef = new WeakReference<View>(view);
        }

        @Override
        public void run() {
            Handler handler = handlerRef.get();
            if (handler != null) {
                View view = viewRef.get();
                if (view != null) {
                    view.invalidate();
                    handler.postDelayed(this, refreshInterval);
                }
            }
        }
    }
}
