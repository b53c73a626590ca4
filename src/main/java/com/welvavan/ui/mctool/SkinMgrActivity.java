/*
 * Lists the skins ResourceManager holds locally, sorted by SkinItemComparator, and offers three
 * buttons. Every onResume reloads the list: it shows the loading indicator, fetches the skin map,
 * sorts its values into items, notifies the adapter and hides the indicator again. The delete
 * button only flips its own label between delete and cancel, and onPause resets it. The add button
 * is hidden, though its click still leads to the local resource screen. The download button opens
 * the skin list.
 */
package com.welvavan.ui.mctool;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.welvavan.data.skin.SkinItem;
import com.welvavan.mctool.R;
import com.welvavan.ui.adapter.skin.SkinMgrAdapter;
import com.welvavan.ui.base.HTBaseActivity;
import hlx.ui.localresmgr.cache.ResourceManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import hlx.ui.UiNavigator;

public class SkinMgrActivity extends HTBaseActivity implements View.OnClickListener {
	private Activity activity;
	private ListView skinList;
    private TextView tipView;
	private Button deleteButton;
	private Button addButton;
	private Button downloadButton;
	
	private String deleteLabel;
	private String addLabel;
	private String downloadLabel;
	private String cancelLabel;

	/**
	 * The same list instance is given to the adapter; refreshSkins refills it in place and then
	 * notifies.
	 */
	private ArrayList<Object> items = new ArrayList<Object>();
	private SkinMgrAdapter skinAdapter = null;
	/**
	 * Replaced by ResourceManager's map on every refresh, so this initial empty map only stands
	 * until the first onResume.
	 */
	private Map<String, SkinItem> skins = new ConcurrentHashMap<String, SkinItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map_mgr);
		setHeaderBackText("皮肤管理");
		activity = this;

		deleteLabel = activity.getResources().getString(R.string.map_del_skin);
		addLabel = activity.getResources().getString(R.string.map_add_skin);
		downloadLabel = activity.getResources().getString(R.string.map_down_skin);
		cancelLabel = activity.getResources().getString(R.string.cancle);

		skinList = (ListView) findViewById(R.id.listViewData);

		skinAdapter = new SkinMgrAdapter(this, items);
		skinList.setAdapter(skinAdapter);
		
		deleteButton = (Button) findViewById(R.id.btn_del);
		addButton = (Button) findViewById(R.id.btn_add);
		addButton.setVisibility(View.GONE);
		downloadButton = (Button) findViewById(R.id.btn_down);
		
		deleteButton.setOnClickListener(this);
		addButton.setOnClickListener(this);
		downloadButton.setOnClickListener(this);
		
		deleteButton.setText(deleteLabel);
		addButton.setText(addLabel);
		downloadButton.setText(downloadLabel);

        tipView = (TextView) findViewById(R.id.tv_tip);
        tipView.setVisibility(View.GONE);
	}

	private void reloadData() {
		setLoadingVisible(true);
		refreshSkins();
	}

    private void toggleDeleteLabel() {
        // Compares the current text with deleteLabel; any other text, such as cancelLabel,
        // switches it back to deleteLabel.
        if (deleteButton.getText().toString().equals(deleteLabel)) {
            deleteButton.setText(cancelLabel);
        } else {
            deleteButton.setText(deleteLabel);
        }
    }

	private void refreshSkins() {
		skins = ResourceManager.getInstance().getSkinItems();

		// This local list shadows the skinList ListView field inside the method.
		List<SkinItem> skinList = new ArrayList<SkinItem>();
		for (Map.Entry<String, SkinItem> item : skins.entrySet()) {
			skinList.add(item.getValue());
		}

		Collections.sort(skinList, new SkinItemComparator(this));

		items.clear();
		items.addAll(skinList);
		skinAdapter.notifyDataSetChanged();
		setLoadingVisible(false);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
    @Override
    public void onPause() {
        super.onPause();
        // Resets the label so the screen comes back from a pause in delete mode, not cancel mode.
        deleteButton.setText(deleteLabel);
    }
	@Override
	public void onResume() {
		super.onResume();
		reloadData();
	}

	@Override
	public void onClick(View v) {
		// Only the three buttons registered in onCreate route here.
		switch (v.getId()) {
		case R.id.btn_del:
            toggleDeleteLabel();
			break;
		case R.id.btn_add:
			UiNavigator.startLocalResource(activity);
			break;
		case R.id.btn_down:
			UiNavigator.startSkinList(activity);
			break;
		}
	}

}
