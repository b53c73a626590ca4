/*
 * Composite banner that inflates a layout holding a SimpleImageGallery and a RadioGroup indicator,
 * keeps its own copy of the ad list and forwards data to the gallery. When the gallery selection
 * changes, the position is mapped by modulo onto the item count and the matching radio button is
 * checked. setData and appendData rebuild the dots with one radio button per item. Flipping and
 * click handling are delegated to the gallery.
 */
package com.welvavan.widget.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.welvavan.bbs.R;
import com.welvavan.framework.base.utils.UtilsFunction;

import java.util.ArrayList;
import java.util.List;

public class BannerGallery extends RelativeLayout {

	private SimpleImageGallery gallery;

	private RadioGroup indicator;

	private List<AdInfo> ads = new ArrayList<AdInfo>();

	/** 滚动监听 */
	private AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            // Positions grow without bound in the endless gallery, so the modulo maps them back;
            // position 10 with 4 ads checks the dot at index 2.
            if (UtilsFunction.empty(gallery.getData()) || indicator != null) {
                // 联动指示条的状态
                View vChild = indicator.getChildAt(position % gallery.getData().size());
                if (vChild != null)
                    indicator.check(vChild.getId());
            }
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	};

	public BannerGallery(Context context) {
		super(context);
		init();
	}

	public BannerGallery(Context context, AttributeSet attr) {
		super(context, attr);
		init();
	}

	public BannerGallery(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
		init();
	}

	/** 初始化view */
	private void init() {
		LayoutInflater.from(getContext()).inflate(R.layout.layout_banner_gallery, this, true);
		gallery = (SimpleImageGallery) findViewById(R.id.ad_gallery);
		indicator = (RadioGroup) findViewById(R.id.ad_indicator);
		gallery.setOnItemSelectedListener(itemSelectedListener);
	}

	public void setData(List<AdInfo> data) {
		// An element-wise equal list or null is ignored, so passing the same data again does not
		// reset the gallery.
		if (ads.equals(data) || data == null)
			return;

		ads.clear();
		ads.addAll(data);

		// The caller's list goes to the gallery, while ads holds a separate copy that reloadData
		// uses.
		gallery.setData(data);// 图片数据设置
		updateIndicators(data);// 指示条个数设置
		// Checks the first dot so the indicator starts on item 0.
		View first = indicator.getChildAt(0);
		if (first != null)
			indicator.check(first.getId());// 初始化指示条选择
	}

	public void appendData(List<AdInfo> data) {
		if (data == null)
			return;

		ads.addAll(data);
		gallery.appendData(data);
		// The dots are rebuilt from the gallery's full list, not only from the appended items.
		updateIndicators(gallery.getData());
	}

	/** 设置指示条个数 */
	private void updateIndicators(List data) {
		indicator.removeAllViews();
		for (int i = 0; i < data.size(); i++) {
			RadioButton _rb = new RadioButton(getContext());
			_rb.setPadding(5, 5, 5, 5);
			// Each dot gets a distinct id, i + 0x1234, which RadioGroup.check uses to select it.
			_rb.setId(i + 0x1234);
			_rb.setButtonDrawable(getContext().getResources().getDrawable(R.drawable.gallery_selector));
			indicator.addView(_rb, createIndicatorParams());
		}
	}

	private RadioGroup.LayoutParams createIndicatorParams() {
		// Each call decodes the dot image only to size the button to its pixel width and height.
		Bitmap b1 = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.gallery_dot_1);
		return new RadioGroup.LayoutParams(b1.getWidth(), b1.getHeight());
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		gallery.setOnItemClickListener(listener);
	}

	public void resumeFlipping() {
		gallery.resumeFlipping();
	}

	public void pauseFlipping() {
		gallery.pauseFlipping();
	}

	public SimpleImageGallery getGallery() {
		return gallery;
	}

	public void setIndicatorVisible(boolean visible) {
		if (indicator != null) {
			if (visible)
				indicator.setVisibility(View.VISIBLE);
			else
				indicator.setVisibility(View.GONE);
		}
	}

	public void reloadData() {
		// Sends the stored copy back to the gallery, which replaces its adapter data and restarts
		// flipping.
		gallery.setData(ads);
	}
}
