/*
 * Shows a confirmation dialog with an optional title, a message, a round avatar, a nickname and
 * OK/Cancel buttons, built fresh from the inherited builder on each call. A dialog already showing
 * in mDialog is dismissed, then a new one is created and shown, and only after that is its window
 * given the avatar layout and filled in. Both buttons dismiss before notifying the listener, which
 * may be null.
 */
package com.welvavan.widget.dialog;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.welvavan.ImagePainter;
import com.welvavan.bbs.R;
import com.welvavan.framework.base.image.PaintView;
import com.welvavan.framework.base.utils.UtilUri;
import com.welvavan.framework.base.utils.UtilsFunction;
import com.welvavan.framework.base.widget.dialog.DialogManager;
import com.simple.colorful.ThemeManager;

public class AvatarDialog extends DialogManager
{
	private Context mContext;

	public AvatarDialog(Context context)
	{
		super(context);
		mContext = context;
	}

	public void showAvatarDialog(String title, CharSequence tip, CharSequence okText, CharSequence cancelText,
			boolean cancelable, String avatar, String nickName, final OkCancelDialogListener listener)
	{
		if (mDialog.isShowing())
		{
			// The old dialog is dismissed before mDialog is reassigned.
			mDialog.dismiss();
		}
		// A new dialog per call, so views and click handlers from an earlier call are never
		// carried over.
		mDialog = mBuilder.create();

		mDialog.setCancelable(cancelable);
		mDialog.setCanceledOnTouchOutside(cancelable);
		// The dialog is shown before setContentView, and every findViewById below depends on that
		// layout having been set.
		mDialog.show();

		Window window = mDialog.getWindow();
		window.setContentView(R.layout.layout_avatar_dialog);

		View titleContainer = window.findViewById(R.id.title_container);
		// An empty title hides the whole title container rather than showing a blank line.
		if (UtilsFunction.empty(title))
		{
			titleContainer.setVisibility(View.GONE);
		}
		else
		{
			TextView titleview = (TextView) window.findViewById(R.id.title);
			titleview.setText(title);
			titleContainer.setVisibility(View.VISIBLE);
		}
		TextView tipview = (TextView) window.findViewById(R.id.message);
		tipview.setText(tip);

		PaintView iv_avatar = (PaintView) window.findViewById(R.id.iv_avatar);
		// An unparsable avatar yields a null uri. The placeholder follows day/night mode, and the
		// oval view gets a 2.0 border in the DarenBackground color.
		iv_avatar
				.setUri(UtilUri.getUriOrNull(avatar))
				.oval()
				.borderColor(mContext.getResources().getColor(R.color.DarenBackground), 2.0F)
				.placeHolder(ThemeManager.isDayMode() ? R.drawable.place_holder_normal: R.drawable.place_holder_night_normal)
				.setImageLoader(ImagePainter.getInstance().getImageLoader());

		TextView tv_nick = (TextView) window.findViewById(R.id.tv_nick);
		tv_nick.setText(nickName);

		TextView okview = (TextView) window.findViewById(R.id.btn_ok);
		okview.setText(okText);
		okview.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Dismiss happens first, so the listener runs with the dialog already closed.
				mDialog.dismiss();
				if (listener != null)
				{
					listener.onOk();
				}
			}
		});
		TextView cancelview = (TextView) window.findViewById(R.id.btn_cancel);
		cancelview.setText(cancelText);
		cancelview.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mDialog.dismiss();
				if (listener != null)
				{
					listener.onCancel();
				}
			}
		});
	}
}
