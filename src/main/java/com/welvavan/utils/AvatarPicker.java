/*
 * Shows a two-entry menu dialog titled for changing the avatar. The first entry takes a new photo
 * and the second picks one from the albums, each handed to UtilsCamera with the same activity. The
 * dialog closes after any press.
 */
package com.welvavan.utils;

import android.app.Activity;

import com.welvavan.bbs.R;
import com.welvavan.framework.base.utils.UtilsCamera;
import com.welvavan.framework.base.widget.dialog.CommonMenuDialog;
import com.welvavan.framework.base.widget.dialog.CommonMenuDialog.CommonMenuDialogAdapter.CommonMenuDialogListener;
import com.welvavan.framework.base.widget.dialog.CommonMenuDialog.CommonMenuDialogAdapter.ResMenuItem;
import com.simple.colorful.ThemeManager;

import java.util.ArrayList;

public class AvatarPicker extends UtilsCamera
{

	public static void showAvatarMenu(final Activity activity)
	{
		ArrayList<Object> mList = new ArrayList<Object>();
		// List order matters: the listener maps index 0 to the camera and 1 to the albums.
		mList.add(new ResMenuItem(activity.getString(R.string.take_photo_now), 0, 0));
		mList.add(new ResMenuItem(activity.getString(R.string.select_photo), 1, 0));
		// A one-slot array lets the listener reach the dialog that is only built after the
		// listener itself.
		final CommonMenuDialog[] dialogHolder = new CommonMenuDialog[1];
		CommonMenuDialogListener mMenuListener = new CommonMenuDialogListener()
		{
			@Override
			public void pressMenuById(int inIndex, Object inItem)
			{
				if (inIndex == 0) // 拍照片
				{
					UtilsCamera.fromCamera(activity);
				}
				else if (inIndex == 1) // 从相册选择
				{
					UtilsCamera.fromAlbums(activity);
				}
				// Runs for every index, so even an unmatched press closes the menu.
				dialogHolder[0].dismissDialog();
			}

		};
		dialogHolder[0] = new CommonMenuDialog(activity, mList, mMenuListener, ThemeManager.getDialogTheme(), 1);
		dialogHolder[0].showMenu(null, activity.getString(R.string.modify_avatar));
	}

}
