/*
 * Shows a themed dialog with a title, an editable text field and cancel and confirm buttons, and
 * reports the outcome through EditTextCallback. The constructor calls show only while the activity
 * is not finishing; show runs onCreate, which inflates the layout, looks up the views and brings
 * up the keyboard. The setters use those views, so they depend on the dialog having been shown.
 * Either button dismisses the dialog when the activity is alive and then notifies the callback,
 * with confirm passing the field's current text.
 */
package com.welvavan.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welvavan.mctool.R;
import com.welvavan.utils.DisplayUtils;

public class EditTextDialog extends Dialog {

	private Activity mContext = null;
	private EditTextCallback callback = null;

	/**
	 * Reference to the dialog itself, used by the anonymous click listener to call dismiss.
	 */
	private EditTextDialog self;

	private EditText msgEdit;

	private TextView titleView;

	private TextView cancelButton;
	private TextView confirmButton;

	public interface EditTextCallback {
		public void onConfirm(String result);

		public void onCancel2();
	}

	private View.OnClickListener mClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_cancel:
				// Dismiss is skipped for a finishing activity, but the callback still fires, so
				// the caller learns of the cancel either way.
				if (mContext != null && !mContext.isFinishing()) {
					self.dismiss();
				}
				if (callback != null) {
					callback.onCancel2();
				}
				break;

			case R.id.tv_confirm:
				if (mContext != null && !mContext.isFinishing()) {
					self.dismiss();
				}
				if (callback != null) {
					// Reads the text at click time, so it returns whatever the user typed or
					// setText placed.
					callback.onConfirm(msgEdit.getText().toString());
				}
				break;
			}
		}
	};

	public EditTextDialog(Activity context, EditTextCallback callback) {
		super(context, R.style.theme_dialog_normal);

		mContext = context;
		this.callback = callback;
		self = this;

		if (mContext != null && !mContext.isFinishing()) {
			show();
		}
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.dialog_edittext);

		findViewById(R.id.tv_cancel).setOnClickListener(mClickListener);
		findViewById(R.id.tv_confirm).setOnClickListener(mClickListener);

		titleView = (TextView) findViewById(R.id.tv_title);
		msgEdit = (EditText) findViewById(R.id.tv_msg);
		cancelButton = (TextView) findViewById(R.id.tv_cancel);
		confirmButton = (TextView) findViewById(R.id.tv_confirm);
		showKeyboard();
    }

	public void showDialog() {
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	/**
	 * 设置标题以及消息
	 * 
	 * @param pId 标题
	 * @param pMessageId 消息
	 */
	public void setTitleAndMessage(String pId, String pMessageId)
	{
		// A null hides the view. A non-null value only sets text, so a view hidden by an earlier
		// null call stays hidden; setTitleAndCharMessage behaves the same way.
		if (pId == null)
		{
			titleView.setVisibility(View.GONE);
		}
		else
		{
			titleView.setText(pId);
		}
		
		if (pMessageId == null)
		{
			msgEdit.setVisibility(View.GONE);
		}
		else
		{
			msgEdit.setText(pMessageId);
		}
	}

	public void setTitleAndCharMessage(String titleId, CharSequence messageId)
	{
		if (titleId == null)
		{
			titleView.setVisibility(View.GONE);
		}
		else
		{
			titleView.setText(titleId);
		}
		
		if (messageId == null)
		{
			msgEdit.setVisibility(View.GONE);
		}
		else
		{
			msgEdit.setText(messageId);
		}
	}
	
	public void setButtonTexts(String cancleId, String confirmId)
	{
		// A null cancel label hides both the button and its split divider. A null confirm label
		// keeps the layout's own text.
		if (cancleId == null)
		{
			cancelButton.setVisibility(View.GONE);
			findViewById(R.id.split_cancle).setVisibility(View.GONE);
		}
		else
		{
			cancelButton.setVisibility(View.VISIBLE);
			cancelButton.setText(cancleId);
		}
		
		if (confirmId != null)
		{
			confirmButton.setText(confirmId);
		}
	}
	
	public void setHintText(String hint){
		msgEdit.setHint(hint);
	}
	
	public void setText(String text){
		msgEdit.setText(text);
		// Requesting focus both ways places the caret in the field, including in touch mode.
		msgEdit.requestFocus();
		msgEdit.requestFocusFromTouch();
	}
	
	private void showKeyboard(){
		// Hands the edit field to DisplayUtils with a 200L delay argument, after the content view
		// and field have been set up in onCreate.
		DisplayUtils.showInputMethod(msgEdit, 200L);
		
	}
}
