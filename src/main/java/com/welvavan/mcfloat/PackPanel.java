/*
 * Three tabs share one grid adapter: selectTab sets which list showItems loads and which of the
 * search box and the two buttons are visible, and it clears the cache's pending picks. A grid tap
 * records the position in the adapter and, in the collection tab, also adds the item to the
 * pending set. button1 turns the selected catalog item into a bag stack sized by the count bar.
 * button2 collects the selected item or, in the collection tab, commits the pending removals, and
 * the search box refilters the catalog by name as its text changes.
 */
package com.welvavan.mcfloat;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.welvavan.ToastUtil;
import com.welvavan.mcfloat.animal.PackItemAdapter;
import com.welvavan.mcinterface.GameInterface;
import com.welvavan.mcinterface.ItemStack2;
import com.welvavan.mctool.R;
import com.welvavan.mojang.converter.ItemStack;
import com.welvavan.utils.AppInfoUtils;
import com.welvavan.widget.ButtonImageRadio;

import java.util.ArrayList;
import java.util.List;

/**
 * The bag panel. "物品" lists the catalog (searchable): the picked item goes into the bag, as
 * many as the bar says, or into the collection. "背包" shows what the bag holds. "收藏" lists the
 * collection; picked entries are marked and taken out of it together.
 */
public class PackPanel implements FloatMenuController.FloatPanel {

    /**
     * Tab numbers are also positions in tabs and tabIds.
     */
    private static final int TAB_ITEMS = 0;
    private static final int TAB_BAG = 1;
    private static final int TAB_COLLECTED = 2;

    private final View rootView;
    private final EditText searchEdit;
    private final SeekBar countBar;
    private final TextView countText;
    private final TextView button1;
    private final TextView button2;
    private final ButtonImageRadio[] tabs = new ButtonImageRadio[3];
    private final PackItemAdapter adapter = new PackItemAdapter();
    /**
     * Current tab, read by the search watcher, showItems and both buttons.
     */
    private int tab = TAB_ITEMS;

    public PackPanel(View view) {
        rootView = view;
        rootView.setVisibility(View.GONE);
        // The second type row and the select-all button are hidden here.
        rootView.findViewById(R.id.floatLayoutItemType2).setVisibility(View.GONE);
        rootView.findViewById(R.id.floatButtonSelectAll).setVisibility(View.GONE);
        searchEdit = (EditText) view.findViewById(R.id.floatEditItemSearch);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Search refilters only the catalog; in the other tabs the box is hidden.
                if (tab == TAB_ITEMS) {
                    showItems();
                }
            }
        });
        int[] tabIds = {R.id.floatItemTypeAll, R.id.floatItemTypeBag, R.id.floatItemTypeCollect};
        for (int n = 0; n < tabs.length; n++) {
            final int index = n;
            tabs[n] = (ButtonImageRadio) view.findViewById(tabIds[n]);
            tabs[n].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(index);
                }
            });
        }
        GridView grid = (GridView) view.findViewById(R.id.floatGridItemList);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                onItemPicked(position);
            }
        });
        countBar = (SeekBar) view.findViewById(R.id.floatSeekbarItemCount);
        countText = (TextView) view.findViewById(R.id.floatSeekTextItemCount);
        countBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress below 1 is pushed back to 1, which calls this listener again with 1, so
                // the count shown and used is never 0.
                if (progress < 1) {
                    seekBar.setProgress(1);
                    return;
                }
                countText.setText(String.valueOf(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Set after the listener is attached, so the count text updates when the value changes.
        countBar.setProgress(1);
        button1 = (TextView) view.findViewById(R.id.floatSeekButton1);
        button2 = (TextView) view.findViewById(R.id.floatSeekButton2);
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addSelectedToBag();
            }
        });
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collectOrUncollect();
            }
        });
        // Starts on the catalog tab, which also sets the button texts and fills the grid.
        selectTab(TAB_ITEMS);
    }

    private void selectTab(int index) {
        tab = index;
        for (int n = 0; n < tabs.length; n++) {
            tabs[n].setChecked(n == index);
        }
        searchEdit.setVisibility(index == TAB_ITEMS ? View.VISIBLE : View.GONE);
        button1.setText("添加");
        button1.setVisibility(index == TAB_ITEMS ? View.VISIBLE : View.GONE);
        button2.setText(index == TAB_COLLECTED ? "取消收藏" : "收藏");
        // button2 is hidden on the bag tab, and button1 on every tab except the catalog.
        button2.setVisibility(index == TAB_BAG ? View.GONE : View.VISIBLE);
        // Pending picks are dropped on every tab switch, so a removal never carries over from an
        // earlier visit.
        InventoryCache.getInstance().clearPendingItems();
        showItems();
    }

    private void showItems() {
        if (tab == TAB_BAG) {
            adapter.setItems(InventoryCache.getInstance().getBagItems(), true);
        } else if (tab == TAB_COLLECTED) {
            adapter.setItems(InventoryCache.getInstance().getCollectedItems(), true);
        } else {
            String key = searchEdit.getText().toString().trim();
            List<ItemStack> list = new ArrayList<ItemStack>();
            for (ItemStack item : AppInfoUtils.getAllItemStacks()) {
                // Case-sensitive substring match; an empty or blank key keeps the whole catalog.
                if (key.length() == 0 || item.getItemName().contains(key)) {
                    list.add(item);
                }
            }
            adapter.setItems(list, true);
        }
    }

    private void onItemPicked(int position) {
        ItemStack item = (ItemStack) adapter.getItem(position);
        // Entries with id 0 cannot be picked.
        if (item == null || item.getItemId() == 0) {
            return;
        }
        if (tab == TAB_COLLECTED) {
            // In the collection tab each tap adds to the pending set, so tapping two entries marks
            // both for removal together.
            InventoryCache.getInstance().addPendingItem(item.getItemId(), item.getItemDmg());
        }
        adapter.setSelectedPosition(position);
    }

    private void addSelectedToBag() {
        // Returns without adding when the adapter gives no item for the selected position.
        ItemStack item = (ItemStack) adapter.getItem(adapter.getSelectedPosition());
        if (item == null) {
            return;
        }
        List<ItemStack2> list = new ArrayList<ItemStack2>();
        // One stack built from the id, the bar's count (at least 1) and the damage value; the
        // other two fields are 0.
        list.add(new ItemStack2(0, item.getItemId(), countBar.getProgress(), item.getItemDmg(), 0));
        // The toast shows only when the game reports the items were added.
        if (GameInterface.addItemsToBag(list)) {
            ToastUtil.show(rootView.getContext(), "已加入背包");
        }
    }

    private void collectOrUncollect() {
        if (tab == TAB_COLLECTED) {
            // Commits, then clears, then redraws so the removed entries leave the list.
            InventoryCache.getInstance().commitPendingItems();
            InventoryCache.getInstance().clearPendingItems();
            showItems();
            return;
        }
        ItemStack item = (ItemStack) adapter.getItem(adapter.getSelectedPosition());
        // The toast shows only when addCollectedItem returns true.
        if (item != null && InventoryCache.getInstance().addCollectedItem(item.getItemId(), item.getItemDmg())) {
            ToastUtil.show(rootView.getContext(), "已收藏");
        }
    }

    @Override
    public void setActive(boolean isActive) {
        rootView.setVisibility(isActive ? View.VISIBLE : View.GONE);
        if (isActive) {
            showItems();
        }
    }

    @Override
    public void onMapChanged(String mapLocation) {
        // Redrawn on a map change, whichever tab is set.
        showItems();
    }

    @Override
    public void onReset() {
    }

    /** The bag tab follows the bag while it is shown. */
    @Override
    public void onRefresh() {
        // Only the bag tab redraws, and only while it is shown and the game is running.
        if (rootView.getVisibility() == View.VISIBLE && tab == TAB_BAG && GameInterface.isInGame()) {
            showItems();
        }
    }
}
