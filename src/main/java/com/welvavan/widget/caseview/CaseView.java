/*
 * Shows a full-screen guide overlay inside a PopupWindow. Each step darkens the screen, lets its
 * Highlight cut a clear shape around the target, and places the step's image above or below that
 * target. Steps are queued with the add*Target methods, then show() opens the popup at step 0.
 * Each touch-down moves one step forward, and the last one dismisses the popup and frees the
 * offscreen bitmap. target, highlight and currentPosition hold the step being shown; showCase
 * writes them and onDraw reads them.
 */
package com.welvavan.widget.caseview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.DrawableRes;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.welvavan.widget.caseview.highlight.CircleHighlight;
import com.welvavan.widget.caseview.highlight.Highlight;
import com.welvavan.widget.caseview.highlight.RectHighlight;
import com.welvavan.widget.caseview.highlight.RoundedRectHighlight;
import com.welvavan.widget.caseview.target.TargetRectProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 简单功能指引的实现类
 */

public class CaseView extends FrameLayout {
    /**
     * ARGB colour that fills the whole offscreen bitmap on every frame before the highlight is cut
     * out of it.
     */
    private static final int DEFAULT_OVERLAY_COLOR = 0x99000000;

    /**
     * Offscreen bitmap and its canvas are kept between frames and rebuilt only when the measured
     * size differs from lastWidth/lastHeight.
     */
    private Bitmap bitmap;
    private Paint clearPaint;
    private Canvas canvas;
    private int lastWidth, lastHeight;

    private int currentPosition;
    /**
     * Gap in pixels between the target and the image, converted from 4dp in init; at a density of
     * 3 this is 12.
     */
    private int padding;
    private ImageView imageView;
    private PopupWindow popupWindow;
    /**
     * The constructor's Context cast to Activity; it supplies the decor view the popup is shown on
     * and the screen height used for placement.
     */
    private Activity mActivity;

    private int overlayColor = DEFAULT_OVERLAY_COLOR;

    private TargetRectProvider target;
    private Highlight highlight;

    private List<CaseItem> caseItems;

    private OnCaseChangedListener listener;

    public CaseView(Context context) {
        super(context);
        init(context);
    }

    public CaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();

        // The old bitmap is recycled before it is replaced, so a size change does not keep two
        // full-size ARGB bitmaps alive.
        if (bitmap == null || this.canvas == null || lastHeight != h || lastWidth != w) {
            if (bitmap != null){
                bitmap.recycle();
            }

            //创建一个bitmap使我们的高亮不被背景图片影响，且不影响背景图片
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            this.canvas = new Canvas(bitmap);
        }

        lastWidth = w;
        lastHeight = h;

        //清除上一次绘制的内容，防止出现重影
        this.canvas.drawColor(0x00000000, PorterDuff.Mode.CLEAR);
        this.canvas.drawColor(overlayColor);

        //调用对应的绘制图形，也是遮罩层的核心
        if (highlight != null) {
            // The highlight draws with the clear-mode paint, so every pixel it covers becomes
            // transparent in the overlay bitmap; it gets the popup and target so it can work out
            // where to draw.
            highlight.draw(popupWindow, target, this.canvas,
                    clearPaint);
        }
        canvas.drawBitmap(bitmap, 0, 0, null);
    }

    /**
     * 初始化
     * @param context
     */
    private void init(Context context) {
        // Precondition: the view must be built with an Activity context, or this cast throws
        // ClassCastException during construction.
        mActivity = (Activity) context;
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // Full width with wrapped height; its gravity, and this view's padding, are set per step
        // by positionNearTarget.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        addView(imageView, lp);

        // FrameLayout skips onDraw by default, and without this call the overlay would never be
        // painted.
        setWillNotDraw(false);

        clearPaint = new Paint();
        clearPaint.setAntiAlias(true);
        clearPaint.setColor(0x00000000);
		clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR)); //清除模式，用于在遮罩上挖出高亮区域

        padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                4, context.getResources().getDisplayMetrics());

        // Steps are shown in the order they were added.
        caseItems = new ArrayList<CaseItem>();
    }

    /**
     * 开始应用该功能指引
     */
    public void show() {
        if (caseItems != null) {
            // The popup's content is this view, sized to match the parent so the overlay covers
            // the whole decor view; it is placed at 0,0 with gravity 0.
            popupWindow = new PopupWindow(this,
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            popupWindow.setFocusable(true); //获取焦点，用于对返回键的监听
            popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000)); //重写了onDraw的方法，这里将popWindow的背景设为透明
            popupWindow.showAtLocation(mActivity.getWindow().getDecorView(),
                    0, 0, 0);

            // Runs after the popup exists because the target rect and the highlight are both
            // computed from popupWindow. With no items, nothing is set, the overlay is drawn with
            // no cutout, and the first touch dismisses it.
            showCase(0);
        }
    }

    /**
     * 显示对应指引的图片
     * @param position
     */
    private void showCase(int position) {
        // Out-of-range positions are ignored; onTouchEvent checks hasNextCase before advancing.
        if (caseItems != null && position < caseItems.size()) {
            if (listener != null) {
                // onCaseChanging fires while the previous step's image and highlight are still the
                // current ones; onCaseChanged fires only after the new step's state is set and a
                // redraw is requested.
                listener.onCaseChanging(position);
            }

            CaseItem aCase = caseItems.get(position);

            imageView.setImageResource(aCase.getImageRes());

            currentPosition = position;

            target = aCase.getTarget();

            highlight = aCase.getHighlight();

            // This rect is used only to place the image; onDraw asks the highlight to draw from
            // the same target again.
            positionNearTarget(target.getTargetRect(popupWindow), padding);

            // Requests onDraw so the overlay is repainted with the new step's highlight.
            invalidate();

            if (listener != null) {
                listener.onCaseChanged(position);
            }
        }
    }

    /**
     * 设置ImageView的属性，确保图片能够在正确的位置显示
     * @param bounds
     * @param padding
     */
    private void positionNearTarget(RectF bounds, int padding) {
        // Padding is set on this FrameLayout rather than on the image, so the image sits inside
        // the padded area against its top or bottom edge.
        int centerY = (int) bounds.centerY();
        int screenHeight = mActivity.getResources().getDisplayMetrics().heightPixels;
        // Example on a 1920px-high screen with a 12px gap: a target spanning 100–300 has a centre
        // of 200, which is below 960, so the top padding is 300 + 12 = 312 and the image hangs
        // below the target.
        if (centerY < screenHeight / 2) {  // below target
            int paddingTop = (int) bounds.bottom + padding;
            setPadding(0, paddingTop, 0, 0);
            LayoutParams lp = (LayoutParams) imageView.getLayoutParams();
            lp.gravity = Gravity.TOP;
            imageView.setLayoutParams(lp);
        } else { // above target
            // Example: a target spanning 1500–1700 has a centre of 1600, which is 960 or more, so
            // the bottom padding is 1920 − 1500 + 12 = 432 and the image sits just above the
            // target.
            int paddingBottom = screenHeight - (int) bounds.top + padding;
            setPadding(0, 0, 0, paddingBottom);
            LayoutParams lp = (LayoutParams) imageView.getLayoutParams();
            lp.gravity = Gravity.BOTTOM;
            imageView.setLayoutParams(lp);
        }
    }
    
    @Override
	public boolean onTouchEvent(MotionEvent event) {
		// The masked action keeps ACTION_POINTER_DOWN distinct from ACTION_DOWN, so only the first
		// finger going down advances the guide.
		final int action = MotionEventCompat.getActionMasked(event);
		
		if (action == MotionEvent.ACTION_DOWN) {
			if (hasNextCase()) {
				showCase(currentPosition + 1);
			} else {
				// On the last step, the popup closes and then the bitmap is freed; a later onDraw
				// would simply rebuild it because the field is null.
				popupWindow.dismiss();
				recycleBitmap();
			}
		}
		
    	// Every event is consumed, so touches anywhere on the overlay never reach the views
    	// underneath.
    	return true;
    }

    /**
     * 回收bitmap
     */
    private void recycleBitmap() {
        // The field is nulled after recycling so that onDraw sees null and creates a new bitmap
        // instead of drawing into a recycled one.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    //下面是给各个api赋予默认值(默认非圆形)，方便直接调用，默认值都调用带有三个参数的api来实现

    public CaseView addViewTarget(View target, @DrawableRes int imgRes){
        return addViewTarget(target, imgRes, false);
    }

    public CaseView addRectTarget(RectF target, @DrawableRes int imgRes){
        return addRectTarget(target, imgRes, false);
    }

    /**
     * 新建一个CaseItem对象，代表想要引导的一个点
     * @param target
     * @param imgRes
     * @param isCircle
     * @return
     */
    public CaseView addViewTarget(View target, @DrawableRes int imgRes, boolean isCircle){
        // A null target is ignored, and an image id of 0 makes build() return null, so the step is
        // skipped silently; this returns itself so calls can be chained.
        if (target != null){
            CaseItem caze = new CaseItem.Builder()
                    .setViewTarget(target)
                    .setImageRes(imgRes)
                    .setHighlight(isCircle ? new CircleHighlight() : new RectHighlight())
                    .build();

            if (caze != null){
                caseItems.add(caze);
            }
        }
        return this;
    }

    public CaseView addRectTarget(RectF target, @DrawableRes int imgRes, boolean isCircle){
        // Same as addViewTarget, but the RectF is wrapped in a RectTarget, which also receives
        // this view's context.
        if (target != null){
            CaseItem caze = new CaseItem.Builder()
                    .setRectTarget(target, getContext())
                    .setImageRes(imgRes)
                    .setHighlight(isCircle ? new CircleHighlight() : new RectHighlight())
                    .build();

            if (caze != null){
                caseItems.add(caze);
            }
        }
        return this;
    }

    /**
     * 添加一个矩形，四个角是圆角
     * @param target
     * @param imgRes
     * @param radiusX
     * @param radiusY
     * @return
     */
    public CaseView addRoundedRectTarget(RectF target, @DrawableRes int imgRes, int radiusX, int radiusY){
        if (target != null){
            // Rounded corners use the given x and y radii; this path has no circle option.
            Highlight highLight = new RoundedRectHighlight(radiusX, radiusY);
            CaseItem caze = new CaseItem.Builder()
                    .setRectTarget(target, getContext())
                    .setImageRes(imgRes)
                    .setHighlight(highLight)
                    .build();

            if (caze != null){
                caseItems.add(caze);
            }
        }

        return this;
    }


    /**
     * 判断是否有下一个CaseItem对象
     * @return
     */
    private boolean hasNextCase() {
        // Example: with 3 items and currentPosition 2, 3 < 3 is false, so the step is the last
        // one.
        return caseItems != null && (currentPosition + 1) < caseItems.size();
    }

    /**
     * 销毁popupwindow
     */
    public void dismiss() {
        // Safe to call before show(): popupWindow is only set by show, hence the null check.
        recycleBitmap();
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    public void setOnCaseChangedListener(OnCaseChangedListener listener) {
        this.listener = listener;
    }

    public interface OnCaseChangedListener {

        /**
         * 切换到指定位置的指引之前回调
         * @param position
         */
        void onCaseChanging(int position);

        /**
         * Called with the new index after the image, target and highlight have been switched and a
         * redraw has been requested.
         */
        void onCaseChanged(int position);
    }
}
