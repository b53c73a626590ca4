/*
 * Feeds a list of Category entries into an Android list view, one row per entry showing its
 * catename text. An image appears only on the row whose position matches the selected position.
 * Callers supply the list with setData and move the marker with setSelectedPosition, which
 * redraws; rows are recycled through a ViewHolder kept in each view's tag.
 */
package hlx.ui.itemadapter.online;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvavan.mctool.R;

import hlx.module.resources.Category;

import java.util.ArrayList;

public class MapTypeAdapter extends BaseAdapter {
    /**
     * Defaults to 0, so the first row shows the image until setSelectedPosition is called.
     */
    private int selectedPosition;
    private Context mContext;
    private ArrayList<Category> mapTypes;

    @Override
    public Object getItem(int i) {
        return getItemAt(i);
    }

    public MapTypeAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view asks for no rows before setData runs.
        return mapTypes == null ? 0 : mapTypes.size();
    }

    public Category getItemAt(int position) {
        return mapTypes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Category item = getItemAt(position);

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_map_type,
                    parent, false);
            holder.mapTypeText = (TextView) convertView.findViewById(R.id.map_type);
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.mapTypeText.setText(item.catename);
        holder.image.setVisibility(selectedPosition == position ? View.VISIBLE : View.GONE);

        return convertView;
    }

    public void setSelectedPosition(int clickPosition) {
        selectedPosition = clickPosition;
        notifyDataSetChanged();
    }

    /**
     * Only swaps the reference; rows are not redrawn until the adapter is notified, for example
     * through setSelectedPosition.
     */
    public void setData(ArrayList<Category> data) {
        mapTypes = data;
    }

    private static class ViewHolder {
        private TextView mapTypeText;
        private ImageView image;
    }
}
