/*
 * Shows a dialog with a title, a message, an optional tip control and up to three buttons, and
 * relays taps through ThreeButtonCallback. The setters store their arguments in fields and apply
 * them to the views only after onCreate has found those views. onCreate then replays the stored
 * values, so the setters work before or after show. The constructor shows the dialog only while
 * the activity is not finishing. Cancel, other and confirm dismiss the dialog and then notify; the
 * tip control only notifies.
 */
package com.welvavan.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welvavan.mctool.R;

public class ThreeButtonDialog extends Dialog
{

	private Activity mContext = null;

	private ThreeButtonCallback callback = null;

	private ThreeButtonDialog self;

	/**
	 * Cached texts, kept so that values set before onCreate can be applied once the views exist.
	 */
	private String titleText;
	private CharSequence msgText;
	private String cancelText;
	private String otherText;
	private String confirmText;

	private TextView titleView;

	private TextView msgView;

	private TextView cancelButton;

	private TextView otherButton;

	private TextView confirmButton;

	public interface ThreeButtonCallback
	{
		public void onTipClicked();

		public void onCancelClicked();

		public void onOtherClicked();

		public void onConfirmClicked();
	}

	private View.OnClickListener mClickListener = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			int id = v.getId();
			if (id == R.id.cb_tip)
			{
				if (callback != null)
				{
					callback.onTipClicked();
				}
			}
			else if (id == R.id.tv_cancel)
			{
				onCancelClicked();
			}
			else if (id == R.id.tv_other)
			{
				onOtherClicked();
			}
			else if (id == R.id.tv_confirm)
			{
				onConfirmClicked();
			}
		}
	};

	public ThreeButtonDialog(Activity context, ThreeButtonCallback callback)
	{
		super(context, R.style.theme_dialog_normal);

		mContext = context;
		this.callback = callback;
		self = this;

		if (mContext != null && !mContext.isFinishing())
		{
			show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_global);

		findViewById(R.id.cb_tip).setOnClickListener(mClickListener);
		findViewById(R.id.tv_cancel).setOnClickListener(mClickListener);
		findViewById(R.id.tv_other).setOnClickListener(mClickListener);
		findViewById(R.id.tv_confirm).setOnClickListener(mClickListener);

		titleView = (TextView) findViewById(R.id.tv_title);
		msgView = (TextView) findViewById(R.id.tv_msg);
		cancelButton = (TextView) findViewById(R.id.tv_cancel);
		otherButton = (TextView) findViewById(R.id.tv_other);
		confirmButton = (TextView) findViewById(R.id.tv_confirm);

		// Replays values given to the setters before the layout existed. If none were set, the
		// nulls hide the title, message, cancel and other, and confirm keeps the layout's text.
		setTitleAndCharMessage(titleText, msgText);

		setButtons(cancelText, otherText, confirmText);
	}

	public void showDialog()
	{
	}

	@Override
	public void dismiss()
	{
		super.dismiss();
	}

	/**
	 * 设置标题以及消息
	 * 
	 * @param pTitle 标题
	 * @param pMessage 消息
	 */
	public void setTitleAndMessage(String pTitle, String pMessage)
	{
		this.titleText = pTitle;
		this.msgText = pMessage;

		// Before onCreate the views are null, so only the stored values change.
		if (titleView == null || msgView == null)
		{
			return;
		}

		if (pTitle == null)
		{
			titleView.setVisibility(View.GONE);
		}
		else
		{
			// Each branch sets visibility explicitly, so a later non-null call brings back a view
			// that an earlier null call hid.
			titleView.setVisibility(View.VISIBLE);
			titleView.setText(pTitle);
		}

		if (pMessage == null)
		{
			msgView.setVisibility(View.GONE);
		}
		else
		{
			msgView.setVisibility(View.VISIBLE);
			msgView.setText(pMessage);
		}
	}

	public void setTitleAndCharMessage(String pTitle, CharSequence pMessage)
	{
		this.titleText = pTitle;
		this.msgText = pMessage;

		if (titleView == null || msgView == null)
		{
			return;
		}

		if (pTitle == null)
		{
			titleView.setVisibility(View.GONE);
		}
		else
		{
			titleView.setVisibility(View.VISIBLE);
			titleView.setText(pTitle);
		}

		if (pMessage == null)
		{
			msgView.setVisibility(View.GONE);
		}
		else
		{
			msgView.setVisibility(View.VISIBLE);
			msgView.setText(pMessage);
		}
	}

	public void setButtons(String pCancle, String pOther, String pConfirm)
	{
		this.cancelText = pCancle;
		this.otherText = pOther;
		this.confirmText = pConfirm;

		if (cancelButton == null || otherButton == null || confirmButton == null)
		{
			return;
		}

		if (pCancle == null)
		{
			cancelButton.setVisibility(View.GONE);
			// Each divider's visibility follows its button, so no divider is left standing beside
			// a hidden button.
			findViewById(R.id.split_cancle).setVisibility(View.GONE);
		}
		else
		{
			cancelButton.setVisibility(View.VISIBLE);
			findViewById(R.id.split_cancle).setVisibility(View.VISIBLE);
			cancelButton.setText(pCancle);
		}

		if (pOther == null)
		{
			otherButton.setVisibility(View.GONE);
			findViewById(R.id.split_other).setVisibility(View.GONE);
		}
		else
		{
			otherButton.setVisibility(View.VISIBLE);
			findViewById(R.id.split_other).setVisibility(View.VISIBLE);
			otherButton.setText(pOther);
		}

		// A null confirm label leaves the button's current text; the confirm button is never
		// hidden.
		if (pConfirm != null)
		{
			confirmButton.setText(pConfirm);
		}
	}

	/**
	 * Depends on the content view set in onCreate, where the tip control is found.
	 */
	public void showCheckTip()
	{
		findViewById(R.id.cb_tip).setVisibility(View.VISIBLE);
	}

	protected void onCancelClicked()
	{
		// Dismisses only while the activity is alive, but the callback runs in both cases.
		if (mContext != null && !mContext.isFinishing())
		{
			self.dismiss();
		}

		if (callback != null)
		{
			callback.onCancelClicked();
		}
	}

	protected void onOtherClicked()
	{
		if (mContext != null && !mContext.isFinishing())
		{
			self.dismiss();
		}

		if (callback != null)
		{
			callback.onOtherClicked();
		}
	}

	protected void onConfirmClicked()
	{
		if (mContext != null && !mContext.isFinishing())
		{
			self.dismiss();
		}

		if (callback != null)
		{
			callback.onConfirmClicked();
		}
	}
}
