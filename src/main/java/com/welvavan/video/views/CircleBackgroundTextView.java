/*
 * A TextView that centers its text and, after the normal text drawing, outlines the whole canvas
 * with a green, two-pixel, anti-aliased oval.
 */
package com.welvavan.video.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class CircleBackgroundTextView extends TextView {

    /**
     * Reused on every draw so that onDraw allocates no new rectangle.
     */
    private RectF ovalBounds = new RectF();
    private Paint strokePaint;

    private static final int strokeWidth = 2;

    public CircleBackgroundTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setColor(Color.GREEN);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setStyle(Style.STROKE);
    }

    public CircleBackgroundTextView(Context context) {
        this(context, null);
    }

    public CircleBackgroundTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The one-pixel inset keeps the two-pixel stroke, which straddles the oval's path, inside
        // the canvas. On a 100x40 canvas, the oval spans 1 to 99 horizontally and 1 to 39
        // vertically.
        ovalBounds.set(1, 1, canvas.getWidth() - 1, canvas.getHeight() - 1);
        canvas.drawOval(ovalBounds, strokePaint);
    }
}
