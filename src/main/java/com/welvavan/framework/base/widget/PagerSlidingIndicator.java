/*
 * Keeps the tabs in a horizontal LinearLayout that notifyDataSetChanged builds from the adapter's
 * titles, and draws the underline, the sliding bar and the dividers itself in onDraw. setViewPager
 * must come first: it installs the pager's page listener, which records position and offset for
 * drawing, restyles and centres the selected tab, and forwards every event to the listener given
 * to setOnPageChangeListener. The style setters change a field and then either restyle the tabs
 * through updateTabStyles or only redraw.
 */
package com.welvavan.framework.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs, one per page of a ViewPager, with a bar under the tab of the page shown. Tapping
 * a tab shows its page; the bar follows the pager as it scrolls. Sizes are in pixels.
 */
public class PagerSlidingIndicator extends HorizontalScrollView {

    /** The text size of the selected tab, when it differs from the others. */
    public interface IndicatorTextSizeChange {
        /**
         * Returns a size in pixels, which is applied with COMPLEX_UNIT_PX to the selected tab
         * only.
         */
        int getTextSizePx();
    }

    private final LinearLayout tabsContainer;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegateListener;
    /**
     * currentPosition and currentOffset follow the scroll and place the bar; selectedPosition is
     * the page last selected and decides the tab styles.
     */
    private int currentPosition;
    private float currentOffset;
    private int selectedPosition;

    /**
     * Colours are ARGB ints; textColor and indicatorColor are protected, so subclasses that
     * override updateTabStyles can read them.
     */
    protected int textColor = 0xFF666666;
    protected int indicatorColor = 0xFF3BB54A;
    private int underlineColor = 0x1A000000;
    private int dividerColor = 0x1A000000;
    private int textSize;
    private int indicatorHeight;
    private int underlineHeight;
    private int tabPadding;
    private boolean shouldExpand;
    /**
     * These three options are off until their setters switch them on, because booleans default to
     * false and the size provider to null.
     */
    private boolean indicatorTextColor;
    private boolean indicatorOffset;
    private IndicatorTextSizeChange indicatorTextSize;

    public PagerSlidingIndicator(Context context) {
        this(context, null);
    }

    public PagerSlidingIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill viewport lets expanded tabs share the full width when their content is narrower;
        // setWillNotDraw(false) is needed because a ViewGroup skips onDraw by default, and the bar
        // is drawn there.
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        float density = getResources().getDisplayMetrics().density;
        // Defaults are 14sp text scaled by the font scale, a 3dp bar, a 1dp underline and 16dp
        // side padding; at density 2 the bar is 6px and the padding 32px.
        textSize = (int) (14 * getResources().getDisplayMetrics().scaledDensity);
        indicatorHeight = (int) (3 * density);
        underlineHeight = (int) (1 * density);
        tabPadding = (int) (16 * density);
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // This replaces any listener already on the pager, which is why a delegate receives every
        // event after this one has done its work.
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                currentPosition = position;
                currentOffset = positionOffset;
                // Redraws on every scroll frame so the bar tracks the finger.
                invalidate();
                if (delegateListener != null) {
                    delegateListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                selectedPosition = position;
                updateTabStyles();
                View tab = tabsContainer.getChildAt(position);
                if (tab != null) {
                    // Centres the tab: a 100px tab at left 500 in a 400px view scrolls to 500 -
                    // 150 = 350.
                    smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                }
                if (delegateListener != null) {
                    delegateListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (delegateListener != null) {
                    delegateListener.onPageScrollStateChanged(state);
                }
            }
        });
        // If the pager has no adapter yet, the row stays empty until notifyDataSetChanged is
        // called again.
        notifyDataSetChanged();
    }

    /**
     * Use this instead of the pager's own setter, which would replace this view's listener.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        delegateListener = listener;
    }

    /** Builds the tabs again from the pager's page titles. */
    public void notifyDataSetChanged() {
        // Removes the old tabs first, so calling this again never duplicates them.
        tabsContainer.removeAllViews();
        int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            // Copied into a final local so that each click listener keeps its own page index.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 splits the row equally; otherwise each tab wraps its text.
            tabsContainer.addView(tab, shouldExpand
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        // Both positions jump to the pager's current page, so the bar and the styles start there
        // without waiting for a scroll event.
        currentPosition = selectedPosition = pager.getCurrentItem();
        updateTabStyles();
    }

    protected void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            boolean selected = i == selectedPosition;
            // Padding is set here rather than at creation, so setTabPaddingLeftRight also reaches
            // existing tabs.
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            // Only the selected tab gets the custom size, and only when a provider is set.
            int size = selected && indicatorTextSize != null ? indicatorTextSize.getTextSizePx() : textSize;
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            tab.setTextColor(selected && indicatorTextColor ? indicatorColor : textColor);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = tabsContainer.getChildCount();
        // There is nothing to draw before tabs exist, and drawing is skipped in edit mode.
        if (isInEditMode() || count == 0) {
            return;
        }
        int height = getHeight();
        paint.setColor(underlineColor);
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, paint);

        // Clamped so that a position beyond a rebuilt, shorter tab list still lands on the last
        // tab.
        View tab = tabsContainer.getChildAt(Math.min(currentPosition, count - 1));
        float left = tab.getLeft();
        float right = tab.getRight();
        // Interpolates between this tab and the next: at offset 0.25, a bar over 0..100 moving
        // toward 100..300 spans 25..150.
        if (currentOffset > 0f && currentPosition < count - 1) {
            View next = tabsContainer.getChildAt(currentPosition + 1);
            left = currentOffset * next.getLeft() + (1f - currentOffset) * left;
            right = currentOffset * next.getRight() + (1f - currentOffset) * right;
        }
        if (indicatorOffset) {
            // the bar spans the tab's text only
            left += tabPadding;
            right -= tabPadding;
        }
        paint.setColor(indicatorColor);
        canvas.drawRect(left, height - indicatorHeight, right, height, paint);

        paint.setColor(dividerColor);
        // Draws a 1px divider at the right edge of every tab except the last, over the middle half
        // of the height.
        for (int i = 0; i < count - 1; i++) {
            View child = tabsContainer.getChildAt(i);
            canvas.drawRect(child.getRight(), height / 4f, child.getRight() + 1, height * 3 / 4f, paint);
        }
    }

    /**
     * Takes pixels, not sp, and applies to every tab except a selected one that has a size
     * provider.
     */
    public void setTextSize(int px) {
        textSize = px;
        updateTabStyles();
    }

    public void setTextColor(int color) {
        textColor = color;
        updateTabStyles();
    }

    public void setTextColorResource(int resId) {
        setTextColor(getResources().getColor(resId));
    }

    public void setIndicatorColor(int color) {
        indicatorColor = color;
        updateTabStyles();
    }

    public void setIndicatorColorResource(int resId) {
        setIndicatorColor(getResources().getColor(resId));
    }

    /**
     * Bar, underline and divider changes only redraw, since no tab view changes.
     */
    public void setIndicatorHeight(int px) {
        indicatorHeight = px;
        invalidate();
    }

    public void setUnderlineColor(int color) {
        underlineColor = color;
        invalidate();
    }

    public void setUnderlineColorResource(int resId) {
        setUnderlineColor(getResources().getColor(resId));
    }

    public void setUnderlineHeight(int px) {
        underlineHeight = px;
        invalidate();
    }

    public void setDividerColor(int color) {
        dividerColor = color;
        invalidate();
    }

    public void setDividerColorResource(int resId) {
        setDividerColor(getResources().getColor(resId));
    }

    public void setTabPaddingLeftRight(int px) {
        tabPadding = px;
        updateTabStyles();
    }

    /** Tabs share the whole width equally instead of each taking its text's width. */
    public void setShouldExpand(boolean expand) {
        // Rebuilds the tabs because their layout params are chosen when they are created; before
        // setViewPager the flag waits until that call builds them.
        shouldExpand = expand;
        if (pager != null) {
            notifyDataSetChanged();
        }
    }

    /** The selected tab's text takes the indicator's colour. */
    public void setIndicatorTextColor(boolean use) {
        indicatorTextColor = use;
        updateTabStyles();
    }

    public void setIndicatorTextSize(IndicatorTextSizeChange change) {
        indicatorTextSize = change;
        updateTabStyles();
    }

    /** The bar spans only the tab's text, not its padding. */
    public void setIndicatorOffset(boolean offset) {
        // Only onDraw reads this flag, so a redraw is enough.
        indicatorOffset = offset;
        invalidate();
    }
}
