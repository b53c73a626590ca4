/*
 * Wood detail screen built on JsDetailActivity. It sets extraKey to wood_data before the base
 * onCreate and supplies WoodDetailFragment as the pager. loadDetail registers WoodDetailCallback
 * for ModuleEvent, then requests the detail by the item's id.
 */
package com.welvavan.ui.mctool;

import android.os.Bundle;

import com.welvavan.framework.base.event.EventNotifier;
import com.welvavan.module.ModuleEvent;
import com.welvavan.module.WoodRequests;
import com.welvavan.framework.base.widget.pager.PagerFragment;

public class WoodDetailActivity extends JsDetailActivity {
	@Override
	protected PagerFragment getPagerAdapter() {
		return WoodDetailFragment.newInstance(item);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		extraKey = "wood_data";
		super.onCreate(savedInstanceState);
		setHeaderBackText("材质详情");
	}

	@Override
	protected void loadDetail() {

		listener = new WoodDetailCallback(this);
		EventNotifier.register(ModuleEvent.class, listener);
		WoodRequests.getInstance().requestWoodDetail((int) item.id);
	}
}
