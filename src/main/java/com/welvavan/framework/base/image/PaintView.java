/*
 * Adds fluent setup and shaping to PipelineView. The setters only store options in fields and in
 * one Config, and setImageLoader passes the uri, config and tag to PipelineView.load, which calls
 * back showLoading, showImage and showFailure. onDraw clips the picture to a rounded rectangle or
 * oval inside the padding, then strokes the border over it. Shape setters call invalidate so a new
 * shape draws at once, while picture options take effect only on the next setImageLoader.
 */
package com.welvavan.framework.base.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.util.AttributeSet;

import com.welvavan.framework.base.utils.UtilUri;

/**
 * The app's picture view. Set up fluently, then setImageLoader starts the load:
 * <pre>view.setUri(uri).placeHolder(res).errorHolder(res).radius(px).setImageLoader(loader);</pre>
 * The placeholder shows while loading, the error holder (else the placeholder) when loading
 * fails, and the picture fades in over fadeDuration ms (300 unless set) unless it was in
 * memory. Corners are rounded by radius (px) or the view is an oval, with an optional border;
 * resize decodes the picture at about that size. The options stay for later loads.
 */
public class PaintView extends PipelineView {

    /**
     * One Config owned by the view and reused by every load; setUri and resize write into it, so
     * later loads keep the earlier format and size unless they are set again.
     */
    private final Config config = new Config();
    private Uri uri;
    /**
     * Drawable resource ids; 0 means none, which holder turns into null.
     */
    private int placeHolder;
    private int errorHolder;
    /**
     * Fade length in ms; 0 or less sets the picture without a fade.
     */
    private int fadeDuration = 300;
    /**
     * Null means this view's loads are never held back by a paused tag.
     */
    private Object loadTag;
    /**
     * Corner radius in px; with radius 0 and oval false, onDraw does no clipping.
     */
    private float radius;
    private boolean oval;
    private int borderColor;
    private float borderWidth;

    /**
     * Reused by onDraw on every frame rather than allocated per draw.
     */
    private final Path clipPath = new Path();
    private final RectF area = new RectF();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PaintView(Context context) {
        super(context);
    }

    public PaintView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PaintView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public PaintView setUri(Uri uri) {
        return setUri(uri, null);
    }

    /** A network picture asked for in the server's thumbnail format. */
    public PaintView setUri(Uri uri, Config.NetFormat format) {
        this.uri = uri;
        // A null format clears one set earlier, since setUri(uri) passes null here.
        config.netFormat = format;
        return this;
    }

    public PaintView placeHolder(int resId) {
        placeHolder = resId;
        return this;
    }

    public PaintView errorHolder(int resId) {
        errorHolder = resId;
        return this;
    }

    public PaintView scaleType(ScaleType scaleType) {
        setScaleType(scaleType);
        return this;
    }

    public PaintView resize(int width, int height) {
        config.resizeWidth = width;
        config.resizeHeight = height;
        return this;
    }

    public PaintView radius(float radiusPx) {
        radius = radiusPx;
        // Setting a radius turns oval off; oval() leaves radius as it is, but it is ignored while
        // oval is set.
        oval = false;
        invalidate();
        return this;
    }

    public PaintView radiusDimen(int dimenRes) {
        // getDimension gives px for the device density, e.g. 8dp at density 2 gives 16px.
        return radius(getResources().getDimension(dimenRes));
    }

    public PaintView oval() {
        oval = true;
        invalidate();
        return this;
    }

    public PaintView borderColor(int color, float widthPx) {
        borderColor = color;
        borderWidth = widthPx;
        invalidate();
        return this;
    }

    public PaintView fadeDuration(int durationMs) {
        fadeDuration = durationMs;
        return this;
    }

    /** The tag that ImageLoader.pauseTag/resumeTag hold this view's loads by. */
    public PaintView tag(Object tag) {
        loadTag = tag;
        return this;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        // Starts a load with the options as they are now; changes made later wait for the next
        // call.
        load(imageLoader, uri, config, loadTag, null);
    }

    public void setImageUrl(String url, ImageLoader imageLoader) {
        // When getUriOrNull yields null, load shows the placeholder and starts nothing.
        setUri(UtilUri.getUriOrNull(url)).setImageLoader(imageLoader);
    }

    public void setDefaultImageResId(int resId) {
        placeHolder(resId);
    }

    @Override
    protected void showLoading() {
        // With no placeholder this sets null, which clears the picture shown before.
        setImageDrawable(holder(placeHolder));
    }

    @Override
    protected void showImage(Drawable drawable, boolean immediate) {
        // A picture found in memory (immediate) is set straight away, as is any picture when
        // fading is off.
        if (immediate || fadeDuration <= 0) {
            setImageDrawable(drawable);
            return;
        }
        // With nothing shown yet the fade starts from transparent, since TransitionDrawable needs
        // two layers.
        Drawable from = getDrawable() != null ? getDrawable() : new ColorDrawable(Color.TRANSPARENT);
        TransitionDrawable fade = new TransitionDrawable(new Drawable[]{from, drawable});
        // Cross-fade also fades the old layer out, so a placeholder does not show through
        // transparent parts of the picture.
        fade.setCrossFadeEnabled(true);
        setImageDrawable(fade);
        fade.startTransition(fadeDuration);
    }

    @Override
    protected void showFailure() {
        // Falls back to the placeholder when no error holder is set; with neither set the view
        // ends up empty.
        setImageDrawable(holder(errorHolder != 0 ? errorHolder : placeHolder));
    }

    private Drawable holder(int resId) {
        return resId == 0 ? null : getContext().getDrawable(resId);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The picture area is the view less its padding, rebuilt each frame because size or
        // padding may have changed.
        area.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        if (oval || radius > 0) {
            clipPath.reset();
            if (oval) {
                clipPath.addOval(area, Path.Direction.CW);
            } else {
                clipPath.addRoundRect(area, radius, radius, Path.Direction.CW);
            }
            // Restoring to this save count undoes the clip, so the border drawn below is not cut
            // off by it.
            int save = canvas.save();
            canvas.clipPath(clipPath);
            super.onDraw(canvas);
            canvas.restoreToCount(save);
        } else {
            super.onDraw(canvas);
        }
        if (borderWidth > 0) {
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setColor(borderColor);
            borderPaint.setStrokeWidth(borderWidth);
            // A stroke is centred on its path, so insetting by half its width keeps it inside the
            // area: width 4 shrinks the rect by 2 on each side. area is reset at the next onDraw.
            area.inset(borderWidth / 2, borderWidth / 2);
            if (oval) {
                canvas.drawOval(area, borderPaint);
            } else {
                // With radius 0 this draws a square-cornered border.
                canvas.drawRoundRect(area, radius, radius, borderPaint);
            }
        }
    }
}
