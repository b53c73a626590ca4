/*
 * Shows one page of FaceItem entries as a grid of image cells, sized from the static measurements
 * held by FacePanelView. The inner adapter reads the array given at construction. Calling
 * setNumColumns recomputes the cell size and item count and then refreshes the grid. Seven columns
 * gives a paged layout of three rows whose last cell is a delete button; any other count gives two
 * rows over the whole array.
 */
package com.welvavan.widget.emoInput;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.welvavan.bbs.R;
import com.welvavan.framework.base.image.PaintView;
import com.welvavan.UiHelper;
import com.welvavan.utils.DisplayUtils;

/**
 * 一个表情页（网格），该类也可单独使用显示一个表情网格
 * 
 */
public class FaceGrid extends GridView {

	/**
	 * 表情网格的数据
	 */
	private FaceAdapter adapter = null;

	/**
	 * 创建表情网格
	 * 
	 * @param context
	 * @param data
	 *            网格数据源
	 */
	public FaceGrid(Context context, FaceItem[] data) {
		super(context);
		adapter = new FaceAdapter(data);
		
		this.setAdapter(adapter);
		Drawable drawable = this.getResources().getDrawable(R.drawable.btn_emote_selector);
		this.setSelector(drawable);
	}

	/**
	 * 改变网格列数的实现
	 */
	@Override
	public void setNumColumns(int numColumns) {
		super.setNumColumns(numColumns);
		// adapter is null until the constructor has passed super(), so this guard skips any call
		// made before the adapter exists. The grid shows nothing until setNumColumns runs, because
		// pageSize starts at 0.
		if (adapter != null) {
			adapter.setNumColumns(numColumns);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 表情网格适配器
	 */
	private static class FaceAdapter extends BaseAdapter {
		/**
		 * 该网格对应的数据
		 */
		private FaceItem[] faceItems = null;
		private int numColumns = 1;
		private int itemSize = 0;
		private int pageSize = 0;

		public FaceAdapter(FaceItem[] data) {
			super();
			faceItems = data;
		}

		public void setNumColumns(int mNumColumns) {
			numColumns = mNumColumns;
			// itemSize reads FacePanelView's static sizes, so a FacePanelView must have set them
			// first or cells come out 0 px. With faceAreaHeight 290 and itemPadding 10, seven
			// columns give (290 - 20) / 3 = 90 px cells and 21 items. Other column counts give 135
			// px cells and the whole array.
			if (mNumColumns == 7) {
				itemSize = (FacePanelView.faceAreaHeight - FacePanelView.itemPadding * 2) / 3;
				pageSize = mNumColumns * 3;
			} else {
				itemSize = (FacePanelView.faceAreaHeight - FacePanelView.itemPadding * 2) / 2;
				pageSize = faceItems.length;
			}
		}

		@Override
		public int getCount() {
			return pageSize;
		}

		public FaceItem getFaceItem(int position) {
			if (numColumns == 7 && position == pageSize - 1) { // 每页的最后一个为删除按钮
				return FaceItem.createDeleteItem();
			}
			FaceItem item = faceItems[position];
			return item;
		}

		@Override
		public Object getItem(int index) {
			return getFaceItem(index);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		// create a new PaintView for each item referenced by the Adapter
		public View getView(int position, View convertView, ViewGroup parent) {
			FaceItem data = getFaceItem(position);
			PaintView iv = null;
			// Size, padding and scale type are set only when a cell is created, so a recycled cell
			// keeps the size it was built with.
			if (convertView == null) {
				iv = new PaintView(parent.getContext());
				int dp_5 = DisplayUtils.dipToPx(parent.getContext(), 6);
				iv.setPadding(dp_5, dp_5, dp_5, dp_5);
				iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				iv.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
				convertView = iv;
			} else {
				iv = (PaintView) convertView;
			}

			// The cell carries its FaceItem as its tag. Emoji items show a local resource; any
			// other type is loaded from gifUrl.
			iv.setTag(data);
			if (data.type == FaceItem.FACE_TYPE.TYPE_EMOJI) {
				iv.setImageResource(data.emojiResId);
			}
			else {
				UiHelper.displayImage(iv, data.gifUrl, 0.0F);
			}
			return convertView;
		}
	}

}
