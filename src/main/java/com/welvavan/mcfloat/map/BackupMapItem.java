package com.welvavan.mcfloat.map;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvavan.mctool.R;
import com.welvavan.utils.BitmapUtils;
import com.welvavan.utils.DateUtils;
import com.welvavan.utils.FileUtils;

/**
 * One backup slot row: the backup file paths plus the views that show its time, snapshot and
 * action button.
 */
public class BackupMapItem {

	/**
	 * Row texts: no backup yet, back up, delete.
	 */
	public static final String NO_BACKUP_TEXT = "未备份地图";
	public static final String BACKUP_BUTTON_TEXT = "备份";
	public static final String DELETE_BUTTON_TEXT = "删除";
	
	private int itemIndex;
	private String backupMapName;
	/**
	 * The path is joined to the root by plain string concatenation, so the root must end with a
	 * separator.
	 */
	private String mapSnapshotName; //relative path in root path
	private String oldMapSnapshotName;
	private String backupTime;
	private Bitmap snapshotBitmap;
	private TextView timeTextView;
	private ImageView snapshotImageView;
	private TextView actionButton;
	
	public BackupMapItem(int index,
		String backupMapName,
		String mapSnapshotName,
		String mapSnapshotName_old,
		String backupTime,
		Bitmap mapSnapshotBitmap,
		TextView timeTextView,
		ImageView snapshotImageView,
		TextView btnView)
	{
		this.itemIndex = index;
		this.backupMapName = backupMapName; //relative map path
		this.mapSnapshotName = mapSnapshotName; //relative snapshot path
		this.oldMapSnapshotName = mapSnapshotName_old; //relative old snapshot path
		this.backupTime = backupTime;
		this.snapshotBitmap = mapSnapshotBitmap;
		this.timeTextView = timeTextView;
		this.snapshotImageView = snapshotImageView;
		this.actionButton = btnView;
	}

	/**
	 * Deletes the map and the current snapshot only; the old snapshot path is left as it is.
	 */
	public void deleteBackupFiles(String inputRootPath)
	{
		FileUtils.deleteFile(inputRootPath + this.backupMapName);
		FileUtils.deleteFile(inputRootPath + this.mapSnapshotName);
	}

	/**
	 * Whether the backup map file exists decides the row state. It shows Delete when the file
	 * exists and Backup when it does not.
	 */
	public void refreshView(View inputSelfView, String inputRootPath) 
	{
		// A null root or view leaves the row unchanged.
		if (inputRootPath == null || inputSelfView == null)
		{
			return;
		}
		
		if (FileUtils.isExist(inputRootPath + this.backupMapName)) 
		{
			// actionButton may be null and is checked, but timeTextView and snapshotImageView are
			// assumed non-null.
			if (this.actionButton != null)
			{
				this.actionButton.setText(BackupMapItem.DELETE_BUTTON_TEXT);
			}
			
			// The shown time comes from the file's last-modified time, not from the backupTime
			// field.
			final String mTimeString = DateUtils.formatDate(FileUtils.getLastModified(inputRootPath + this.backupMapName));
			this.timeTextView.setText(mTimeString);
			
			if (FileUtils.isExist(inputRootPath + this.mapSnapshotName)) 
			{
				Bitmap tmpBitMap = BitmapUtils.getLocalBitMap(inputRootPath + this.mapSnapshotName);
				this.snapshotImageView.setImageBitmap(tmpBitMap);
			}
			else //show default bitmap
			{
				Bitmap bitmap = BitmapFactory.decodeResource(inputSelfView.getContext().getResources(), R.drawable.backup_shot);
				this.snapshotImageView.setImageBitmap(bitmap);
			}
		}
		else //item not backup map yet
		{
			Bitmap bitmap = BitmapFactory.decodeResource(inputSelfView.getContext().getResources(), R.drawable.backup_shot);
			this.snapshotImageView.setImageBitmap(bitmap);
			this.timeTextView.setText(BackupMapItem.NO_BACKUP_TEXT);
			if (this.actionButton != null)
			{
				this.actionButton.setText(BackupMapItem.BACKUP_BUTTON_TEXT);
			}
		}
	}
	
	/**
	 * @return the itemIndex
	 */
	public int getItemIndex() {
		return itemIndex;
	}
	/**
	 * @param mItemIndex the itemIndex to set
	 */
	public void setItemIndex(int mItemIndex) {
		this.itemIndex = mItemIndex;
	}
	/**
	 * @return the backupMapName
	 */
	public String getBackupMapName() {
		return backupMapName;
	}
	/**
	 * @param mItemMapName the backupMapName to set
	 */
	public void setBackupMapName(String mItemMapName) {
		this.backupMapName = mItemMapName;
	}
	/**
	 * @return the mapSnapshotName
	 */
	public String getMapSnapshotName() {
		return mapSnapshotName;
	}
	/**
	 * @param mItemMapShot the mapSnapshotName to set
	 */
	public void setMapSnapshotName(String mItemMapShot) {
		this.mapSnapshotName = mItemMapShot;
	}
	/**
	 * @return the backupTime
	 */
	public String getBackupTime() {
		return backupTime;
	}
	/**
	 * @param mItemTime the backupTime to set
	 */
	public void setBackupTime(String mItemTime) {
		this.backupTime = mItemTime;
	}
	/**
	 * @return the snapshotBitmap
	 */
	public Bitmap getSnapshotBitmap() {
		return snapshotBitmap;
	}
	/**
	 * @param mItemBitMap the snapshotBitmap to set
	 */
	public void setSnapshotBitmap(Bitmap mItemBitMap) {
		this.snapshotBitmap = mItemBitMap;
	}
	/**
	 * @return the timeTextView
	 */
	public TextView getTimeTextView() {
		return timeTextView;
	}
	/**
	 * @param mItemTimeTextView the timeTextView to set
	 */
	public void setTimeTextView(TextView mItemTimeTextView) {
		this.timeTextView = mItemTimeTextView;
	}
	/**
	 * @return the snapshotImageView
	 */
	public ImageView getSnapshotImageView() {
		return snapshotImageView;
	}
	/**
	 * @param mItemImageView the snapshotImageView to set
	 */
	public void setSnapshotImageView(ImageView mItemImageView) {
		this.snapshotImageView = mItemImageView;
	}
	/**
	 * @return the actionButton
	 */
	public TextView getActionButton() {
		return actionButton;
	}
	/**
	 * @param mItemBtnView the actionButton to set
	 */
	public void setActionButton(TextView mItemBtnView) {
		this.actionButton = mItemBtnView;
	}

	/**
	 * @return the oldMapSnapshotName
	 */
	public String getOldMapSnapshotName() {
		return oldMapSnapshotName;
	}

	/**
	 * @param mItemMapShot_old the oldMapSnapshotName to set
	 */
	public void setOldMapSnapshotName(String mItemMapShot_old) {
		this.oldMapSnapshotName = mItemMapShot_old;
	}

}
