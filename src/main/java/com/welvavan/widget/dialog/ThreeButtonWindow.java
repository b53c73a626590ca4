/*
 * Shows the same layout as a floating view added directly to the WindowManager as a system alert,
 * instead of as a Dialog. The constructor inflates the layout and looks up every view at once, so
 * the setters work right away, before showDialog adds the view. Cancel, other and confirm remove
 * the view and then notify ThreeButtonWindowCallback; the tip control only notifies. dismiss
 * clears the window manager, view and params, so each instance can be shown only once.
 */
package com.welvavan.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import com.welvavan.mctool.R;

public class ThreeButtonWindow {

	private Activity mContext = null;

	private ThreeButtonWindowCallback callback = null;

	/**
	 * Reference to this window, used by the anonymous click listener to call dismiss.
	 */
	private ThreeButtonWindow self;

	private WindowManager windowManager;

	private LayoutParams layoutParams;

	private View mView;

	private TextView titleView;

	private TextView msgView;

	private TextView cancelButton;

	private TextView otherButton;

	private TextView confirmButton;

	public interface ThreeButtonWindowCallback {
		public void onTipClicked();

		public void onCancelClicked();

		public void onOtherClicked();

		public void onConfirmClicked();
	}

	private View.OnClickListener mClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.cb_tip) {
				if (callback != null) {
					callback.onTipClicked();
				}
			}

			else if (id == R.id.tv_cancel) {
				// The view is removed even while the activity is finishing, and the callback
				// still fires.
				if (mContext != null) {
					self.dismiss();
				}

				if (callback != null) {
					callback.onCancelClicked();
				}

			} else if (id == R.id.tv_other) {
				if (mContext != null) {
					self.dismiss();
				}

				if (callback != null) {
					callback.onOtherClicked();
				}
			} else if (id == R.id.tv_confirm) {
				if (mContext != null) {
					self.dismiss();
				}

				if (callback != null) {
					callback.onConfirmClicked();
				}
			}
		}
	};

	public ThreeButtonWindow(Activity context, ThreeButtonWindowCallback callback) {
		mContext = context;
		this.callback = callback;
		self = this;

		// getSystemService is called on the activity directly, so a null activity cannot be passed
		// here.
		windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);

		layoutParams = new LayoutParams();
		Display d = windowManager.getDefaultDisplay();

		// The width is 80% of the display width, using integer math: a 1080-pixel display gives
		// 1080 * 8 / 10 = 864.
		layoutParams.width = d.getWidth() * 8 / 10;
		layoutParams.height = LayoutParams.WRAP_CONTENT;
		layoutParams.format = PixelFormat.RGBA_8888;
		// TYPE_SYSTEM_ALERT places the view in its own system window rather than inside the
		// activity's window.
		layoutParams.type = LayoutParams.TYPE_SYSTEM_ALERT;

		mView = LayoutInflater.from(context).inflate(R.layout.dialog_global, null);

		mView.findViewById(R.id.cb_tip).setOnClickListener(mClickListener);
		mView.findViewById(R.id.tv_cancel).setOnClickListener(mClickListener);
		mView.findViewById(R.id.tv_other).setOnClickListener(mClickListener);
		mView.findViewById(R.id.tv_confirm).setOnClickListener(mClickListener);

		titleView = (TextView) mView.findViewById(R.id.tv_title);
		msgView = (TextView) mView.findViewById(R.id.tv_msg);
		cancelButton = (TextView) mView.findViewById(R.id.tv_cancel);
		otherButton = (TextView) mView.findViewById(R.id.tv_other);
		confirmButton = (TextView) mView.findViewById(R.id.tv_confirm);
	}

	public void showDialog() {
		if (mContext != null && !mContext.isFinishing()) {
			// Adds the view only while the activity is alive; otherwise the call does nothing.
			windowManager.addView(mView, layoutParams);
		}
	}

	/**
	 * Nulling the fields after removal makes a second dismiss skip removeView. It also means
	 * showDialog, setButtons and showCheckTip can no longer be used on this instance.
	 */
	public void dismiss() {
		if (mView != null && windowManager != null) {
			windowManager.removeView(mView);
		}

		mView = null;
		windowManager = null;
		layoutParams = null;
	}

	/**
	 * 设置标题以及消息
	 * 
	 * @param titleId
	 *            标题
	 * @param messageId
	 *            消息
	 */
	public void setTitleAndMessage(String titleId, String messageId) {
		// A null hides a view; a non-null value only sets text and leaves visibility as it was.
		if (titleId == null) {
			titleView.setVisibility(View.GONE);
		} else {
			titleView.setText(titleId);
		}

		if (messageId == null) {
			msgView.setVisibility(View.GONE);
		} else {
			msgView.setText(messageId);
		}
	}

	public void setTitleAndCharMessage(String titleId, CharSequence messageId) {
		if (titleId == null) {
			titleView.setVisibility(View.GONE);
		} else {
			titleView.setText(titleId);
		}

		if (messageId == null) {
			msgView.setVisibility(View.GONE);
		} else {
			msgView.setText(messageId);
		}
	}

	public void setButtons(String cancleId, String otherId, String confirmId) {
		// A non-null label makes its button visible but leaves the divider as the layout or an
		// earlier null call set it.
		if (cancleId == null) {
			cancelButton.setVisibility(View.GONE);
			mView.findViewById(R.id.split_cancle).setVisibility(View.GONE);
		} else {
			cancelButton.setVisibility(View.VISIBLE);
			cancelButton.setText(cancleId);
		}

		if (otherId == null) {
			otherButton.setVisibility(View.GONE);
			mView.findViewById(R.id.split_other).setVisibility(View.GONE);
		} else {
			otherButton.setVisibility(View.VISIBLE);
			otherButton.setText(otherId);
		}

		// A null confirm label keeps the existing text; the confirm button is never hidden.
		if (confirmId != null) {
			confirmButton.setText(confirmId);
		}
	}

	public void showCheckTip() {
		// Reaches the tip control through mView, so this must be called before dismiss.
		mView.findViewById(R.id.cb_tip).setVisibility(View.VISIBLE);
	}

}
