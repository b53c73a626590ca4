/*
 * Lists every creature type with the number of entities of that type in the loaded world. onCreate
 * builds the rows before the adapter is attached. If a child screen returns 100, onActivityResult
 * passes that code on and closes this screen too.
 */
package com.welvavan.ui.maptool;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.welvavan.mctool.R;
import com.welvavan.mojang.Level;
import com.welvavan.mojang.Mojang;
import com.welvavan.mojang.entity.Entity;
import com.welvavan.mojang.entity.EntityItem;
import com.welvavan.ui.base.HTBaseActivity;
import com.welvavan.ui.itemadapter.map.AddEntityItemListAdapter;
import com.welvavan.utils.AppInfoUtils;

import java.util.ArrayList;

/**
 * Catalogue of the creature types, each with how many the loaded world holds. A pick opens the
 * type's editor; when it has saved, the catalogue answers 100 and closes.
 */
public class MapEntityAddActivity extends HTBaseActivity {
    /**
     * Holds one EntityItem per type id, in the order AppInfoUtils returns them.
     */
    private ArrayList<Object> arrayList = new ArrayList<Object>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_addentity);
        setHeaderBackText(getResources().getString(R.string.map_add_entity));

        Level level = Mojang.instance().getLevel();
        // With no level loaded, the list stays empty.
        if (level != null) {
            // For each type id, all entities are scanned and matches counted. A world with 3
            // entities of type 10 gives that type's row 3; a type with no entities still gets a
            // row showing 0.
            for (int type : AppInfoUtils.getEntityTypeIds()) {
                int num = 0;
                for (Entity entity : level.getEntities()) {
                    if (entity.getEntityTypeId() == type) {
                        num++;
                    }
                }
                // Mojang.newEntity(type) gives the row an entity of that type to show beside the
                // count.
                arrayList.add(new EntityItem(num, Mojang.newEntity(type)));
            }
        }
        ((ListView) findViewById(R.id.listViewData)).setAdapter(new AddEntityItemListAdapter(this, arrayList));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is ignored, so any child screen that returns 100 closes this one.
        if (100 == resultCode) {
            setResult(100);
            finish();
        }
    }
}
