/*
 * Shows a draggable floating logo as a window overlay and turns short taps into clicks. The
 * constructor builds the view and its layout parameters, setShown adds or removes the view, and
 * the touch listener moves the window by changing layoutParams.x and y. A drag longer than a
 * density-scaled distance saves the position through AdCache; a shorter gesture calls the click
 * listener instead. The saved position is restored on the first show.
 */
package com.welvavan.mcfloat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.welvavan.mctool.R;
import com.welvavan.utils.AdCache;

import java.util.Timer;
import java.util.TimerTask;

public class FloatLogoController {
	private final static String logoPosXKey = "Float_LogoPos_X";
	private final static String logoPosYKey = "Float_LogoPos_Y";
	private Context mContext = null;
	private View.OnClickListener clickListener = null;
	private ImageView logoView = null;
	private WindowManager mWindowManager = null;
	private WindowManager.LayoutParams layoutParams = null;
	private boolean positionLoaded = false;
	
	private boolean shown = false;
	
	public FloatLogoController(Context ctx, View.OnClickListener listener) {
		mContext = ctx;
		clickListener = listener;
		mWindowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
		logoView = new ImageView(mContext);
		logoView.setId(R.id.logo_entry);
		logoView.setOnTouchListener(touchListener);
		logoView.setBackgroundResource(R.drawable.icon_entry_normal);
		layoutParams = new WindowManager.LayoutParams();
		layoutParams.format = PixelFormat.RGBA_8888;
		// The logo is 50 density-independent pixels square; for example, a density of 2.0 gives
		// 100 pixels.
		layoutParams.width = (int)(AndroidAppUtil.getScreenDensity()*50);
		layoutParams.height = (int)(AndroidAppUtil.getScreenDensity()*50);
		// With centre gravity, x and y are offsets from the screen centre, so the default (0, 0)
		// places the logo in the middle.
		layoutParams.gravity = android.view.Gravity.CENTER;
		// These flags keep the overlay from taking focus, so touches outside the logo reach the
		// windows beneath it.
		layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
	}

	public boolean isShown() {
		return shown;
	}

	public void setShown(boolean bShow) {
		// Acting only on a change means addView or removeView never runs twice for the same state.
		if (shown != bShow) {
			shown = bShow;
			if (!bShow) {
				mWindowManager.removeView(logoView);
			} else {
				mWindowManager.addView(logoView, layoutParams);
				// The saved position is read once, after the first addView; the layout is updated
				// only when that position differs from the default centre.
				if (!positionLoaded) {
					positionLoaded = true;
					layoutParams.x = AdCache.getInstance().getInt(logoPosXKey, 0);
					layoutParams.y = AdCache.getInstance().getInt(logoPosYKey, 0);
					if (layoutParams.x != 0 || layoutParams.y != 0) {
						mWindowManager.updateViewLayout(logoView, layoutParams);										
					}							
				}
			}
		}
	}
	
	public ImageView getLogoView() {
		return logoView;
	}
	
	/**
	 * Removes the overlay only if it is currently on screen.
	 */
	public void recycle() {
		if (shown) {
			mWindowManager.removeView(logoView);
		}
		new Timer().schedule(new TimerTask(){
			@Override
			public void run() {
			}
		}, 10);
	}
	
	@SuppressLint("ClickableViewAccessibility")
	private View.OnTouchListener touchListener = new View.OnTouchListener() {	
		float downRawX;
		float downRawY;
		float lastRawX;
		float lastRawY;
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// While hidden, touches are ignored.
			if (shown == false) {
				return false;
			}
			float rawX = event.getRawX();
			float rawY = event.getRawY();
	        switch (event.getAction()) {
	            case MotionEvent.ACTION_DOWN:{
	            	lastRawX = rawX;
	            	downRawX = rawX;
	            	lastRawY = rawY;
	            	downRawY = rawY;
	            	logoView.setBackgroundResource(R.drawable.icon_entry_down);
	            }
	                break;
	            case MotionEvent.ACTION_MOVE:
	            	// The move uses the distance since the previous event, not since the finger
	            	// went down, so the logo follows the finger; for example, moving from 100 to
	            	// 112 adds 12 to x.
	            	layoutParams.x += (rawX - lastRawX);
	            	layoutParams.y += (rawY - lastRawY);
	                mWindowManager.updateViewLayout(logoView, layoutParams);
	            	lastRawX = rawX;
	    			lastRawY = rawY;
	                break;
	            case MotionEvent.ACTION_UP:{
	            	logoView.setBackgroundResource(R.drawable.icon_entry_normal);
	            	// A short movement counts as a click; otherwise the new position is saved
	            	int distance = (int)(AndroidAppUtil.getScreenDensity()*9);
	            	// With a density of 3 the limit is 27 pixels, so a 20-pixel drift on both axes
	            	// still counts as a click.
	            	if (Math.abs(rawX - downRawX)>distance
	            			|| Math.abs(rawY - downRawY)>distance) {
	            		AdCache.getInstance().putInt(logoPosXKey, layoutParams.x);
	            		AdCache.getInstance().putInt(logoPosYKey, layoutParams.y);
	            	} else {
	            		clickListener.onClick(logoView);
	            	}
	            }
	            	break;
	            default:
	            	break;
	        }
	        return false;
		}
	};
}
