/*
 * Shows a movable icon as a floating overlay window through the system WindowManager, turning
 * short taps into click callbacks and drags into moves whose end position is saved in AdCache. The
 * constructor builds the ImageView and its layout params and binds the touch listener. show and
 * setVisible add or remove the view, and the isShowing flag keeps layout updates and removals to a
 * view that is attached. The saved position is read only on the first show, under whatever keys
 * are set at that moment, so setPosKeys takes effect for restoring only if called before then.
 */
package hlx.mcfairy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;

import com.welvavan.mcfloat.AndroidAppUtil;
import com.welvavan.mctool.R;
import com.welvavan.utils.AdCache;

public class FloatEntryView {
	// 存储图标位置的key
	private final static String posXDefaultKey = "Float_Logo_Pos_X_DEFAULT";
	/**
	 * Default AdCache keys, used until setPosKeys replaces them.
	 */
	private final static String posYDefaultKey = "Float_Logo_Pos_Y_DEFAULT";
	// 是否能移动
	protected boolean canMove;
	// 各种状态下图标
	protected int normalResId;
	/**
	 * Background shown from ACTION_DOWN until ACTION_UP.
	 */
	protected int pressedResId;

	protected Context mContext = null;
	protected OnClickListener clickListener = null;

	protected ImageView entryView = null;
	protected WindowManager mWindowManager = null;
	protected LayoutParams layoutParams = null;
	/**
	 * True only while entryView is added to the window manager; updateViewLayout and removeView
	 * are called only when it is set.
	 */
	protected boolean isShowing = false;

	/**
	 * Makes the position restore in show run once per instance, not on every re-show.
	 */
	private boolean firstShow = true;

	// 初始化
	public FloatEntryView(Context c, OnClickListener l) {
		mContext = c;
		clickListener = l;
		canMove = true;
		firstShow = true;
		normalResId = R.drawable.icon_entry_normal;
		pressedResId = R.drawable.icon_entry_down;

		// 各种初始化
		mWindowManager = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
		entryView = new ImageView(mContext);
		bindTouchListener();
		layoutParams = new LayoutParams();
		layoutParams.format = PixelFormat.RGBA_8888;
		// Size is given in dp and scaled by screen density, e.g. 50 at density 2.0 gives 100 px.
		layoutParams.width = (int) (50 * AndroidAppUtil.getScreenDensity());
		layoutParams.height = (int) (50 * AndroidAppUtil.getScreenDensity());
		layoutParams.gravity = Gravity.CENTER;
		layoutParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCH_MODAL;
		posXKey = posXDefaultKey;
		posYKey = posYDefaultKey;
	}

	// 更改图标
	public void setIconResources(int normalResId, int pressedResId) {
		this.normalResId = normalResId;
		this.pressedResId = pressedResId;
		entryView.setBackgroundResource(this.normalResId);
		// The view id is set to the normal drawable's resource id.
		entryView.setId(normalResId);
	}

	// 更改大小
	public void setSize(int width, int height) {
		layoutParams.width = (int) (width * AndroidAppUtil.getScreenDensity());
		layoutParams.height = (int) (height * AndroidAppUtil.getScreenDensity());
		if (isShowing) {
			mWindowManager.updateViewLayout(entryView, layoutParams);
		}
	}

	// 更改位置（中心，右上角）
	public void setGravity(int gravity) {
		if (layoutParams != null) {
			layoutParams.gravity = gravity;
			if (isShowing) {
				mWindowManager.updateViewLayout(entryView, layoutParams);
			}
		}
	}

	public boolean isShowing() {
		return isShowing;
	}

	// 设置是否显示
	public void show(boolean isShow, int locationX, int locationY) {
		// Repeated calls with the current state do nothing, so the view is never added or removed
		// twice.
		if (isShowing != isShow) {
			isShowing = isShow;
			if (!isShow) {
				mWindowManager.removeView(entryView);
			} else {
				mWindowManager.addView(entryView, layoutParams);
				if (firstShow == true) {
					firstShow = false;
					layoutParams.x = locationX;
					layoutParams.y = locationY;
					// A zero sum, as with the (0, 0) that setVisible passes, means no position was
					// given, so the stored one is used, defaulting to 0.
					if (layoutParams.x + layoutParams.y == 0) {
						layoutParams.x = AdCache.getInstance().getInt(posXKey, 0);
						layoutParams.y = AdCache.getInstance().getInt(posYKey, 0);
					}
					// When the sum is still zero, the view keeps the default spot from gravity and
					// no second layout pass is made.
					if (layoutParams.x + layoutParams.y != 0) {
						mWindowManager.updateViewLayout(entryView, layoutParams);
					}
				}
			}
		}
	}

	public void setVisible(boolean isShow) {
		show(isShow, 0, 0);
	}

	// 设置位置存取key
	protected String posXKey;
	protected String posYKey;

	public void setPosKeys(String inputKeyPosX, String inputKeyPosY) {
		posXKey = inputKeyPosX;
		posYKey = inputKeyPosY;
	}

	// 获取图标视图
	public ImageView getEntryView() {
		return entryView;
	}

	protected void bindTouchListener() {
		entryView.setOnTouchListener(touchListener);
	}

	// 绑定touchListener
	@SuppressLint("ClickableViewAccessibility")
	protected OnTouchListener touchListener = new OnTouchListener() {
		// Raw screen coordinates: lastX/lastY follow the previous event for incremental moves,
		// downX/downY keep the press point to tell a tap from a drag.
		float lastX, lastY, downX, downY;

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if ((isShowing == false) || (canMove == false)) {
				return false;
			}
			float x = event.getRawX();
			float y = event.getRawY();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastX = downX = x;
				lastY = downY = y;
				entryView.setBackgroundResource(pressedResId);
				break;

			case MotionEvent.ACTION_MOVE:
				// With RIGHT|TOP gravity x is measured from the right edge, so the delta is
				// inverted: a finger moving 10 px right lowers x by 10.
				if (layoutParams.gravity == Gravity.CENTER) {
					layoutParams.x += (x - lastX);
				} else if (layoutParams.gravity == (Gravity.RIGHT | Gravity.TOP)) {
					layoutParams.x += (lastX - x);
				} else {
					layoutParams.x += (x - lastX);
				}
				layoutParams.y += (y - lastY);
				mWindowManager.updateViewLayout(entryView, layoutParams);
				lastX = x;
				lastY = y;
				break;

			case MotionEvent.ACTION_UP:
				entryView.setBackgroundResource(normalResId);
				int SPACE_MIN = (int) (9 * AndroidAppUtil.getScreenDensity());
				// The threshold is 9 dp, e.g. 27 px at density 3; moving farther on either axis
				// saves the position, otherwise it counts as a click.
				if (Math.abs(x - downX) > SPACE_MIN || Math.abs(y - downY) > SPACE_MIN) {
					AdCache.getInstance().putInt(posXKey, layoutParams.x);
					AdCache.getInstance().putInt(posYKey, layoutParams.y);
				} else {
					clickListener.onClick(entryView);
				}
				break;
			default:
				break;
			}

			// Returning false leaves the event unconsumed, so the view's own touch handling still
			// runs.
			return false;
		}
	};

	// 设置是否可移动
	public void setCanMove(boolean isCanMove) {
		canMove = isCanMove;
	}

	// 从窗口中移除
	public void recycle() {
		// Skips removal when the view is not attached.
		if (isShowing == true) {
			mWindowManager.removeView(entryView);
			isShowing = false;
		}
	}
}
