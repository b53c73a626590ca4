/*
 * Shows the player's inventory slots, skipping slots whose contents type id is 255, and lets the
 * user delete a slot or open the add screen. `init` starts an asynchronous read. The
 * `EventNotifyCenter` handler fills the rows from the level's player, and `refresh` rebuilds them
 * from `Mojang.instance().getPlayer()` after writes, deletes or a child screen's result code 100.
 * A delete broadcast removes the matching row and calls `deleteInventory` right away, putting the
 * row back if that call throws `IOException`.
 */
package com.welvavan.ui.maptool;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.welvavan.framework.base.notification.CallbackHandler;
import com.welvavan.framework.base.notification.EventNotifyCenter;
import com.welvavan.mcmap.MapNavigator;
import com.welvavan.mctool.R;
import com.welvavan.mojang.Mojang;
import com.welvavan.mojang.MojangMessage;
import com.welvavan.mojang.converter.InventorySlot;
import com.welvavan.service.ReceiverRegistry;
import com.welvavan.ui.base.HTBaseActivity;
import com.welvavan.ui.itemadapter.map.StockListAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MapPackActivity extends HTBaseActivity implements View.OnClickListener {

    private Activity activity;
    private Button deleteButton;
    private Button addButton;
    private ListView listView;
    /**
     * Rows shown by `stockAdapter`, each an `InventorySlot`. The list is filled in place because
     * the adapter was built on this instance.
     */
    private ArrayList<Object> arrayList = new ArrayList<Object>();
    private StockListAdapter stockAdapter = null;
    private Boolean editMode = false;
    private InventoryDeleteReceiver inventoryDeleteReceiver;
    private String deleteText;
    private String addText;
    private String cancelText;
    /**
     * Registered in `onCreate` and removed in `onDestroy`. Each method handles the message number
     * in its annotation, with `succ` reporting the outcome.
     */
    private CallbackHandler callbackHandler = new CallbackHandler() {
        @EventNotifyCenter.MessageHandler(message = 260)
        public void onRecvInventory(boolean succ) {
            setLoadingVisible(false);
            // The spinner is hidden even on failure. Rows are only added when a level is loaded
            // and the player has an inventory list.
            if (succ && Mojang.instance().getLevel() != null) {
                List<InventorySlot> inventorySlots = Mojang.instance().getLevel().getPlayer().getInventory();
                if (inventorySlots != null) {
                    // 255 marks an empty slot
                    for (InventorySlot slot : inventorySlots) {
                        if (slot.getContents().getTypeId() != 255) {
                            // Rows are appended without clearing `arrayList` first.
                            arrayList.add(slot);
                        }
                    }

                    stockAdapter.notifyDataSetChanged();
                }


            }
        }

        @EventNotifyCenter.MessageHandler(message = 259)
        public void onWriteInventory(boolean succ) {
            if (succ) {
                refresh();
            }
        }

        @EventNotifyCenter.MessageHandler(message = 261)
        public void onDelInventory(boolean succ) {
            if (succ) {
                refresh();
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered before `init` so the read-complete message is handled.
        EventNotifyCenter.add(MojangMessage.class, callbackHandler);

        setContentView(R.layout.activity_map_pack);
        setHeaderBackText("背包");

        activity = this;

        deleteText = activity.getResources().getString(R.string.map_del_slot);
        addText = activity.getResources().getString(R.string.map_add_slot);
        cancelText = activity.getResources().getString(R.string.cancle);

        listView = (ListView) findViewById(R.id.listViewData);
        stockAdapter = new StockListAdapter(this, arrayList);
        listView.setAdapter(stockAdapter);

        deleteButton = (Button) findViewById(R.id.btn_del);
        addButton = (Button) findViewById(R.id.btn_add);

        deleteButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        deleteButton.setText(deleteText);
        addButton.setText(addText);

        inventoryDeleteReceiver = new InventoryDeleteReceiver();
        ReceiverRegistry.registerInventoryDeleteReceiver(inventoryDeleteReceiver);
        init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ReceiverRegistry.unregisterReceiver(inventoryDeleteReceiver);
        EventNotifyCenter.remove(callbackHandler);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen ends edit mode, resetting the flag, button label and adapter
        // together. Deletions here are already written, so there is nothing to flush.
        editMode = false;
        deleteButton.setText(deleteText);

        stockAdapter.setDeleting(false);
        stockAdapter.notifyDataSetChanged();


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_del:
                toggleEditMode();
                break;

            case R.id.btn_add:
                MapNavigator.startAddInventory(activity);
                break;
        }
    }

    private void init() {
        setLoadingVisible(true);
        Mojang.instance().asynReadInventory();
    }

    private void refresh() {
        arrayList.clear();
        List<InventorySlot> inventorySlots = null;
        // Reads the player through `Mojang` directly, not through `getLevel()` as the receive
        // handler does.
        inventorySlots = Mojang.instance().getPlayer().getInventory();
        if (inventorySlots != null) {
            for (InventorySlot slot : inventorySlots) {
                // The same filter as the receive handler, so both paths show the same rows.
                if (slot.getContents().getTypeId() != 255) {
                    arrayList.add(slot);
                }
            }
        }

        stockAdapter.notifyDataSetChanged();
    }

    private void toggleEditMode() {
        editMode = !editMode;
        String txt = deleteButton.getText().toString();
        // The label is toggled by comparison with `deleteText`. It stays in step with `editMode`
        // because `onPause` resets both.
        if (txt.equals(deleteText)) {
            deleteButton.setText(cancelText);
        } else {
            deleteButton.setText(deleteText);
        }

        if (stockAdapter != null) {
            stockAdapter.setDeleting(editMode);
        }

        stockAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 is the code `MapPackAddActivity` sets after queuing new slots, so this reloads the
        // list.
        if (100 == resultCode) {
            refresh();
        }

    }

    private class InventoryDeleteReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The slot number to delete comes as a byte extra `"id"`. When it is absent it
            // defaults to 0, which targets slot 0.
            byte id = intent.getByteExtra("id", new Integer(0).byteValue());

            Object removed = null;
            int removedIndex = -1;
            for (Object obj : arrayList) {
                InventorySlot entry = (InventorySlot) obj;

                if (entry.getSlot() == id) {
                    removed = obj;
                    // The index is recorded before removal so a failed delete can put the row back
                    // at the same position. The loop breaks at once after changing the list.
                    removedIndex = arrayList.indexOf(obj);
                    arrayList.remove(obj);
                    break;
                }
            }

            stockAdapter.notifyDataSetChanged();

            // The row is removed from the screen before the write. If the write fails, the `catch`
            // block restores it; with no matching row, only the write is attempted.
            try {
                // Runs even when no row matched; on an IOException the removed row is put back.
                Mojang.instance().deleteInventory(id);
            } catch (IOException e) {
                e.printStackTrace();
                if (removed != null) {
                    arrayList.add(removedIndex, removed);
                    stockAdapter.notifyDataSetChanged();
                }
            }

        }
    }
}
