/*
 * Lists SkinItem entries from a caller-owned list with name, date and a check box, and keeps at
 * most one skin marked as in use. Each check box carries its SkinItem as its tag; a change stores
 * the chosen path in AdCache, rewrites every item's state and redraws, and getView sets the boxes
 * back from state.
 */
package com.welvavan.ui.adapter.skin;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.welvavan.data.skin.SkinItem;
import com.welvavan.mctool.R;
import com.welvavan.utils.AdCache;

import java.util.List;

/**
 * The installed skins of the skin manager (SkinItem rows): name, date and a switch; the skin
 * switched on is the one the game uses, so switching one on switches the others off.
 */
public class SkinMgrAdapter extends BaseAdapter {

    private final Activity activity;
    private final List<Object> items;

    private final CompoundButton.OnCheckedChangeListener checkListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton button, boolean checked) {
            SkinItem skin = (SkinItem) button.getTag();
            // Unchecking stores null, so no skin is marked as in use.
            AdCache.getInstance().setUsingSkinPath(checked ? skin.path : null);
            for (Object obj : items) {
                SkinItem item = (SkinItem) obj;
                // Only items whose path equals the checked one get state 1; e.g. three skins with
                // the second checked end as 0, 1, 0, and unchecking it leaves all 0. Each item's
                // path must be non-null.
                item.state = checked && item.path.equals(skin.path) ? 1 : 0;
            }
            notifyDataSetChanged();
        }
    };

    public SkinMgrAdapter(Activity activity, List<Object> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.item_js, parent, false);
            convertView.findViewById(R.id.logo_container).setVisibility(View.GONE);
        }
        SkinItem item = (SkinItem) getItem(position);
        ((TextView) convertView.findViewById(R.id.JsTvTitle)).setText(item.name);
        ((TextView) convertView.findViewById(R.id.jsTvDate)).setText(item.date);
        CheckBox switchView = (CheckBox) convertView.findViewById(R.id.JsChkSwitch);
        switchView.setTag(item);
        // The listener is detached while the box is set from state, since setChecked on a recycled
        // box would otherwise fire checkListener and overwrite the stored skin.
        switchView.setOnCheckedChangeListener(null);
        switchView.setChecked(item.state == 1);
        switchView.setOnCheckedChangeListener(checkListener);
        return convertView;
    }
}
