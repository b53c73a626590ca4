/*
 * Singleton panel that wires a floating settings view to screenshot and floating-logo actions.
 * attachView must run first, since setActive and the listeners use the attached view and its
 * context. The quick-screenshot checkbox goes through FloatPopupController, which builds a small
 * popup on the game activity on first show and takes a screenshot each time a touch on it is
 * released. The logo checkbox passes its state to FloatWindowManager2 and sends a statistics
 * event, and onReset hides the popup.
 */
package com.welvavan.mcfloat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.welvavan.StatisticsManager;
import com.welvavan.StatisticsManager.AnalyticsEvent;
import com.welvavan.mcfloat.capshot.CapshotManager;
import com.welvavan.mcinterface.GameInterface;
import com.welvavan.mctool.R;
import com.mojang.minecraftpe.MainActivity;
import hlx.data.tongji.StatEvents;

public class FloatWindowManager implements FloatMenuController.FloatPanel {

	/**
	 * Owns the quick-screenshot popup and its created and visible state.
	 */
	private FloatPopupController popupController = new FloatPopupController();

	/**
	 * Null until attachView runs, and setActive and both listeners dereference it.
	 */
	private View floatView = null;

	String currentMapName = null;

	private View clickTargetView = null;

	private OnClickListener clickTargetListener = null;

	/**
	 * Created lazily by getInstance.
	 */
	private static FloatWindowManager instance;

	// 悬浮窗布局上的多选框
	private CheckBox quickScreenShotsCheckBox;
	private CheckBox floatLogoCheckBox;

	// 多选框的事件侦听器
	private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		// One listener serves both checkboxes by switching on the view id.
		public void onCheckedChanged(CompoundButton checkbox, boolean checked) {
			switch (checkbox.getId()) {
			case R.id.BtnOpenQuickScreenShots:
				onQuickScreenShotsChecked(checked);
				break;
			case R.id.chkOpenFloatLogo:
				onFloatLogoChecked(checked);
				break;
			default:
				// do nothing
			}
		}
	};

	// 按钮事件
	private OnClickListener mClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.floatBtnCapshotStart:
				// Uses the attached view's context, so attachView must already have run.
				CapshotManager.getInstance().startCapshot(floatView.getContext());
				break;
			}
		}
	};

	private class FloatPopupWindow extends PopupWindow {

		public FloatPopupWindow(Context context) {
			super(context);
		}
	}

	private class FloatPopupController {

		/**
		 * Stays false if createPopup finds no activity, so the next request to show tries creating
		 * it again.
		 */
		private boolean popupCreated = false;
		private boolean popupVisible = false;

		private int popupX = 0;
		private int popupY = 0;

		private FloatPopupWindow popupWindow = null;
		private MainActivity popupActivity = null;

		@SuppressLint("ClickableViewAccessibility")
		private OnTouchListener touchListener = new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// While hidden, the touch is not consumed and passes on to other handlers.
				if (!popupVisible) {
					return false;
				}
				switch (event.getAction()) {
				// Only the release takes a screenshot, and returning true consumes the rest of the
				// gesture.
				case MotionEvent.ACTION_UP:
					CapshotManager.getInstance().takeScreenShot(floatView.getContext());
					StatisticsManager.getInstance().sendStat(AnalyticsEvent.QUICK_SCREENSHOT);
					break;
				}
				return true;
			}
		};

		public void setPopupVisible(boolean visible) {
			// Repeating the current state does nothing, so dismiss or show is never called twice
			// in a row.
			if (visible == popupVisible) {
				return;
			}
			if (!popupCreated && visible) {
				createPopup();
			}
			// If creation failed, popupVisible stays false even though the checkbox is checked,
			// and a later show request retries.
			if (!popupCreated) {
				return;
			}
			popupVisible = visible;
			if (!popupVisible) {
				popupWindow.dismiss();
			} else {
				View rootView = popupActivity.getWindow().getDecorView();
				// With right and top gravity, popupX is measured from the right edge and popupY
				// from the top edge of the activity's decor view.
				popupWindow.showAtLocation(rootView, Gravity.RIGHT | Gravity.TOP, popupX, popupY);
			}
		}

		private void createPopup() {
			if (GameInterface.getActivityRef() == null) {
				return;
			}
			// The reference may hold nothing, and the cast assumes the activity is a MainActivity.
			popupActivity = (MainActivity) GameInterface.getActivityRef().get();
			if (popupActivity == null) {
				return;
			}

			RelativeLayout layout = new RelativeLayout(popupActivity);
			layout.setBackgroundResource(R.drawable.ic_float_screenshots_normal);
			layout.setOnTouchListener(touchListener);
			// The popup is a 40 dp square, converted to pixels for setWidth and setHeight.
			int size = 40;

			popupActivity.getWindow().getDecorView().getWidth();

			popupWindow = new FloatPopupWindow(popupActivity);
			popupWindow.setContentView(layout);
			popupWindow.setWidth(AndroidAppUtil.dpToPx(size));
			popupWindow.setHeight(AndroidAppUtil.dpToPx(size));
			popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

			// These offsets are 80 raw pixels and are not converted from dp.
			popupX = 80 * 1;
			popupY = 80 * 1;

			popupCreated = true;
		}

	}

	private void onQuickScreenShotsChecked(boolean checked) {
		popupController.setPopupVisible(checked);
	}

	private void onFloatLogoChecked(boolean checked) {
		FloatWindowManager2.setAllFloatShown(checked);
		StatisticsManager.getInstance().sendStat(StatEvents.FLOAT_LOGO_SWITCH);
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onReset() {
		// Hides the popup but leaves the checkbox checked.
		popupController.setPopupVisible(false);
	}

	@Override
	public void setActive(boolean active) {
		// GONE keeps the hidden panel out of layout entirely.
		int visible = active ? View.VISIBLE : View.GONE;
		floatView.setVisibility(visible);
	}

	@Override
	public void onMapChanged(String mapName) {
	}

	public void setClickTarget(OnClickListener l, View clickTargetView) {
		clickTargetListener = l;
		this.clickTargetView = clickTargetView;

	}

	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public synchronized static FloatWindowManager getInstance() {
		if (instance == null) {
			instance = new FloatWindowManager();
		}
		return instance;
	}

	public void attachView(View view, Activity activity) {
		floatView = view;
		// The panel starts hidden until setActive(true) is called.
		floatView.setVisibility(View.GONE);

		View btnCaptureStart = view.findViewById(R.id.floatBtnCapshotStart);
		btnCaptureStart.setOnClickListener(mClickListener);

		// 勾选事件
		quickScreenShotsCheckBox = (CheckBox) floatView.findViewById(R.id.BtnOpenQuickScreenShots);
		quickScreenShotsCheckBox.setOnCheckedChangeListener(checkedChangeListener);
		floatLogoCheckBox = (CheckBox) floatView.findViewById(R.id.chkOpenFloatLogo);
		floatLogoCheckBox.setOnCheckedChangeListener(checkedChangeListener);

	}
}
