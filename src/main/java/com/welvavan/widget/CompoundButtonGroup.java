/*
 * Keeps at most one button of a set checked, remembers which one it is, and forwards every checked
 * change to one callback, including the unchecks it causes itself. Buttons join through addButton,
 * which installs one shared listener on each; that listener updates mCheckedButton and unchecks
 * the other buttons.
 */
package com.welvavan.widget;

import android.widget.CompoundButton;

import java.util.ArrayList;
import java.util.List;

public class CompoundButtonGroup {
	public interface CheckedChangeCallback {
		public void onCheckedChanged2(CompoundButton buttonView, boolean isChecked);
	}

	private CompoundButton mCheckedButton;

	private CheckedChangeCallback mCallback;
	private List<CompoundButton> mButtons;

	public CompoundButtonGroup(CheckedChangeCallback callback) {
		mCallback = callback;
		mButtons = new ArrayList<CompoundButton>();
	}

	/**
	 * The newly checked button reaches the callback first as (button, true). Then each other
	 * button that was checked arrives as (other, false), because setChecked re-enters this
	 * listener.
	 */
	private CompoundButton.OnCheckedChangeListener mCheckedListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

			if (!isChecked) {
				// Only the tracked button clears the field, so the unchecks triggered below leave
				// the new selection in place.
				if (buttonView == mCheckedButton) {
					mCheckedButton = null;
				}
				mCallback.onCheckedChanged2(buttonView, false);
			} else {
				mCheckedButton = buttonView;
				mCallback.onCheckedChanged2(buttonView, true);

				for (CompoundButton compoundButton : mButtons) {
					if (compoundButton != buttonView && compoundButton.isChecked()) {
						compoundButton.setChecked(false);
					}
				}
			}
		}
	};

	public void addButton(CompoundButton btn1) {
		mButtons.add(btn1);
		btn1.setOnCheckedChangeListener(mCheckedListener);
	}

	public void addButton(CompoundButton btn1, CompoundButton btn2) {
		addButton(btn1);
		addButton(btn2);
	}

	public void addButton(CompoundButton btn1, CompoundButton btn2, CompoundButton btn3) {
		addButton(btn1);
		addButton(btn2);
		addButton(btn3);
	}

	public void setAllChecked(boolean b) {
		for (CompoundButton compoundButton : mButtons) {
			compoundButton.setChecked(b);
		}

		if (!b) {
			mCheckedButton = null;
		}
	}

	public CompoundButton getCheckedButton() {
		return mCheckedButton;
	}

	/**
	 * Returns the group's own list, so changing it changes which buttons the listener unchecks.
	 */
	public List<CompoundButton> getButtons() {
		return mButtons;
	}
}
