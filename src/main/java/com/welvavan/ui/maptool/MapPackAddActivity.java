/*
 * Lets the user pick items from the full item catalogue, filter it by name, and add the picks to
 * the player's inventory. Selections arrive by broadcast and are kept in `selectedItems`, keyed by
 * type id and durability. The add button reads the current inventory and gives each selected item
 * the lowest free slot from 0 to 127. It hands the new slots to `Mojang.asynAddInventory`, returns
 * result code 100 and finishes. Search and clear swap `arrayList` between a filtered subset and
 * all of `allItems`.
 */
package com.welvavan.ui.maptool;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.welvavan.UiHelper;
import com.welvavan.mctool.R;
import com.welvavan.mojang.Mojang;
import com.welvavan.mojang.converter.InventorySlot;
import com.welvavan.mojang.converter.ItemStack;
import com.welvavan.service.ReceiverRegistry;
import com.welvavan.ui.base.HTBaseActivity;
import com.welvavan.ui.itemadapter.map.AddStockListAdapter;
import com.welvavan.utils.AppInfoUtils;
import com.welvavan.utils.DisplayUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class MapPackAddActivity extends HTBaseActivity implements View.OnClickListener{
    private Activity activity;
    private ListView listView;
    private Button addButton;
    private BroadcastReceiver stockSelectReceiver;
    /**
     * Rows shown by `addStockAdapter`. It holds all of `allItems` or a search result, and is
     * refilled in place because the adapter was built on this instance.
     */
    private ArrayList<Object> arrayList = new ArrayList<Object>();
    private AddStockListAdapter addStockAdapter = null;
    /**
     * Selected items keyed by type id and durability, such as `"5_2"`. Selecting the same item
     * twice keeps one entry, so each distinct item is added once.
     */
    private HashMap<String, ItemStack> selectedItems = new HashMap<String, ItemStack>();
    /**
     * The full catalogue from `AppInfoUtils`. `search` filters it and `clear` restores from it.
     */
    private List<ItemStack> allItems = new ArrayList<ItemStack>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_addpack);
        setSearchMode(true);

        activity = this;

        listView = (ListView)findViewById(R.id.listViewData);
        addStockAdapter = new AddStockListAdapter(this, arrayList);
        listView.setAdapter(addStockAdapter);

        addButton = (Button)findViewById(R.id.btn_add);
        addButton.setOnClickListener(this);

        stockSelectReceiver = new StockSelectReceiver();
        ReceiverRegistry.registerStockSelectReceiver(stockSelectReceiver);

        DisplayUtils.hideInputMethod(findViewById(R.id.edtSearch));
        init();
        setupSearchWatcher();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ReceiverRegistry.unregisterReceiver(stockSelectReceiver);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add:
                // With nothing selected the press does nothing and the screen stays open.
                if(!selectedItems.isEmpty()) {
                    try {
                        // The inventory is read synchronously here so the free slots are known
                        // before new ones are assigned.
                        List<InventorySlot> inventorySlots = Mojang.instance().readInventory();
                        // A `null` inventory leaves the switch without adding or finishing.
                        if (inventorySlots == null) {
                            break;
                        }

                        HashSet<Byte> slotSet = new HashSet<Byte>();
                        for(InventorySlot slot : inventorySlots) {
                            slotSet.add(slot.getSlot());
                        }

                        // Put each selected item into the lowest free slot
                        byte maxslot = new Integer(127).byteValue();
                        byte minslot = new Integer(0).byteValue();
                        int cur = minslot;
                        List<InventorySlot> newInventorySlots = new ArrayList<InventorySlot>();
                        // `cur` only moves forward across all items, and each used slot is added
                        // to `slotSet`. For example, with slots 0, 1 and 3 taken and two items
                        // selected, they get slots 2 and 4. Once `cur` passes 127, the remaining
                        // items get no slot and are not added.
                        for(Map.Entry<String, ItemStack> entry : selectedItems.entrySet()) {
                            while(cur <= maxslot) {
                                if (!slotSet.contains((byte) cur)) {
                                    InventorySlot inventorySlot = new InventorySlot((byte) cur, entry.getValue());
                                    newInventorySlots.add(inventorySlot);

                                    slotSet.add((byte) cur);
                                    cur += 1;
                                    break;
                                }
                                else {
                                    cur += 1;
                                }
                            }
                        }

                        Mojang.instance().asynAddInventory(newInventorySlots);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // On a read failure a toast is shown and the screen stays open with the
                        // selection kept.
                        UiHelper.showToast(this, "读取背包失败");
                        break;
                    }

                    // 100 is the result code `MapPackActivity.onActivityResult` checks before
                    // refreshing. It is set as soon as the add is queued, before the asynchronous
                    // write completes.
                    activity.setResult(100);
                    activity.finish();
                }
                break;

            case R.id.imgClear:
                clear();
                break;

            case R.id.imgSearch:
                search();
                break;
        }
    }

    private void init() {
        allItems = AppInfoUtils.getAllItemStacks();

        arrayList.addAll(allItems);
        addStockAdapter.notifyDataSetChanged();
    }

    private void setupSearchWatcher() {
        // `searchClearImage`, `searchImage` and `searchEditText` come from `HTBaseActivity` after
        // `setSearchMode(true)`. Their clicks are routed to `onClick`'s `imgClear` and `imgSearch`
        // cases.
        searchClearImage.setOnClickListener(this);
        searchImage.setOnClickListener(this);

        searchImage.setClickable(false);
        searchEditText.addTextChangedListener(new TextWatcher() {
            private CharSequence previousText;

            @Override
            public void afterTextChanged(Editable s) {
                // The style is chosen from `previousText`, the sequence stored in
                // `beforeTextChanged`, rather than from `s`. A non-empty value enables search and
                // shows the clear icon; otherwise search is disabled and the keyboard is hidden.
                if (this.previousText.length() > 0) {
                    searchImage.setImageResource(R.drawable.btn_search_selector);
                    searchImage.setClickable(true);
                    searchEditText.setTextColor(activity.getResources().getColor(R.color.black));
                    searchClearImage.setVisibility(View.VISIBLE);
                } else {
                    searchImage.setImageResource(R.drawable.ic_search_unactive);
                    searchImage.setClickable(false);
                    searchEditText.setTextColor(activity.getResources().getColor(R.color.search_bar_gray_txt));
                    searchClearImage.setVisibility(View.INVISIBLE);
                    DisplayUtils.hideInputMethod(searchEditText);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                this.previousText = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
    }

    private void search() {
        String key = searchEditText.getText().toString().trim();
        // Blank or whitespace-only input only shows a toast and leaves the list unchanged.
        if (key.length() < 1) {
            UiHelper.showToast(this, "搜索条件不能为空");
        } else if (allItems != null) {
            arrayList.clear();

            List<ItemStack> resultList = new ArrayList<ItemStack>();
            for(ItemStack item : allItems) {
                String name = AppInfoUtils.getItemName(item.getTypeId(), item.getDurability());
                // Matching is a case-sensitive substring test on the display name for the item's
                // type id and durability. When nothing matches, the list is left empty.
                if(name.contains(key)) {
                    resultList.add(item);
                }
            }

            if (resultList.size() > 0) {
                arrayList.addAll(resultList);
            }

            addStockAdapter.notifyDataSetChanged();

        }
    }

    private void clear() {
        searchEditText.getEditableText().clear();
        searchEditText.getEditableText().clearSpans();
        searchEditText.setText("");
        searchImage.setImageResource(R.drawable.ic_search_unactive);
        DisplayUtils.hideInputMethod(searchEditText);

        // The catalogue is copied back only when the row count differs from it, in which case a
        // filter must be in effect.
        if (arrayList != null && allItems != null && arrayList.size() != allItems.size()) {
            arrayList.clear();
            arrayList.addAll(allItems);
            addStockAdapter.notifyDataSetChanged();
        }
    }

    private class StockSelectReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            ItemStack item = (ItemStack) intent.getSerializableExtra("item");
            // The selection state comes as an int extra `"type"`, defaulting to 0 (deselect) when
            // it is absent.
            int type = intent.getIntExtra("type", 0);

            if (item != null) {
                // Both parts are widened to `int` before joining, so the key is the decimal type
                // id and durability, such as `"5_2"`, matching the keys used for removal.
                String key = ((int)item.getTypeId()) + "_" + ((int)item.getDurability());

                // type 0 deselects the item, anything else selects it
                if (type == 0) {
                    selectedItems.remove(key);
                }
                else {
                    selectedItems.put(key, item);
                }
            }
        }
    }
}
