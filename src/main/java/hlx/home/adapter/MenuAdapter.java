/*
 * Adapter for the home page menu list, which mixes HomeMenuItem rows with other objects that are
 * drawn as plain block rows. getView inflates a new row on each call; for a menu item it fills a
 * ViewHolder and passes it to bindView, which sets the icon, the title, the arrow visibility and,
 * through setCountBadge, the count badge.
 */
package hlx.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvavan.mctool.R;

import hlx.data.home.menu.HomeMenu.HomeMenuItem;

import java.util.List;

/**
 * 主页的菜单列表Adapter
 */
public class MenuAdapter extends BaseAdapter {

    private Context context;
    private List<Object> list;
    private LayoutInflater inflater;

    public MenuAdapter(Context context, List<Object> mlist) {
        this.context = context;
        this.list = mlist;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list asks for no rows and getItem is never reached.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an item's id changes when entries before it are added or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Object item = getItem(position);
        View contentView;
        // Any object that is not a HomeMenuItem gets the block layout and no binding.
        if (item instanceof HomeMenuItem) {
            ViewHolder holder = new ViewHolder();
            contentView = inflater.inflate(R.layout.item_menu_home, null);
            holder.titleIcon = (ImageView) contentView.findViewById(R.id.img_menu_title);
            holder.titleText = (TextView) contentView.findViewById(R.id.tv_menu_title);
            holder.goIcon = (ImageView) contentView.findViewById(R.id.img_menu_go);
            holder.countText = (TextView) contentView.findViewById(R.id.tv_count);
            // The divider is hidden at index 0 and at count minus 2; with six entries, positions 0
            // and 4 lose their divider.
            holder.splitLine = contentView.findViewById(R.id.view_split_line);
            //第一项和倒数第二项不显示分割线
            if (position == 0 || position == getCount() - 2)
                holder.splitLine.setVisibility(View.GONE);
            final HomeMenuItem temp = (HomeMenuItem) list.get(position);
            bindView(holder, temp);
        }
        else
            contentView = inflater.inflate(R.layout.item_menu_block, null);
        return contentView;
    }

    private void bindView(ViewHolder holder, final HomeMenuItem entity) {
        holder.titleIcon.setImageResource(entity.iconRes);
        holder.titleText.setText(entity.title);
        // Visibility is set in both branches so that the arrow state always matches the item.
        if (entity.hideGoIcon)
            holder.goIcon.setVisibility(View.GONE);
        else
            holder.goIcon.setVisibility(View.VISIBLE);
        setCountBadge(holder.countText, entity.count);
    }

    /**
     * 设置需要显示的数字
     *
     * @param countView 显示数字的控件
     * @param count     数字，大于99时显示99+，不大于0时隐藏
     */
    private void setCountBadge(TextView countView, int count) {
        // With a count of 150 the badge shows "99+", with 42 it shows "42", and with 0 or any
        // negative value it is hidden.
        if (count > 0) {
            countView.setVisibility(View.VISIBLE);
            if (count > 99)
                countView.setText("99+");
            else
                countView.setText(String.valueOf(count));
        }
        else
            countView.setVisibility(View.GONE);
    }

    /**
     * Holds one row's views; getView fills it and bindView reads it.
     */
    private class ViewHolder {
        public ImageView titleIcon;
        public TextView titleText;
        public ImageView goIcon;
        public TextView countText;
        public View splitLine;
    }
}
