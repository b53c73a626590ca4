/*
 * Shows filter option strings in a list and puts a check icon only on the row at selectedPosition.
 * setItems appends or replaces the strings and setSelectedPosition moves the mark. Both call
 * notifyDataSetChanged, so getView rebinds the visible rows through bindView.
 */
package hlx.ui.mapseed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvavan.mctool.R;

import java.util.ArrayList;
import java.util.List;

public class SeedFilterAdapter extends BaseAdapter {

    private Context mContext;

    private List<String> items;

    /**
     * Starts at 0, so the first option is checked until setSelectedPosition is called; a position
     * outside the list checks no row.
     */
    private int selectedPosition = 0;

    @Override
    public Object getItem(int i) {
        return getItemText(i);
    }

    public SeedFilterAdapter(Context c) {
        mContext = c;
        items = new ArrayList<>();
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Clears first only when isClear is true; with false the new strings are appended after the
     * current options.
     */
    public void setItems(List<String> data, boolean isClear) {
        if (isClear) {
            items.clear();
        }
        items.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public String getItemText(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.itm_res_down_version_filter, parent, false);
            holder = new ViewHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.tvResDownFilterName);
            holder.checkIcon = (ImageView) convertView.findViewById(R.id.ivResDownFilterCheck);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bindView(holder, position);
        return convertView;
    }

    public void bindView(ViewHolder viewHolder, int position) {
        viewHolder.nameText.setText(getItemText(position));
        // Visibility is set in both cases on each bind so a recycled row does not keep a check
        // from its earlier position.
        viewHolder.checkIcon.setVisibility(position == selectedPosition ? View.VISIBLE : View.GONE);
    }

    public static class ViewHolder {
        TextView nameText;
        ImageView checkIcon;
    }
}
