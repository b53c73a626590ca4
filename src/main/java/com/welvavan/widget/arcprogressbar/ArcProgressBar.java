/*
 * Draws a circular progress indicator made of three arcs: a background arc, a full-length track
 * arc and a progress arc, all starting at startDegree and running clockwise. The constructor reads
 * the XML attributes once, clamps them and builds three stroke paints. onSizeChanged works out the
 * arc rectangles from the view size, and onDraw paints the three arcs in a fixed order. The value
 * setters keep the state consistent, recompute the progress sweep through updateSweep and redraw
 * only when something changed. The rectangles are created only in onSizeChanged, so layout must
 * happen before drawing.
 */
package com.welvavan.widget.arcprogressbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.welvavan.bbs.R;

/**
 * 圆弧形进度条控件
 */
public class ArcProgressBar extends View
{
	/**
	 * 背景圆弧为一整段圆弧，从startDegree开始，顺时针sweepDegree度；
	 * 进度弧从startDegree开始，顺时针绘制到当前值对应的进度；
	 */
	private int backgroundArcColor;
	private int progressArcColor;
	private int progressBgColor;
	private int backgroundArcWidth;
	private int progressArcWidth;
	private int startDegree;
	private int sweepDegree;
	private int maxValue;
	private int currentValue;
	
	private Paint backgroundPaint;
	private Paint progressPaint;
	private Paint progressBgPaint;
	private RectF backgroundRect;
	private RectF progressRect;
	/**
	 * Length of the progress arc in degrees, kept in step with currentValue, maxValue and
	 * sweepDegree by updateSweep.
	 */
	private int progressSweep = 0;

	public ArcProgressBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context, attrs);
	}
	
	public ArcProgressBar(Context context)
	{
		this(context, null);
	}

	private void init(Context context, AttributeSet attrs)
	{
		TypedArray typedArray = null;
		try
		{
			// The finally block recycles the TypedArray even if reading an attribute throws.
			typedArray = context.obtainStyledAttributes(attrs, R.styleable.ArcProgressBar);
		
			backgroundArcColor = typedArray.getColor(R.styleable.ArcProgressBar_backgroundArcColor, 0xFF888888);
			progressArcColor = typedArray.getColor(R.styleable.ArcProgressBar_progressArcColor, 0xFF00FF00);
			progressBgColor = typedArray.getColor(R.styleable.ArcProgressBar_progressBgColor, 0xFF444444);
			
			backgroundArcWidth = typedArray.getDimensionPixelOffset(R.styleable.ArcProgressBar_backgroundArcWidth, dpToPx(context, 8));
			progressArcWidth = typedArray.getDimensionPixelOffset(R.styleable.ArcProgressBar_progressArcWidth, dpToPx(context, 4));
			
			startDegree = typedArray.getInteger(R.styleable.ArcProgressBar_startDegree, 0);
			// Clamps to 0..360, so -30 becomes 0 and 400 becomes 360.
			startDegree = Math.min(Math.max(0, startDegree), 360);
			
			sweepDegree = typedArray.getInteger(R.styleable.ArcProgressBar_sweepDegree, 360);
			sweepDegree = Math.min(Math.max(0, sweepDegree), 360);
			
			maxValue = typedArray.getInteger(R.styleable.ArcProgressBar_maxValue, 100);
			// A non-positive maximum from XML falls back to 100, which gives the ratio in
			// updateSweep a positive divisor.
			if (maxValue <= 0) maxValue = 100;
			
			currentValue = typedArray.getInteger(R.styleable.ArcProgressBar_currentValue, 0);
			// Only negatives are clamped here; unlike setCurrentValue, there is no upper cap
			// against maxValue.
			currentValue = Math.max(0, currentValue);
			
			// Must come after all the clamping above, because the sweep depends on the final
			// values.
			updateSweep();
		}
		finally
		{
			if (typedArray != null)
				typedArray.recycle();
		}
		
		backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		backgroundPaint.setStyle(Paint.Style.STROKE);
		backgroundPaint.setStrokeWidth(backgroundArcWidth);
		backgroundPaint.setColor(backgroundArcColor);
		// Round caps extend each end of the stroke by half the stroke width past the arc's end
		// angle.
		backgroundPaint.setStrokeCap(Paint.Cap.ROUND);
		
		progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		progressPaint.setStyle(Paint.Style.STROKE);
		progressPaint.setStrokeWidth(progressArcWidth);
		progressPaint.setColor(progressArcColor);
		progressPaint.setStrokeCap(Paint.Cap.ROUND);
		
		progressBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		progressBgPaint.setStyle(Paint.Style.STROKE);
		progressBgPaint.setStrokeWidth(progressArcWidth);
		progressBgPaint.setColor(progressBgColor);
		progressBgPaint.setStrokeCap(Paint.Cap.ROUND);
	}
	
	private static int dpToPx(Context context, int dp)
	{
		// Converts dp to pixels using the display density; for example, 8dp at density 2.0 gives
		// 16px, and the cast truncates any fraction.
		return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
        
		int width = getWidth();
		int height = getHeight();
		// Uses the largest square centred in the view; a 300x200 view gives radius 100 centred at
		// (150,100).
		int radius = Math.min(width, height) / 2;
		int centerX = getWidth() / 2;
		int centerY = getHeight() / 2;
         
		RectF bound =new RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
		// Both arcs share one rectangle, inset by half the wider stroke, so the wider stroke just
		// touches the bound and the thinner one runs along its centre line; with widths 8 and 4
		// the bound is inset by 4px on each side.
		if (backgroundArcWidth > progressArcWidth)
		{
			backgroundRect = new RectF(bound);
			backgroundRect.inset(backgroundArcWidth / 2, backgroundArcWidth / 2);
			progressRect = new RectF(backgroundRect);
		}
		else
		{
			progressRect = new RectF(bound);
			progressRect.inset(progressArcWidth / 2, progressArcWidth / 2);
			backgroundRect = new RectF(progressRect);
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		// Order matters: the background goes first, then the full-length track, and the progress
		// arc is drawn on top.
		canvas.drawArc(backgroundRect, startDegree, sweepDegree, false, backgroundPaint);
		canvas.drawArc(progressRect, startDegree, sweepDegree, false, progressBgPaint);
		canvas.drawArc(progressRect, startDegree, progressSweep, false, progressPaint);
	}
	
	public void setCurrentValue(int newValue)
	{
		// The value is clamped to 0..maxValue, so 150 with a maximum of 100 becomes 100 and -5
		// becomes 0.
		int min = Math.min(maxValue, Math.max(0, newValue));
		if (this.currentValue != min)
		{
			this.currentValue = min;
			updateSweep();
			invalidate();
		}
    }
	
	public void setMaxValue(int newValue)
	{
		// A negative value becomes 0, and the current value is pulled down so it never exceeds the
		// new maximum.
		int max = Math.max(0, newValue);
		if (max != this.maxValue)
		{
			this.maxValue = max;
			if (this.currentValue > this.maxValue)
				this.currentValue = this.maxValue;
			updateSweep();
			invalidate();
		}
    }
	
	public void setBackgroundArcColor(int color)
	{
		if (this.backgroundArcColor != color)
		{
			this.backgroundArcColor = color;
			// The paint is updated directly because onDraw reads the colour from the paints, not
			// from the fields.
			backgroundPaint.setColor(color);
			invalidate();
		}
	}
	
	public void setProgressArcColor(int color)
	{
		if (this.progressArcColor != color)
		{
			this.progressArcColor = color;
			progressPaint.setColor(color);
			invalidate();
		}
	}
	
	public void setProgressBgColor(int color)
	{
		if (this.progressBgColor != color)
		{
			this.progressBgColor = color;
			progressBgPaint.setColor(color);
			invalidate();
		}
	}
	
	private void updateSweep()
	{
		// Float division keeps the fractional ratio; a sweep of 270 with current 25 and max 100
		// gives 270 × 0.25 = 67.5, which is truncated to 67 degrees.
		progressSweep = (int)(this.sweepDegree * ((float)this.currentValue / this.maxValue));
	}
}
