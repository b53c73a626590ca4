/*
 * Floating panel that shows the game's creatures in a grid and lets the user add or delete the
 * selected one, or open a strengthen view for it. The constructor sizes a blank slot list by game
 * version and hands it to the grid adapter. refreshItems then overwrites those slots in place from
 * GameInterface whenever the panel is shown or refreshed while visible and in game. Selecting a
 * cell enables the count seek bar and action buttons, which pass the selected creature's id and
 * count to GameInterface. For versions 5, 7, 8 and 9 a view animator switches between the grid and
 * a StrengthenPanel.
 */
package com.welvavan.mcfloat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welvavan.UiHelper;
import com.welvavan.mcfloat.animal.PackItemAdapter;
import com.welvavan.mcfloat.animal.StrengthenPanel;
import com.welvavan.mcinterface.CountTracker;
import com.welvavan.mcinterface.GameInterface;
import com.welvavan.mctool.R;
import com.welvavan.mojang.converter.ItemStack;
import com.welvavan.utils.AppInfoUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class FloatItemPanel implements FloatMenuController.FloatPanel {

	/**
	 * Static, so it is shared by all instances and replaced on each construction. Its length must
	 * equal the size of GameInterface.getCreatureList() or refreshItems does nothing.
	 */
	private static List<ItemStack> itemList = null;
	private GridView itemGrid = null;
	private SeekBar countSeekBar = null;

	private View rootView = null;

	private PackItemAdapter itemAdapter;
	private ViewAnimator strengthenAnimator;
	private StrengthenPanel strengthenPanel;

	private StrengthenPanel.StrengthenListener strengthenCallback = new StrengthenPanel.StrengthenListener() {

		@Override
		public void onFinished() {
			// Flips back to the grid, child 0, once strengthening ends; strengthenSelected shows
			// child 1.
			strengthenAnimator.setDisplayedChild(0);
		}
	};

	private View.OnClickListener mClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.floatButtonSelectAll:
				strengthenSelected();
				break;

			case R.id.floatSeekButton1:
				addItemsToSelected(selectedPosition);
				// The toast is shown after the add call whether or not an item was selected.
				UiHelper.showToast(rootView.getContext(), "添加生物完毕");
				break;
			case R.id.floatSeekButton2:
				removeItemsFromSelected(selectedPosition);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Lower bound for the count; the seek bar is snapped back up to it.
	 */
	private int minItemCount = 1;

	private SeekBar.OnSeekBarChangeListener countSeekListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			if (progress < minItemCount) {
				// Setting the progress fires this listener again with minItemCount, which then
				// updates the label. Returning here keeps 0 from ever being displayed.
				seekBar.setProgress(minItemCount);
				return;
			}

			TextView view = (TextView) rootView.findViewById(R.id.floatSeekTextItemCount);
			view.setText(String.valueOf(progress));
		}
	};

	/**
	 * Index of the selected grid cell, or -1 when nothing is selected.
	 */
	private int selectedPosition = -1;
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Taps on padding cells beyond the list, or on slots whose id is -1, are ignored and
			// leave the selection unchanged.
			if (position >= itemList.size() || itemList.get(position).getItemId() == -1) {
				return;
			}

			// Tapping the selected cell again clears the selection: selecting 4 and then tapping 4
			// gives -1, which disables the controls below.
			selectedPosition = (position == itemAdapter.getSelectedPosition()) ? -1 : position;
			itemAdapter.setSelectedPosition(selectedPosition);

			boolean isSelected = (selectedPosition != -1) ? true : false;
			countSeekBar.setEnabled(isSelected);
			rootView.findViewById(R.id.floatSeekButton1).setEnabled(isSelected);
			rootView.findViewById(R.id.floatSeekButton2).setEnabled(isSelected);
			rootView.findViewById(R.id.floatButtonSelectAll).setEnabled(isSelected);
		}
	};

	public FloatItemPanel(View view, Context context) {
		rootView = view;
		rootView.setVisibility(View.GONE);

		rootView.findViewById(R.id.floatEditItemSearch).setVisibility(View.GONE);
		rootView.findViewById(R.id.floatLayoutItemType1).setVisibility(View.GONE);
		rootView.findViewById(R.id.floatLayoutItemType2).setVisibility(View.GONE);

		TextView btn1 = (TextView) rootView.findViewById(R.id.floatSeekButton1);
		TextView btn2 = (TextView) rootView.findViewById(R.id.floatSeekButton2);

		btn1.setText("添加");
		btn2.setText("删除");

		btn1.setEnabled(false);
		btn2.setEnabled(false);

		// On game version 3 with API below 11, the delete button is hidden entirely.
		if (GameInterface.getGameVersion() == 3) {
			if (Build.VERSION.SDK_INT < 11) {
				btn2.setEnabled(false);
				btn2.setVisibility(View.GONE);
			}
		} else if (GameInterface.getGameVersion() == 5) {

		} else if (GameInterface.getGameVersion() == 7 ||
				GameInterface.getGameVersion() == 8) {

		} else if (GameInterface.getGameVersion() == 9) {

		}

		btn1.setOnClickListener(mClickListener);
		btn2.setOnClickListener(mClickListener);

		itemAdapter = new PackItemAdapter();

		itemGrid = (GridView) view.findViewById(R.id.floatGridItemList);
		itemGrid.setAdapter(itemAdapter);
		itemGrid.setOnItemClickListener(itemClickListener);

		countSeekBar = (SeekBar) view.findViewById(R.id.floatSeekbarItemCount);
		countSeekBar.setOnSeekBarChangeListener(countSeekListener);
		countSeekBar.setProgress(minItemCount);
		countSeekBar.setEnabled(false);

		// Blank slot counts per game version: 26 for versions 2 and 3, 27 for 5, 34 for 7, 8 and
		// 9, and 16 otherwise. These must match the creature list the game returns.
		if (GameInterface.getGameVersion() == 2 ||
				GameInterface.getGameVersion() == 3) {
			itemList = new ArrayList<ItemStack>(26);

			for (int n = 0; n < 26; ++n)
				itemList.add(0, new ItemStack(0, 0, false, "", 0));

		}
		else if (GameInterface.getGameVersion() == 5) {
			itemList = new ArrayList<ItemStack>(27);

			for (int n = 0; n < 27; ++n)
				itemList.add(0, new ItemStack(0, 0, false, "", 0));
		}
		else if (GameInterface.getGameVersion() == 7) {
			itemList = new ArrayList<ItemStack>(34);

			for (int n = 0; n < 34; ++n)
				itemList.add(0, new ItemStack(0, 0, false, "", 0));
		}
		else if (GameInterface.getGameVersion() == 8) {
			itemList = new ArrayList<ItemStack>(34);

			for (int n = 0; n < 34; ++n)
				itemList.add(0, new ItemStack(0, 0, false, "", 0));
		}
		else if (GameInterface.getGameVersion() == 9) {
			itemList = new ArrayList<ItemStack>(34);

			for (int n = 0; n < 34; ++n)
				itemList.add(0, new ItemStack(0, 0, false, "", 0));
		} else {
			itemList = new ArrayList<ItemStack>(16);

			for (int n = 0; n < 16; ++n)
				itemList.add(0, new ItemStack(0, 0, false, "", 0));
		}
		itemAdapter.setItems(itemList, true);

		// Only these versions create strengthenAnimator and strengthenPanel. The strengthen button
		// is wired only here, so strengthenSelected is reachable only when they exist.
		if (GameInterface.getGameVersion() == 5 ||
				GameInterface.getGameVersion() == 7 ||
				GameInterface.getGameVersion() == 8 ||
				GameInterface.getGameVersion() == 9) {
			TextView btnStrengthen = (TextView) rootView.findViewById(R.id.floatButtonSelectAll);
			btnStrengthen.setText("强化");

			btnStrengthen.setEnabled(false);
			btnStrengthen.setVisibility(View.VISIBLE);
			btnStrengthen.setOnClickListener(mClickListener);

			strengthenAnimator = (ViewAnimator) rootView.findViewById(R.id.animatorMainviewItem);

			strengthenPanel = new StrengthenPanel(rootView.findViewById(R.id.icdeStrengthen), context,
					strengthenCallback);
		} else {
			rootView.findViewById(R.id.floatButtonSelectAll).setVisibility(View.GONE);
		}
	}

	@Override
	public void onMapChanged(String mapName) {
	}

	@Override
	public void onReset() {
	}

	@Override
	public void onRefresh() {
		// Skips work while the panel is hidden or no game is running.
		if (rootView.getVisibility() == View.VISIBLE && GameInterface.isInGame()) {
			refreshItems();
		}
	}

	@Override
	public void setActive(boolean isShow) {
		rootView.setVisibility(isShow ? View.VISIBLE : View.GONE);

		if (isShow) {
			refreshItems();
		}
	}

	private void refreshItems() {
		ArrayList<CountTracker> list = GameInterface.getCreatureList();
		// A missing list or a size mismatch leaves the current slots untouched.
		if (list == null || list.size() != itemList.size()) {
			return;
		}

		CountTracker biont;
		ItemStack old;

		boolean isItemChaged = false;
		for (int n = 0; n < itemList.size(); ++n) {
			biont = list.get(n);
			old = itemList.get(n);

			// Only slots whose id or count differ are rebuilt, and the adapter is notified once at
			// the end only if any slot changed.
			if (biont.getId() != old.getItemId() ||
					biont.getCount() != old.getItemCount()) {
				isItemChaged = true;
				ItemStack info = AppInfoUtils.getAnimalItem(biont.getId());

				itemList.get(n).setItemInfo(info);
				itemList.get(n).setItemCount(biont.getCount());
			}
		}

		if (isItemChaged) {
			itemAdapter.notifyDataSetChanged();
		}
	}

	private void addItemsToSelected(int nListPos) {
		ItemStack item = (ItemStack) itemAdapter.getItem(selectedPosition);
		if (item != null) {
			// The amount comes from the seek bar, which is never below minItemCount.
			int count = countSeekBar.getProgress();

			GameInterface.addCreature(item.getItemId(), count);
		}
	}

	private void removeItemsFromSelected(int nListPos) {
		ItemStack item = (ItemStack) itemAdapter.getItem(selectedPosition);
		// Nothing is sent for empty slots, those with a count of 0.
		if (item != null && item.getItemCount() != 0) {
			GameInterface.removeCreature(item.getItemId(), -1);
		}
	}

	private void strengthenSelected() {
		// Guards against no selection (-1) as well as a stale index.
		if (selectedPosition < 0 || selectedPosition >= itemList.size()) {
			return;
		}
		strengthenPanel.setAnimal(itemList.get(selectedPosition));

		strengthenAnimator.setDisplayedChild(1);
	}
}
