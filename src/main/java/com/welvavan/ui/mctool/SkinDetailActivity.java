package com.welvavan.ui.mctool;

import android.os.Bundle;
import android.widget.RelativeLayout;

import com.welvavan.framework.base.event.EventNotifier;
import com.welvavan.module.ResourceEvent;
import com.welvavan.module.SkinModule;
import com.welvavan.utils.KeyboardUtil;
import com.welvavan.framework.base.widget.pager.PagerFragment;

/**
 * Skin detail screen. It reuses the JsDetailActivity flow with its own key, request and callback.
 */
public class SkinDetailActivity extends JsDetailActivity {

	@Override
	protected PagerFragment getPagerAdapter() {
		return SkinDetailFragment.newInstance(item);
	}

	@Override
	protected void loadDetail() {
		extraKey = "skin_data";
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView
				.getLayoutParams();
		// Shows the skin image as an 80dp square.
		params.width = params.height = KeyboardUtil.dipToPx(this, 80);
		imageView.setLayoutParams(params);

		listener = new SkinDetailCallback(this);
		// The listener is registered before the request goes out, so the reply has a receiver.
		EventNotifier.register(ResourceEvent.class, listener);
		SkinModule.getInstance().requestSkinDetail(item.id);
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText("皮肤详情");
	}
}
