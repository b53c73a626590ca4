/*
 * Draws a stroked arc whose sweep is proportional to a progress clamped to 0..100, starting at -90
 * degrees, which is the top.
 */
package com.welvavan.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top with the progress of a download (0..100).
 */
public class RoundProgress extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress;

    public RoundProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        paint.setColor(0xff4caf50);
    }

    public void setProgress(int progress) {
        // Clamped so the sweep stays within 0..360 degrees; for example, 150 draws a full ring and
        // -5 draws nothing.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The rectangle is inset by half the stroke so the ring isn't clipped at the view's edges.
        float inset = paint.getStrokeWidth() / 2;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // For example, progress 25 sweeps 90 degrees, from the top round to the right-hand side.
        canvas.drawArc(bounds, -90, 360f * progress / 100, false, paint);
    }
}
