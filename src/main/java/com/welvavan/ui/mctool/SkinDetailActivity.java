/*
 * Skin detail screen built on JsDetailActivity. It sets extraKey to skin_data and supplies
 * SkinDetailFragment as the pager. loadDetail shrinks the image to an 80 dp square, registers
 * SkinDetailCallback for ModuleEvent and requests the skin's detail by the item's id.
 */
package com.welvavan.ui.mctool;

import android.os.Bundle;
import android.widget.RelativeLayout;

import com.welvavan.framework.base.event.EventNotifier;
import com.welvavan.module.ModuleEvent;
import com.welvavan.module.SkinRequester;
import com.welvavan.utils.DisplayUtils;
import com.welvavan.framework.base.widget.pager.PagerFragment;

public class SkinDetailActivity extends JsDetailActivity {

	@Override
	protected PagerFragment getPagerAdapter() {
		return SkinDetailFragment.newInstance(item);
	}

	@Override
	protected void loadDetail() {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView
				.getLayoutParams();
		params.width = params.height = DisplayUtils.dipToPx(this, 80);
		imageView.setLayoutParams(params);

		listener = new SkinDetailCallback(this);
		EventNotifier.register(ModuleEvent.class, listener);
		SkinRequester.getInstance().requestSkinDetail((int) item.id);
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, so it already holds this value while the base onCreate runs.
		extraKey = "skin_data";
		super.onCreate(savedInstanceState);
		setHeaderBackText("皮肤详情");
	}
}
