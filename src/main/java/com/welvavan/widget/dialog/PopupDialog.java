/*
 * A full-width popup with advanced, normal and cancel buttons over a translucent dark background.
 * The advanced and normal buttons both forward to the caller's listener, which must tell them
 * apart by view. Cancel, or releasing a touch above the pop_layout view, dismisses the popup.
 */
package com.welvavan.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.welvavan.mctool.R;

public class PopupDialog extends PopupWindow {

	private View contentView;
	
	private Button btnAdvanced;
	private Button btnNormal;
	private Button btnCancel;
	
	public PopupDialog(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.dialog_alert, null);
		
		btnAdvanced = (Button) contentView.findViewById(R.id.btn_advanced);
		btnNormal = (Button) contentView.findViewById(R.id.btn_normal);
		btnCancel = (Button) contentView.findViewById(R.id.btn_cancel);
		
		btnCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		 btnAdvanced.setOnClickListener(itemsOnClick);
		 btnNormal.setOnClickListener(itemsOnClick);
		
		this.setContentView(contentView);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable so the popup takes input focus while shown instead of the window beneath it.
		this.setFocusable(true);
		this.setAnimationStyle(R.style.PopupAnimation);
		// Alpha 0xB0 (176 of 255) over black gives a mostly opaque dark backdrop.
		ColorDrawable dw = new ColorDrawable(0xB0000000);
		this.setBackgroundDrawable(dw);
		
		// Dismiss when the touch is released above the popup's content
		contentView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The boundary is read on every touch, so it follows the current layout. With a
				// top of 600, a release at y 400 dismisses and one at 700 does not.
				int height = contentView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Every event is consumed, including presses and moves that never lead to a
				// dismiss.
				return true;
			}
		});
	}

}
