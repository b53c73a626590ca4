/*
 * Converts dp and sp to pixels through the context's display metrics, gives the screen size in
 * pixels, and hides or shows the soft keyboard for a view. Each conversion and size reads
 * metrics() afresh, so the results follow the context's current resources.
 */
package com.welvavan.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Screen sizes, unit conversions and the soft keyboard.
 */
public class DisplayUtils {

    /**
     * Adding 0.5 before the cast rounds positive values to the nearest pixel. For example, 1.5 dp
     * at density 2.625 is 3.9375, plus 0.5 is 4.4375, which gives 4 px.
     */
    public static int dipToPx(Context context, float dip) {
        return (int) (convertDpToPixel(dip, context) + 0.5f);
    }

    public static float convertDpToPixel(float dp, Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics(context));
    }

    /**
     * Uses the same rounding as dipToPx, but sp also scales with the user's font size setting.
     */
    public static int sp2px(Context context, float sp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics(context)) + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static int getScreenPixWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenPixHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static void hideInputMethod(View view) {
        // The keyboard is dismissed for the window the view is attached to, found through its
        // window token, with no flags.
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** Focuses the view and shows the keyboard after the delay. */
    public static void showInputMethod(final View view, long delayMs) {
        // Focus is taken at once, while the keyboard request runs delayMs later through the view's
        // message queue.
        view.requestFocus();
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // SHOW_IMPLICIT marks the request as not coming directly from the user.
                imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            }
        }, delayMs);
    }

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
