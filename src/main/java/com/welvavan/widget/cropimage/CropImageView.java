/*
 * Decodes a picture file at a bounded size, fits it into the view, and lets a touch drag the
 * corners of a crop window over it. The window lives in the shared Edge constants: initCropWindow
 * resets it when the picture, ratio or layout change, onTouchEvent moves it through a Handle,
 * onDraw shades around it, and getCroppedImage maps it into bitmap pixels.
 */
package com.welvavan.widget.cropimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.welvavan.widget.cropimage.cropwindow.edge.Edge;
import com.welvavan.widget.cropimage.cropwindow.handle.Handle;

/**
 * Shows a picture fitted into the view with a crop window over it; dragging a corner resizes the
 * window, held to the aspect ratio when it is fixed. getCroppedImage cuts the window's part out of
 * the picture.
 */
public class CropImageView extends ImageView {

    /** Pictures are decoded at most this many pixels on their longer side. */
    private static final int MAX_SIDE = 2048;

    private final Paint borderPaint = new Paint();
    private final Paint shadePaint = new Paint();
    /**
     * Where the fitted picture lies in view pixels; empty until initCropWindow has run with a
     * picture and a size, which getCroppedImage checks.
     */
    private final Rect imageRect = new Rect();
    private Bitmap bitmap;
    /**
     * Width to height, 1:1 by default, used only when fixedAspectRatio is set.
     */
    private int aspectRatioX = 1;
    private int aspectRatioY = 1;
    private boolean fixedAspectRatio;
    /**
     * The corner held since ACTION_DOWN, or null when the touch missed every corner or the gesture
     * ended.
     */
    private Handle pressedHandle;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(3);
        shadePaint.setColor(0x99000000);
    }

    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        this.aspectRatioX = aspectRatioX;
        this.aspectRatioY = aspectRatioY;
        initCropWindow();
    }

    public void setFixedAspectRatio(boolean fixedAspectRatio) {
        this.fixedAspectRatio = fixedAspectRatio;
        initCropWindow();
    }

    /** Shows the picture of the file at path. */
    public void setImageFile(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions; the second decodes at the sample size found
        // from them.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // Doubles the sample size until the longer side fits MAX_SIDE: a 5000-pixel side tries 1
        // and 2, then stops at 4, giving 1250.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        bitmap = BitmapFactory.decodeFile(path, options);
        setImageBitmap(bitmap);
        initCropWindow();
    }

    /** The part of the picture inside the crop window; null without a picture. */
    public Bitmap getCroppedImage() {
        if (bitmap == null || imageRect.isEmpty()) {
            return null;
        }
        // Bitmap pixels per view pixel; one factor serves both axes because the fit keeps the
        // picture's proportions. A 1000-pixel-wide bitmap shown 500 wide gives 2.
        float scale = bitmap.getWidth() / (float) imageRect.width();
        int left = clamp((Edge.LEFT.getCoordinate() - imageRect.left) * scale, bitmap.getWidth() - 1);
        int top = clamp((Edge.TOP.getCoordinate() - imageRect.top) * scale, bitmap.getHeight() - 1);
        // Width is kept between 1 and what remains right of left, so the region stays inside the
        // bitmap as createBitmap requires.
        int width = Math.max(1, Math.min(bitmap.getWidth() - left, Math.round(Edge.getWidth() * scale)));
        int height = Math.max(1, Math.min(bitmap.getHeight() - top, Math.round(Edge.getHeight() * scale)));
        return Bitmap.createBitmap(bitmap, left, top, width, height);
    }

    private static int clamp(float value, int max) {
        return Math.max(0, Math.min(max, Math.round(value)));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        initCropWindow();
    }

    /** The window starts as the largest one (of the aspect ratio when fixed) centred on the picture. */
    private void initCropWindow() {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // Same fit as FIT_CENTER: a 1000x800 view and a 2000x1000 bitmap give scale 0.5, a
        // 1000x500 picture, and imageRect from 0,150 to 1000,650.
        float scale = Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
        int w = Math.round(bitmap.getWidth() * scale);
        int h = Math.round(bitmap.getHeight() * scale);
        imageRect.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
        float cropW = w;
        float cropH = h;
        if (fixedAspectRatio) {
            float ratio = aspectRatioX / (float) aspectRatioY;
            // A picture wider than the ratio keeps its height and narrows, else it keeps its
            // width; in that example 1:1 gives a 500x500 window from x 250 to 750.
            if (w / (float) h > ratio) {
                cropW = h * ratio;
            } else {
                cropH = w / ratio;
            }
        }
        Edge.LEFT.setCoordinate(imageRect.centerX() - cropW / 2);
        Edge.RIGHT.setCoordinate(imageRect.centerX() + cropW / 2);
        Edge.TOP.setCoordinate(imageRect.centerY() - cropH / 2);
        Edge.BOTTOM.setCoordinate(imageRect.centerY() + cropH / 2);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        float l = Edge.LEFT.getCoordinate(), t = Edge.TOP.getCoordinate();
        float r = Edge.RIGHT.getCoordinate(), b = Edge.BOTTOM.getCoordinate();
        // The four shade bands cover the picture outside the window without overlap: full-width
        // bands above and below, then side strips only between top and bottom.
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, t, shadePaint);
        canvas.drawRect(imageRect.left, b, imageRect.right, imageRect.bottom, shadePaint);
        canvas.drawRect(imageRect.left, t, l, b, shadePaint);
        canvas.drawRect(r, t, imageRect.right, b, shadePaint);
        canvas.drawRect(l, t, r, b, borderPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Corners take touches within 24 dp; edges snap to the picture's border within half that.
        float radius = 24 * getResources().getDisplayMetrics().density;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressedHandle = Handle.at(event.getX(), event.getY(), radius);
                // Returning false when no corner is hit lets the rest of the gesture go elsewhere;
                // true keeps the moves coming here.
                return pressedHandle != null;
            case MotionEvent.ACTION_MOVE:
                if (pressedHandle == null) {
                    return false;
                }
                if (fixedAspectRatio) {
                    pressedHandle.updateCropWindow(event.getX(), event.getY(), aspectRatioX / (float) aspectRatioY, imageRect, radius / 2);
                } else {
                    pressedHandle.updateCropWindow(event.getX(), event.getY(), imageRect, radius / 2);
                }
                invalidate();
                return true;
            default:
                pressedHandle = null;
                return true;
        }
    }
}
