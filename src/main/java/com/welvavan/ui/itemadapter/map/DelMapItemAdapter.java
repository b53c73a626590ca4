/*
 * Shows a list of names, each with a delete checkbox, and keeps the checked names in a set so the
 * marks survive row recycling. A tap anywhere on a row flips its checkbox, updates the set and
 * passes the name and new state to the optional DeleteCheckListener.
 */
package com.welvavan.ui.itemadapter.map;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.welvavan.mctool.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DelMapItemAdapter extends ArrayAdapter<Object> implements View.OnClickListener
{
    public interface DeleteCheckListener
    {
        void onItemChecked(String key, boolean checked);
    }

    private Context mCtx;
    private DeleteCheckListener listener;
    /**
     * Keyed by name, so two rows with the same name share one checked state.
     */
    private final Set<String> mChecked = new HashSet<String>();

    public DelMapItemAdapter(Context context, List<Object> objects)
    {
        super(context, R.layout.item_map_delete, R.id.title, objects);
        mCtx = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup)
    {
        View v = super.getView(position, convertView, viewGroup);
        // Items must be Strings; the name is both the label and the key in mChecked.
        String name = (String) getItem(position);
        TextView tv_name = (TextView) v.findViewById(R.id.title);
        tv_name.setText(name);
        ((CheckBox) v.findViewById(R.id.chk_del)).setChecked(mChecked.contains(name));

        // The tag carries the name to the shared onClick, which handles every row.
        v.setTag(name);
        v.setOnClickListener(this);
        return v;
    }

    @Override
    public void onClick(View v)
    {
        String name = (String) v.getTag();
        CheckBox cb = (CheckBox) v.findViewById(R.id.chk_del);
        // The old state decides the set update while the listener gets the new one; tapping an
        // unchecked row adds its name and reports true.
        boolean checked = cb.isChecked();
        cb.setChecked(!checked);
        if (checked) {
            mChecked.remove(name);
        } else {
            mChecked.add(name);
        }
        if (listener != null) {
            listener.onItemChecked(name, !checked);
        }
    }

    public void setListener(DeleteCheckListener listener)
    {
        this.listener = listener;
    }
}
