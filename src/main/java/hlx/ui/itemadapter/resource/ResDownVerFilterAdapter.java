/*
 * Supplies a fixed list of version labels to an Android list view and marks one row with a check
 * icon. The constructor builds the seven labels, and getView inflates or recycles a row and hands
 * its ViewHolder to bindView. bindView sets the label and shows the icon only at the selected
 * position; setSelectedPosition changes that position and redraws.
 */
package hlx.ui.itemadapter.resource;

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

public class ResDownVerFilterAdapter extends BaseAdapter {

    /**
     * Starts at 0, so the first label is checked before any selection is made.
     */
    private int selectedPosition = 0;
    private Context mContext;
    private List<String> versions;

    @Override
    public Object getItem(int i) {
        return getVersionAt(i);
    }

    public ResDownVerFilterAdapter(Context context) {
        mContext = context;
        versions = new ArrayList<>();

        // The first label is not a version number, so positions 1 to 6 map to versions 0.10
        // through 0.15; position 3, for example, is 0.12.
        versions.add("全部");
        versions.add("0.10");
        versions.add("0.11");
        versions.add("0.12");
        versions.add("0.13");
        versions.add("0.14");
        versions.add("0.15");
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return versions.size();
    }

    public String getVersionAt(int position) {
        return versions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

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

        // Binding runs on both new and recycled rows, so a reused view drops the check icon it
        // showed for an earlier position.
        bindView(holder, position);

        return convertView;
    }

    public void bindView(ViewHolder viewHolder, int position) {
        viewHolder.nameText.setText(getVersionAt(position));
        viewHolder.checkIcon.setVisibility(position == selectedPosition ?
                View.VISIBLE : View.GONE);
    }

    public static class ViewHolder {
        TextView nameText;
        ImageView checkIcon;
    }

}
