/*
 * Custom view that draws a filled circle and a progress ring around it, with the remaining count
 * (total minus progress) in the middle. The constructor reads radius, stroke width and both colors
 * from the TasksCompletedView styleable attributes before it builds the paints, because the paints
 * copy those values. setProgress redraws the view, while setTotalProgress only changes the
 * denominator used at the next draw.
 */
package hlx.home.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.welvavan.mctool.R;

public class TasksCompletedView extends View {

	private Paint mCirclePaint;// 圆形颜色

	private Paint progressPaint;// 圆环颜色

	private Paint textPaint;// 字体

	private int mCircleColor;

	private int progressColor;

	private int mXCenter;

	private int mYCenter;

	private float textHeight;

	private float textWidth;

	private int mProgress;

	/**
	 * This is the denominator of the sweep. With 100, a progress of 25 sweeps 90 degrees and shows
	 * 75.
	 */
	private int totalProgress = 100;
	
	private float radius; // half of diameter
	/**
	 * The stroke is centred on radius plus half its width, so it lies just outside the circle.
	 * With radius 80 and stroke 10 this is 85, and the ring covers 80 to 90.
	 */
	private float radiusWithStroke;
	private float mStrokeWidth;

	public TasksCompletedView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Attributes are read first, because initPaints copies the colors and the stroke width.
		readAttributes(context, attrs);
		initPaints();
	}
	
	private void readAttributes(Context context, AttributeSet attrs) {
		TypedArray typeArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TasksCompletedView, 0, 0);

		// attribute indices: radius, stroke width, circle color, progress color
		radius = typeArray.getDimension(0, 80);
		mStrokeWidth = typeArray.getDimension(1, 10);
		mCircleColor = typeArray.getColor(2, Color.WHITE);
		progressColor = typeArray.getColor(3, Color.WHITE);
		
		radiusWithStroke = radius + mStrokeWidth / 2.0f;
		typeArray.recycle();
	}
	
	private void initPaints() {
		mCirclePaint = new Paint();
		mCirclePaint.setAntiAlias(true);
		mCirclePaint.setColor(mCircleColor);
		mCirclePaint.setStyle(Paint.Style.FILL);

		progressPaint = new Paint();
		progressPaint.setAntiAlias(true);
		progressPaint.setColor(progressColor);
		progressPaint.setStyle(Paint.Style.STROKE);
		progressPaint.setStrokeWidth(mStrokeWidth);
		
		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setColor(Color.parseColor("#666666"));
		textPaint.setTextSize(getResources().getDimension(R.dimen.x20));
		Paint.FontMetrics fm = textPaint.getFontMetrics();
        // The full line height, ascent to descent and rounded up, is later used to centre the text
        // vertically.
        textHeight = (int)Math.ceil(fm.descent - fm.ascent);
	}

	
	@Override
	protected void onDraw(Canvas canvas) {
		// The centre is recomputed on each draw so that it follows size changes.
		mXCenter = getWidth() / 2;
		mYCenter = getHeight() / 2;

		canvas.drawCircle(mXCenter, mYCenter, radius, mCirclePaint);

		// A negative progress draws only the circle, with no ring and no number.
		if (mProgress >= 0) {
			RectF oval = new RectF();
			oval.left = mXCenter - radiusWithStroke;
			oval.top = mYCenter - radiusWithStroke;
			oval.right = mXCenter - radiusWithStroke + radiusWithStroke * 2;
			oval.bottom = mYCenter - radiusWithStroke + radiusWithStroke * 2;

			// The arc starts at the top (-90 degrees) and sweeps clockwise in proportion to
			// progress over the total.
			canvas.drawArc(oval, -90, ((float) mProgress / totalProgress) * 360, false, progressPaint);

			String txt = "" + (totalProgress - mProgress);
			textWidth = textPaint.measureText(txt, 0, txt.length());

			// The measured width centres the text horizontally, and the quarter line height offset
			// places the baseline near the vertical centre.
			canvas.drawText(txt, mXCenter - textWidth / 2, mYCenter + textHeight / 4, textPaint);
		}
	}


	public void setProgress(int progress) {
		mProgress = progress;
		// postInvalidate allows progress updates from threads other than the UI thread.
		postInvalidate();
	}
	
	public void setTotalProgress(int progress) {
		totalProgress = progress;
	}
}
