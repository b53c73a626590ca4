/*
 * Shows an alert with a toggle and one confirm button, and shows itself from the constructor. Each
 * tap on the toggle flips checked between 0 and 1. Confirm saves that value through GameInterface,
 * dismisses the dialog, then calls the callback.
 */
package com.welvavan.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.welvavan.mcinterface.GameInterface;
import com.welvavan.mctool.R;

public class ImageAlertDialog extends Dialog {

	private Activity mContext = null;
	private ImageAlertCallback callback = null;

	private ImageAlertDialog self;
	
	private int checked = 0;

	public interface ImageAlertCallback {
		public void onConfirmed();
	}

	private View.OnClickListener mClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_confirm:
				GameInterface.saveImageAlertChecked(checked!=0?1:0);
				dismissAndNotify();
				break;
				
			case R.id.menu_check:
				// Flips 0 to 1 and any nonzero value to 0. The value is saved only when confirm is
				// tapped.
				checked=checked!=0?0:1;
				break;
			}
		}
	};

	public ImageAlertDialog(Activity context, ImageAlertCallback callback) {
		super(context, R.style.theme_dialog_normal);

		mContext = context;
		self = this;
		this.callback = callback;

		show();
	}
	
	public int getChecked(){
		return checked;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_image_alert);
		findViewById(R.id.tv_confirm).setOnClickListener(mClickListener);
		findViewById(R.id.menu_check).setOnClickListener(mClickListener);
	}

	/**
	 * Dismisses before notifying, so the callback runs with the dialog already closed.
	 */
	protected void dismissAndNotify() {
		dismiss();

		if (callback != null) {
			callback.onConfirmed();
		}
	}
}
