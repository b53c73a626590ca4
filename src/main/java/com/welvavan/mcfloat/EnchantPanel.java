/*
 * Runs the floating enchanting panel. A grid lists the items that can be enchanted, and a list
 * shows the selected item's attributes, each with a checkbox and a level. The item grid loads from
 * EnchantManager. Clicking a grid cell calls selectItem, which fills AttrAdapter's 25-slot arrays
 * from the item's supported attributes. The random, best and top-level buttons rewrite those
 * arrays through applyMode. The create button copies the checked levels into enchantLevels and
 * passes them to GameInterface.addEnchantedItem. The static levelMultiplier is shared by every
 * instance; fillMax sets it, and the level buttons and random fill scale by it.
 */
package com.welvavan.mcfloat;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.welvavan.ToastUtil;
import com.welvavan.StatisticsManager;
import com.welvavan.mcfloat.enchant.EnchantItem;
import com.welvavan.mcfloat.enchant.EnchantManager;
import com.welvavan.mcfloat.enchant.EnchantReadMeDialog;
import com.welvavan.mcfloat.enchant.EnchantUtil;
import com.welvavan.mcinterface.GameInterface;
import com.welvavan.mctool.GameStatsStore;
import com.welvavan.mctool.R;

import java.util.List;

/**
 * @description 负责有关炼化面板的过程
 */
public class EnchantPanel implements View.OnClickListener, FloatMenuController.FloatPanel {

	private static final int MULTIPLIER_NORMAL = 1;
	private static final int MULTIPLIER_MAX = 20;
	/**
	 * Level step and cap factor. It is 1 normally and 20 after top-level fill, so an attribute
	 * with max 5 can reach 100.
	 */
	private static int levelMultiplier = MULTIPLIER_NORMAL;
	
	private GridView itemGrid = null;
	private ListView attrList = null;
	/**
	 * Grid position that is highlighted, or -1 when nothing is selected. Clicking the same cell
	 * again returns it to -1.
	 */
	private int selectedPos = -1;
	private int selectedItemId = 0;

	private View rootView = null;
	private Activity activity = null;

	/**
	 * Last mode chosen by a button. selectItem re-applies it through applyMode so a newly picked
	 * item keeps the same fill style.
	 */
	private int pendingMode = 0;
	
	private final int  MODE_NONE = 0;
	private final int  MODE_RANDOM = 1;
	private final int  MODE_BEST = 2;
	private final int  MODE_TOP_LEVEL = 3;
	private final int  MODE_CREATE = 4;

	// 用户选择的点数，最后给与给核心代码
	public int[]       enchantLevels = new int[25];

	private View        btnRandom;
	private View        btnBest;
	private View        btnTopLevel;
	private View        btnCreate;
	private ImageView   itemImage;
	private ViewSwitcher switcher;

	/**
	 * Nothing shown here changes it, so it stays 0 and every setActive(true) reloads the item
	 * list.
	 */
	private int         loadState = 0;
	
	private List<EnchantItem> enchantItems = null;
	
	/**
	 * Both adapters are field initializers, so they already exist when the body sets them on the
	 * views. selectItem(0) loads the first item's attributes without highlighting it, because
	 * selectedPos stays -1.
	 */
	public EnchantPanel(View root, Activity activity) {
		rootView = root;
		this.activity = activity;
		root.setVisibility(View.GONE);
		rootView.findViewById(R.id.floatLayoutItemEnchantType).setVisibility(View.VISIBLE);

		// 初始化物品网格
		itemGrid = (GridView) root.findViewById(R.id.floatGridEnchantItemList);
		itemGrid.setAdapter(itemAdapter);
		setItems(EnchantManager.getEnchantItems());

		// 初始化属性面板
		attrList = (ListView) root.findViewById(R.id.floatListExchantAttrList);
		attrList.setAdapter(attrAdapter);

		btnRandom = rootView.findViewById(R.id.value_button_random);
		btnRandom.setOnClickListener(this);
		btnBest = rootView.findViewById(R.id.value_button_best);
		btnBest.setOnClickListener(this);
		btnTopLevel = rootView.findViewById(R.id.value_button_top_level);
		btnTopLevel.setOnClickListener(this);

		btnCreate = rootView.findViewById(R.id.value_button_create);
		btnCreate.setOnClickListener(this);

		itemImage = (ImageView) rootView.findViewById(R.id.iv_item);
		itemImage.setOnClickListener(this);

		// Resets the static multiplier, because another instance may have left it at 20.
		levelMultiplier = MULTIPLIER_NORMAL;
		switcher = (ViewSwitcher) rootView.findViewById(R.id.switcher);
		selectItem(0);
	}
	@Override
	public void onReset() {
	}

	@Override
	public void onMapChanged(String name)
	{
	}
	@Override
	public void onRefresh()
	{
		// EnchantPanel不使用FloatPanelManager提供的刷新处理
	}

	@Override
	public void setActive(boolean isActive) {
		rootView.setVisibility((isActive) ? View.VISIBLE : View.GONE);
		if (isActive && loadState == 0)
		{
			setItems(EnchantManager.getEnchantItems());
		}
	}

	private void setItems(List<EnchantItem> enchantItems) {
		this.enchantItems = enchantItems;
		itemAdapter.notifyDataSetInvalidated();
	}
	/**
	 * Shows switcher child 0 and enables random, best and create. selectItem calls it each time,
	 * so picking an item always restores this state.
	 */
	private void enableButtons(){
		switcher.setDisplayedChild(0);
		btnRandom.setEnabled(true);
		btnBest.setEnabled(true);
		btnCreate.setEnabled(true);
	}

	private void disableButtons(){
		switcher.setDisplayedChild(1);
		btnRandom.setEnabled(false);
		btnBest.setEnabled(false);
		btnCreate.setEnabled(false);
	}

	/**
	 * Called with (true,true) or (false,true) from buttons and (false,false) from selectItem. With
	 * false,false the random and best modes do nothing, top-level refills at 20x, and create
	 * clears all selections.
	 */
	private void applyMode(boolean useLowLevel,boolean forceApply){
		switch(pendingMode){
			case MODE_RANDOM:
				if(useLowLevel)
				   attrAdapter.randomizeLevels();
				break;
			case MODE_BEST:
				if(forceApply)
					attrAdapter.selectBest();
				break;
			case MODE_TOP_LEVEL:
				attrAdapter.fillMax(true);
				break;
			case MODE_CREATE:
				attrAdapter.clearSelection();
				break;
			default:
				break;
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){

			case R.id.value_button_random:
				pendingMode = MODE_RANDOM;
				applyMode(true,true);
				break;
			case R.id.value_button_best:
				pendingMode = MODE_BEST;
				applyMode(false,true);
				break;
			case R.id.value_button_top_level:
				pendingMode = MODE_TOP_LEVEL;
				applyMode(false,true);
				break;
			case R.id.value_button_create:{
				// Loops over all 25 slots, not just getCount(). Slots past the item's attribute
				// count keep whatever level and check state they last had.
				for(int index = 0;index < 25;++index){
					if(attrAdapter.attrChecked[index] == true)
						enchantLevels[index] = attrAdapter.attrLevels[index];
					else
						enchantLevels[index] = 0;
				}
				// Passes attrMaxLevels (attribute types, -1 for unused slots) alongside the chosen
				// levels.
				GameInterface.addEnchantedItem(
						selectedItemId, 0, 1
						, attrAdapter.attrMaxLevels
						, enchantLevels);

				StatisticsManager.getInstance().track(StatisticsManager.AnalyticsEvent.ENCHANT_DONE);

				GameStatsStore.getInstance().addPutBlockCount(1);
				ToastUtil.show(rootView.getContext(),"附魔完成,已加入背包");
				if(GameInterface.getGameMode() == 5) {
				}
			}
				break;
			// Tapping the item image toggles the switcher between child 0 and child 1, with the
			// buttons enabled or disabled to match.
			case R.id.iv_item:
			{
				if(switcher.getDisplayedChild() == 0)
					disableButtons();
				else
					enableButtons();
			}break;
			default:break;
		}
	}
	
	/**
	 * A null item (index beyond the list) is ignored. For -1 it returns early, so the attribute
	 * list keeps the previous item's values.
	 */
	private void selectItem(int pos) {
		if (pos == -1) {
			return;
		}
		EnchantItem item = (EnchantItem) itemAdapter.getItem(pos);
		if (item != null) {
			selectedItemId = item.getItemId();
			itemImage.setImageResource(item.getItemImgId());
			attrAdapter.setEnchantItem(item);
			enableButtons();
			applyMode(false,false);
		}
	}

	private static class ItemViewHolder {
		TextView nameView;
		ImageView logoView;
		int itemPos;
	}

	private BaseAdapter itemAdapter = new BaseAdapter() {
		@Override
		public int getCount() {
			return enchantItems == null ? 0 : enchantItems.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns null for -1 or out-of-range positions so selectItem can skip them. Calling
			// it with a null list would throw.
			return (position == -1 || position >= enchantItems.size()) ? null : enchantItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ItemViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_floatitem, null);
				holder = new ItemViewHolder();
				holder.nameView = (TextView) convertView.findViewById(R.id.floatItemItemName);
				holder.logoView = (ImageView) convertView.findViewById(R.id.floatItemItemLogo);
				convertView.setTag(holder);
			}
			else {
				holder = (ItemViewHolder) convertView.getTag();
			}

			// The click listener is set on every bind, and it reads the holder's itemPos, which
			// changes each time the row is rebound.
			convertView.setOnClickListener(itemClickListener);
			// Both branches run on every bind, so a recycled view never keeps the highlight from
			// its old position.
			if (position == selectedPos) {
				convertView.setBackgroundColor(0x88494949);
			}
			if (position != selectedPos) {
				convertView.setBackgroundResource(R.drawable.style_float_grid_itembg);
			}

			EnchantItem info = (EnchantItem) getItem(position);
			// An item id of 0 is treated as an empty cell. itemPos -1 makes clicks on it do
			// nothing.
			if (info.getItemId() == 0) {
				holder.itemPos = -1;
				holder.nameView.setText("");
				holder.logoView.setVisibility(View.INVISIBLE);
			}
			else {
				holder.itemPos = position;
				String txt = info.getItemName();
				int count = info.getItemCount();

				// Appends the count only when it is positive, for example "Sword" with count 3
				// shows "Swordx3".
				if (count > 0) {
					txt += String.format("x%d", count);
				}

				holder.nameView.setText(txt);
				holder.logoView.setVisibility(View.VISIBLE);

				// 如果有图片资源优先显示，否则显示默认图片
				Bitmap bp = info.getItemImage();
				// A bitmap, when present, takes priority over the resource image.
				if (bp == null) {
					holder.logoView.setImageResource(info.getItemImgId());
				}
				if (bp != null) {
					holder.logoView.setImageBitmap(bp);
				}
			}

			return convertView;
		}
	};

	private View.OnClickListener itemClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			ItemViewHolder holder = (ItemViewHolder) v.getTag();
			if (holder.itemPos != -1) {
				// Toggles the selection: clicking the selected cell clears it, and clicking any
				// other cell moves the highlight there.
				selectedPos = (selectedPos == holder.itemPos) ? -1 : holder.itemPos;
				selectItem(selectedPos);
				itemAdapter.notifyDataSetChanged();
			}
		}
	};

	private AttrAdapter attrAdapter = new AttrAdapter();

	/**
	 * Holds one slot per attribute in four parallel 25-length arrays. getCount limits the list to
	 * the current item's attribute count, so that count must not exceed 25.
	 */
	private class AttrAdapter extends BaseAdapter {

		private EnchantItem currentItem;
		private String[] attrNames = new String[25];
		public int[] attrLevels = new int[25];
		/**
		 * Holds the attribute type code per slot, not a level. EnchantUtil.getMaxLevel converts it
		 * to a level cap, and unused slots are -1.
		 */
		private int[] attrMaxLevels = new int[25];
		private boolean[] attrChecked = new boolean[25];

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Object getItem(int position) {
			return attrNames[position];
		}

		@Override
		public int getCount() {
			return currentItem != null ? currentItem.getAttrCount() : 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			AttrViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_exchant_attr, parent, false);
				holder = new AttrViewHolder();
				holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_attr_open);
				holder.downButton = convertView.findViewById(R.id.btn_attr_lv_down);
				holder.upButton = convertView.findViewById(R.id.btn_attr_lv_up);
				holder.levelText = (TextView) convertView.findViewById(R.id.tv_attr_level);
				holder.introView = convertView.findViewById(R.id.tv_attr_intro);
				convertView.setTag(holder);
			}
			else {
				holder = (AttrViewHolder) convertView.getTag();
			}
			
			// The cap scales by levelMultiplier. For example, with max 5 the up button disables at
			// 5 normally, or at 100 after top-level fill.
			final int maxLevel = EnchantUtil.getMaxLevel(attrMaxLevels[position]);
			final int currentLevel = attrLevels[position];

			// 设置属性
			holder.checkBox.setOnCheckedChangeListener(null);
			holder.checkBox.setChecked(attrChecked[position]);
			holder.checkBox.setText(attrNames[position]);
			holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					attrChecked[position] = isChecked;
				}
			});
			holder.levelText.setText(currentLevel + "级" );

			// 设置点击事件 down
			if (currentLevel < 1) {
				holder.downButton.setEnabled(false);
			}
			else {
				holder.downButton.setEnabled(true);
				holder.downButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The listener captures currentLevel from bind time. notifyDataSetChanged
						// rebinds the row with the new value before the next click.
						attrLevels[position] = currentLevel - MULTIPLIER_NORMAL * levelMultiplier;
						notifyDataSetChanged();
					}
				});
			}

			// 设置点击事件 up
			if (currentLevel >= maxLevel * levelMultiplier) {
				holder.upButton.setEnabled(false);
			}
			else {
				holder.upButton.setEnabled(true);
				holder.upButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						attrLevels[position] = currentLevel + MULTIPLIER_NORMAL * levelMultiplier;
						notifyDataSetChanged();
					}
				});
			}

			holder.introView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showOptionDialog(position);
				}
			});

			return convertView;
		}

		/**
		 * Resets level and check state for the supported slots and marks the rest -1. A null item
		 * leaves the adapter unchanged.
		 */
		public void setEnchantItem(EnchantItem item) {
			if (item != null) {
				currentItem = item;
				int[] mTmpSupportAttr = currentItem.getSupportAttrs();
				int size = currentItem.getAttrCount();
				for (int i = 0; i < size; i ++)
				{
					attrNames[i] = EnchantUtil.getAttrName(mTmpSupportAttr[i]);
					attrLevels[i] = 0;
					attrChecked[i] = false;
					attrMaxLevels[i] = EnchantUtil.getAttrType(mTmpSupportAttr[i]);
				}
				// 其余没用到的属性设置为-1
				for (int i = size; i < 25; i++) {
					attrMaxLevels[i] = -1;
				}
				notifyDataSetChanged();
			}
		}

		class AttrViewHolder {
			CheckBox checkBox;
			View upButton;
			View downButton;
			TextView levelText;
			View introView;
		}

		private void showOptionDialog(int position)
		{
			// 增加说明说明界面
			EnchantReadMeDialog mEnchantOptionDlg = new EnchantReadMeDialog(rootView.getContext(), attrMaxLevels[position]);
			mEnchantOptionDlg.showDialog();
		}

		/**
		 * Checks every attribute and sets it to its cap at 1x, for example a type with max 3 gets
		 * level 3.
		 */
		public void selectBest()
		{
			levelMultiplier = MULTIPLIER_NORMAL;
			int max = 0;
			for(int index = 0;index < getCount();++index){
				attrChecked[index]= true;
				max = EnchantUtil.getMaxLevel(attrMaxLevels[index]);
				attrLevels[index] = max * levelMultiplier;
			}
			notifyDataSetChanged();
		}

		/**
		 * When useMultiplier is true, records an analytics event and sets the multiplier to 20, so
		 * each level becomes cap×20.
		 */
		public void fillMax(boolean useMultiplier)
		{
			if (useMultiplier)
				StatisticsManager.getInstance().track(StatisticsManager.AnalyticsEvent.ENCHANT_TOP_LEVEL);
			levelMultiplier = useMultiplier ? MULTIPLIER_MAX : MULTIPLIER_NORMAL;
			int max = 0;
			for(int index = 0;index < getCount();++index){
				attrChecked[index]= true;
				max = EnchantUtil.getMaxLevel(attrMaxLevels[index]);
				attrLevels[index] = max * levelMultiplier;
			}
			notifyDataSetChanged();
		}

		public void clearSelection(){
			levelMultiplier = MULTIPLIER_NORMAL;
			for(int index = 0;index < getCount();++index){
				attrChecked[index]= false;
				attrLevels[index] = 0;
			}
			notifyDataSetChanged();
		}

		/**
		 * Math.random()*max truncates to 0..max-1. For example, max 5 drawing 3 gives level
		 * 3×multiplier, and any slot that draws 0 is left unchecked.
		 */
		public void randomizeLevels()
		{
			for(int index = 0;index < getCount();++index){
				int max = EnchantUtil.getMaxLevel(attrMaxLevels[index]);
				int level = (int)(Math.random()*max);
				attrLevels[index] = level*levelMultiplier;
				attrChecked[index] = (level == 0)? false : true;
			}
			notifyDataSetChanged();
		}
	}
}
