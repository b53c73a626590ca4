/*
 * Lists the creatures in the loaded level, one row for each entity type with a count, and lets the
 * user delete a whole type or open the add screen. Data flows one way. `init` starts an
 * asynchronous read. The `EventNotifyCenter` handler then rebuilds the rows through `getItems`,
 * and `refresh` rebuilds them again after writes, deletes or a child screen's result. Deletes
 * arrive by broadcast: they remove the row at once but are only queued, and `onPause` sends the
 * whole queue to `Mojang` in one batch call.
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
import com.welvavan.mojang.entity.Entity;
import com.welvavan.mojang.entity.EntityItem;
import com.welvavan.mojang.entity.EntityType;
import com.welvavan.service.ReceiverRegistry;
import com.welvavan.ui.base.HTBaseActivity;
import com.welvavan.ui.itemadapter.map.EntityItemListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapEntityActivity extends HTBaseActivity implements View.OnClickListener {
    private Button deleteButton;
    private Button addButton;
    private ListView listView;
    /**
     * Rows shown by the adapter, each an `EntityItem`. The list is cleared and refilled in place,
     * never replaced, because the adapter was built on this same instance.
     */
    private ArrayList<Object> arrayList = new ArrayList<Object>();
    private EntityItemListAdapter entityAdapter = null;
    private Activity activity;
    private Boolean editMode = false;
    private EntityDeleteReceiver entityDeleteReceiver;
    private String deleteText;
    private String addText;
    private String cancelText;
    /**
     * Scratch map from entity type id to the level's entities of that type. `getItems` rebuilds it
     * from empty on each call.
     */
    private Map<Integer, List<Entity>> entityGroups = new HashMap<Integer, List<Entity>>();
    /**
     * Types removed through the delete broadcast but not yet written. They are sent and cleared in
     * `onPause`.
     */
    private List<EntityType> pendingDeletes = new ArrayList<EntityType>();

    /**
     * Registered under `MojangMessage` in `onCreate` and removed in `onDestroy`. Each method
     * receives the event whose message number is in its annotation, with `succ` telling whether
     * the operation worked.
     */
    private CallbackHandler callbackHandler = new CallbackHandler() {
        @EventNotifyCenter.MessageHandler(message = 256)
        public void onRecvEntity(boolean succ) {
            // The spinner is hidden whether or not the read succeeded, so a failed read doesn't
            // leave it showing.
            setLoadingVisible(false);

            if (succ) {
                try {
                    List<EntityItem> items = getItems();
                    // With no entities the old rows are kept, unlike `refresh`, which always
                    // clears them.
                    if (items.size() != 0) {
                        arrayList.clear();
                        arrayList.addAll(items);
                        entityAdapter.notifyDataSetChanged();
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

        @EventNotifyCenter.MessageHandler(message = 257)
        public void onWriteEntity(boolean succ) {
            if (succ) {
                refresh();
            }
        }

        @EventNotifyCenter.MessageHandler(message = 258)
        public void onDelEntity(boolean succ) {
            setLoadingVisible(false);
            if (succ) {
                refresh();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered before `init` starts the asynchronous read, so the completion message has a
        // handler waiting.
        EventNotifyCenter.add(MojangMessage.class, callbackHandler);

        setContentView(R.layout.activity_map_pack);
        setHeaderBackText("生物");
        activity = this;

        deleteText = activity.getResources().getString(R.string.map_del_entity);
        addText = activity.getResources().getString(R.string.map_add_entity);
        cancelText = activity.getResources().getString(R.string.cancle);

        listView = (ListView) findViewById(R.id.listViewData);
        this.entityAdapter = new EntityItemListAdapter(this, arrayList);
        listView.setAdapter(this.entityAdapter);

        deleteButton = (Button) findViewById(R.id.btn_del);
        addButton = (Button) findViewById(R.id.btn_add);
        deleteButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        deleteButton.setText(deleteText);
        addButton.setText(addText);

        entityDeleteReceiver = new EntityDeleteReceiver();
        // Registered here and unregistered in `onDestroy`, matching the callback handler's
        // lifetime.
        ReceiverRegistry.registerEntityDeleteReceiver(entityDeleteReceiver);

        init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventNotifyCenter.remove(callbackHandler);

        ReceiverRegistry.unregisterReceiver(entityDeleteReceiver);

    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen always ends edit mode, resetting the flag, button label and adapter
        // together so `toggleEditMode` starts from a known state.
        editMode = false;
        deleteButton.setText(deleteText);

        entityAdapter.setDeleting(false);
        entityAdapter.notifyDataSetChanged();

        // Entities marked for deletion are written back in one batch
        if (!this.pendingDeletes.isEmpty()) {
            // One call covers every type deleted since the last pause. The list is cleared
            // afterwards so a type is not sent again on the next pause.
            Mojang.instance().asynBatchDeleteEntity(this.pendingDeletes);
            this.pendingDeletes.clear();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_del:
                toggleEditMode();
                break;

            case R.id.btn_add:
                MapNavigator.startAddEntity(activity);
                break;
        }
    }

    private void init() {
        // The spinner stays up until the read-complete handler hides it.
        setLoadingVisible(true);
        Mojang.instance().asynReadEntityData();
    }

    private void refresh() {
        arrayList.clear();
        List<EntityItem> items = null;
        try {
            items = getItems();
            if (items.size() != 0) {
                arrayList.addAll(items);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        entityAdapter.notifyDataSetChanged();
    }

    /**
     * Builds one `EntityItem` per type id. For example, entities with type ids 10, 10 and 11
     * become two items: count 2 holding the first type-10 entity, and count 1 holding the type-11
     * entity. Row order follows `HashMap` iteration, not level order. It throws when no level is
     * loaded; both callers catch this.
     */
    private List<EntityItem> getItems() throws Exception {
        entityGroups.clear();

        if (Mojang.instance().getLevel() == null) {
            throw new Exception("get level null！");
        }

        List<Entity> entities = Mojang.instance().getLevel().getEntities();

        // Group entities by their type id
        for(Entity entity: entities) {
            Integer key = entity.getEntityTypeId();

            if (entityGroups.containsKey(key)) {
                entityGroups.get(key).add(entity);
            }
            else {
                List<Entity> newTypeList = new ArrayList<Entity>();
                newTypeList.add(entity);
                entityGroups.put(entity.getEntityTypeId(), newTypeList);

            }
        }

        List<EntityItem> entityItems = new ArrayList<EntityItem>();
        for(Map.Entry<Integer, List<Entity>> entry: entityGroups.entrySet()) {
            List<Entity> vals = entry.getValue();
            // `vals` is never empty here, since each group list is created holding the entity that
            // opened it.
            EntityItem entityItem = new EntityItem(vals.size(), vals.get(0));
            entityItems.add(entityItem);
        }

        return entityItems;
    }

    private void toggleEditMode() {
        editMode = !editMode;
        String txt = deleteButton.getText().toString();
        // The label is switched by comparing it with `deleteText`, so it stays paired with
        // `editMode` only because `onPause` resets both together.
        if (txt.equals(deleteText)) {
            deleteButton.setText(cancelText);
        }
        else {
            deleteButton.setText(deleteText);
        }

        if (entityAdapter != null) {
            entityAdapter.setDeleting(editMode);
        }

        entityAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 100 is what `MapEntityModifyActivity` and `MapPackAddActivity` set before
        // finishing, so any of those results reloads the list.
        if (100 == resultCode) {
            refresh();
        }

    }

    private class EntityDeleteReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast carries the `EntityItem` of the row to delete under the key `"item"`.
            EntityItem item = (EntityItem)intent.getSerializableExtra("item");

            for(Object obj: arrayList) {
                EntityItem entry = (EntityItem) obj;

                // Rows are matched by type id, since there is one row per type. The loop breaks
                // right after removing, so the for-each iterator is never advanced over the
                // changed list.
                if (entry.getEntity().getEntityTypeId() == item.getEntity().getEntityTypeId()) {
                    arrayList.remove(obj);
                    break;
                }
            }

            entityAdapter.notifyDataSetChanged();
            // The type is queued even if no row matched. The real deletion happens only in
            // `onPause`.
            pendingDeletes.add(item.getEntity().getEntityType());
        }
    }
}
