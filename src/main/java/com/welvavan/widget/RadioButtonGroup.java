/*
 * Makes a set of RadioButtons act as one exclusive choice. Each added button gets one shared
 * listener, which on a check unchecks every other button and then reports the checked one to the
 * callback.
 */
package com.welvavan.widget;

import android.widget.CompoundButton;
import android.widget.RadioButton;

import java.util.ArrayList;
import java.util.List;

public class RadioButtonGroup {
	public interface RadioCheckCallback {
		public void onSelected(CompoundButton view, boolean isNormal);
	}
	
	private RadioCheckCallback mCallback;
	private List<RadioButton> mButtons;
	
	public RadioButtonGroup(RadioCheckCallback callback) {
		mCallback = callback;
		mButtons = new ArrayList<RadioButton>();
	}
	
	private CompoundButton.OnCheckedChangeListener mCheckedListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton v, boolean isChecked) {
			// Unchecks fire this listener with false and fall through, so the callback runs only
			// for the newly checked button, always with true.
			if (isChecked) {
				for (RadioButton btn : mButtons) {
					// Buttons are matched by instance, so every other button is unchecked
					// whatever its id.
					if (btn != v) {
						btn.setChecked(false);
					}
				}
				
				mCallback.onSelected(v, isChecked);
			}
		}
	};
	
	public void addButton(RadioButton btn1) {
		mButtons.add(btn1);
		btn1.setOnCheckedChangeListener(mCheckedListener);
	}
	
	/**
	 * Buttons are added and their listeners set in argument order; a button that already had a
	 * listener loses it.
	 */
	public void addButton(RadioButton btn1, RadioButton btn2) {
		mButtons.add(btn1);
		mButtons.add(btn2);
		btn1.setOnCheckedChangeListener(mCheckedListener);
		btn2.setOnCheckedChangeListener(mCheckedListener);
	}	

	public void addButton(RadioButton btn1, RadioButton btn2, RadioButton btn3) {
		mButtons.add(btn1);
		mButtons.add(btn2);
		mButtons.add(btn3);
		btn1.setOnCheckedChangeListener(mCheckedListener);
		btn2.setOnCheckedChangeListener(mCheckedListener);
		btn3.setOnCheckedChangeListener(mCheckedListener);
	}	
}
