package com.welvavan.ui.mctool;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.welvavan.data.map.MapCatalog;

/**
 * A row of an older resource list opens the resource's detail screen, which reads the row from
 * the extra named key.
 */
abstract class ResourceItemClickListener implements AdapterView.OnItemClickListener {

    private final Context context;
    private final Class<?> detail;
    private final String key;

    ResourceItemClickListener(Context context, Class<?> detail, String key) {
        this.context = context;
        this.detail = detail;
        this.key = key;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (item instanceof MapCatalog.MapInfo) {
            context.startActivity(new Intent(context, detail).putExtra(key, (MapCatalog.MapInfo) item));
        }
    }
}
