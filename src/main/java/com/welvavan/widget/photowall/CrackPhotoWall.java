/*
 * A non-scrolling grid of photo tiles whose backing list is the adapter's own list, so each change
 * edits that list and then refreshPhotos notifies the adapter. While the list holds fewer than
 * maxPhotoNum entries, refreshPhotos keeps an add tile with id NO_ID at the end. addPhoto removes
 * that tile before appending. Tapping a photo opens PictureViewerActivity over all photo paths.
 * Long-pressing offers deletion unless the grid is read-only, and tapping the add tile calls
 * AddPhotoClickListener.
 */
package com.welvavan.widget.photowall;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.welvavan.bbs.R;
import com.welvavan.utils.BitmapUtils;
import com.welvavan.widget.NetImageView;
import com.welvavan.widget.dialog.MenuDialog;
import com.welvavan.widget.dialog.MenuItem;
import com.welvavan.widget.listview.GridViewNotScroll;
import com.welvavan.widget.picviewer.PictureViewerActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 照片墙
 */
public class CrackPhotoWall extends GridViewNotScroll {
	private Context context;
	private List<PhotoItem> photos;
	private ArrayAdapter<PhotoItem> adapter;
	private AddPhotoClickListener addPhotoClickListener;
	private int maxPhotoNum = 1;
	/**
	 * Marks the add tile; a photo given id -1 is treated as a tile too.
	 */
	public final static long NO_ID = -1;
	private boolean readOnly = false;

	/**
	 * 图片实体
	 */
	public static class PhotoItem {
		private long id;
		private String fid;
		private String url;
		private String localPath;

		public long getId() {
			return id;
		}

		public void setId(long id) {
			this.id = id;
		}

		public String getFid() {
			return fid;
		}

		public void setFid(String fid) {
			this.fid = fid;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getLocalPath() {
			return localPath;
		}

		public void setLocalPath(String localPath) {
			this.localPath = localPath;
		}
	}

	public CrackPhotoWall(Context context) {
		super(context);
		init(context);
	}

	public CrackPhotoWall(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		photos = new ArrayList<PhotoItem>();
		initAdapter();
		refreshPhotos();
	}

	/**
	 * 替换最后一张为传入的
	 */
	public void replaceLastPhoto(PhotoItem photo) {
		// On an empty list, index 0 is still used and List.set throws. A replaced add tile comes
		// back when under the limit; with max 3, [A, +] becomes [A, P] and then [A, P, +].
		int lastIndex = 0;

		if (photos.size() > 0) {
			lastIndex = photos.size() - 1;
		}

		photos.set(lastIndex, photo);

		refreshPhotos();
	}

	/**
	 * Appends a photo before the add tile (which refreshPhotos puts back while below the limit).
	 */
	public void addPhoto(PhotoItem photo) {
		if (!photos.isEmpty() && photos.get(photos.size() - 1).getId() == NO_ID) {
			photos.remove(photos.size() - 1);
		}
		photos.add(photo);

		refreshPhotos();
	}

	public void clearPhotos() {
		photos.clear();

		refreshPhotos();
	}

	public void refreshPhotos() {
		// 最后一张是添加图标
		if (photos.size() < maxPhotoNum) {
			if (photos.size() == 0) {
				PhotoItem unit = new PhotoItem();
				unit.setId(NO_ID);
				photos.add(unit);
			} else if (photos.get(photos.size() - 1).getId() != NO_ID) {
				PhotoItem unit = new PhotoItem();
				unit.setId(NO_ID);
				photos.add(unit);
			}
		}

		adapter.notifyDataSetChanged();
	}

	/**
	 * Returns the live list, add tile included, so callers must skip NO_ID entries.
	 */
	public List<PhotoItem> getPhotos() {
		return photos;
	}

	/**
	 * 打开大图查看
	 */
	private void openPhotoViewer(View v) {
		List<String> paths = new ArrayList<String>();

		// Items with neither URL nor local path, such as the add tile, are skipped; while the tile
		// is last, a photo's grid position still matches its array index.
		for (PhotoItem photo : photos) {
			if (photo.getUrl() != null) {
				paths.add(photo.getUrl());
			} else if (photo.getLocalPath() != null) {
				paths.add(photo.getLocalPath());
			}
		}

		Intent intent = new Intent(context, PictureViewerActivity.class);
		intent.putExtra("urlArray", paths.toArray(new String[0]));
		intent.putExtra("index", (Integer) v.getTag());
		context.startActivity(intent);
	}

	/**
	 * 显示删除菜单
	 */
	private void showPhotoMenu(View v) {
		MenuItem item;
		List<MenuItem> menuList = new ArrayList<MenuItem>();

		item = new MenuItem(1, "删除该图片"); // 删除
		menuList.add(item);

		final MenuDialog dialogMenu = new MenuDialog(context, "选择操作");
		dialogMenu.setMenuItems(menuList);

		// The position is read when the menu opens and is the entry removed on delete.
		final int index = (Integer) v.getTag();
		dialogMenu.setMenuDialogListener(new MenuDialog.MenuDialogListener() {
			@Override
			public void onMenuItemClick(MenuItem m) {
				if (((Integer) m.getTag()) == 1) {
					dialogMenu.dismiss();
					photos.remove(index);// 简单删除
					refreshPhotos();
				}
			}
		});
		dialogMenu.show();
	}

	private void initAdapter() {
		adapter = new ArrayAdapter<PhotoItem>(context, R.layout.include_photos_item, R.id.tv_id, photos) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {

				// super.getView inflates or reuses the row and puts the item's toString() into
				// tv_id; because rows are reused, each branch resets the image and both listeners.
				ViewGroup view = (ViewGroup) super.getView(position, convertView, parent);
				PhotoItem photo = getItem(position);

				NetImageView avatar = (NetImageView) view.findViewById(R.id.avatar_imageview);

				avatar.setDefaultRes(R.drawable.discover_pic);
				avatar.setTag(position);

				if (photo.getId() == NO_ID) {
					// Keeps the reused cell's NetImageView from reloading a previous photo URL
					// when it draws.
					avatar.clearUrl();
					avatar.setImageResource(R.drawable.icon_add_image);

					avatar.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (addPhotoClickListener != null) {
								addPhotoClickListener.onAddPhotoClick();
							}
						}
					});

					avatar.setOnLongClickListener(null);
				} else {
					if (photo.getUrl() != null) {
						avatar.loadImage160(photo.getUrl());
					} else if (photo.getLocalPath() != null) {
						File imgFile = new File(photo.getLocalPath());

						if (imgFile.exists()) {
							Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
							// Stretches to 160 by 160 regardless of aspect; the decoded bitmap is
							// recycled only if scaling made a new object, and the scaled one once
							// rounded.
							Bitmap newBitMap = Bitmap.createScaledBitmap(myBitmap, 160, 160, true);
							if (newBitMap != myBitmap) {
								myBitmap.recycle();
							}
							Bitmap roundBitmap = BitmapUtils.getRoundedCornerBitmap(newBitMap, 5.0f);
							newBitMap.recycle();
							avatar.setImageBitmap(roundBitmap);
						}
					}

					avatar.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							openPhotoViewer(v);
						}
					});

					avatar.setOnLongClickListener(new OnLongClickListener() {
						@Override
						public boolean onLongClick(View v) {
							if (readOnly == false) {
								showPhotoMenu(v);
							}

							// Returning true consumes the long press even when read-only, so it
							// never falls through to the click.
							return true;
						}
					});
				}

				return view;
			}
		};
		setAdapter(adapter);
	}

	public AddPhotoClickListener getAddPhotoClickListener() {
		return addPhotoClickListener;
	}

	public void setAddPhotoClickListener(AddPhotoClickListener addPhotoClickListener) {
		this.addPhotoClickListener = addPhotoClickListener;
	}

	public int getMaxPhotoNum() {
		return maxPhotoNum;
	}

	/**
	 * The new limit applies at the next refreshPhotos; existing entries, a tile included, stay as
	 * they are.
	 */
	public void setMaxPhotoNum(int maxPhotoNum) {
		this.maxPhotoNum = maxPhotoNum;
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	/**
	 * Blocks only the long-press delete menu; the add tile still shows and responds.
	 */
	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	/** The screen that holds the wall: it hides the keyboard before a picture is chosen. */
	public interface PhotoWallListener {
		void hideKeyboard();
	}

	public interface AddPhotoClickListener {
		public void onAddPhotoClick();
	}

}
