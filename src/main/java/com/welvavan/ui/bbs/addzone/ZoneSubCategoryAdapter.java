/*
 * Binds a list of zone subcategories to list rows, each showing an icon, a title, view and post
 * counts, and a subscribe toggle button. setCategories fills the shared backing list and triggers
 * a redraw, and getView reads from that list, reusing row views through a ViewHolder kept in the
 * view tag. Tapping the button either asks a logged-out user to log in, or calls TopicModule2
 * subscribe with the opposite state, flips the item's isSubscribe flag and redraws. applyTheme
 * maps row view ids to theme attributes so the theme library can recolor rows.
 */
package com.welvavan.ui.bbs.addzone;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvavan.bbs.R;
import com.welvavan.data.SessionManager;
import com.welvavan.framework.base.image.PaintView;
import com.welvavan.framework.base.utils.UtilsFunction;
import com.welvavan.framework.base.utils.UtilsText;
import com.welvavan.framework.base.widget.dialog.DialogManager;
import com.welvavan.module.topic.ZoneCategory;
import com.welvavan.module.topic.TopicModule2;
import com.welvavan.UiHelper;
import com.simple.colorful.ColorfulView;
import com.simple.colorful.ThemeManager;
import com.simple.colorful.setter.ThemeSetter;

import java.util.ArrayList;
import java.util.List;

public class ZoneSubCategoryAdapter extends BaseAdapter implements ColorfulView {
    /**
     * Backing list read by getCount, getSubCategory and getView; setCategories changes its
     * contents and click handlers change its items' flags.
     */
    private List<ZoneCategory> subCategories = new ArrayList<ZoneCategory>();
    private LayoutInflater mInflater;
    /**
     * Activity used for inflation, image sizing, theme lookups, the login dialog and opening the
     * login screen.
     */
    private Activity mContext;

    @Override
    public Object getItem(int position) {
        // Delegates to getSubCategory, so a position outside the list throws from List.get.
        return getSubCategory(position);
    }

    public ZoneSubCategoryAdapter(Activity mContext) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(this.mContext);
    }

    /**
     * With clear true the new list replaces the old one; with false it is appended, for example 3
     * rows plus 2 gives 5, and duplicates are not filtered.
     */
    public void setCategories(List<ZoneCategory> cates, boolean clear) {
        if (clear) {
            subCategories.clear();
        }
        if (!UtilsFunction.empty(cates)) {
            subCategories.addAll(cates);
        }
        // Notifies even when nothing was added, so a clear with an empty input still empties the
        // list view.
        ZoneSubCategoryAdapter.this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return UtilsFunction.size(subCategories);
    }

    public ZoneCategory getSubCategory(int position) {
        return subCategories.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A recycled row already carries its holder in its tag, so lookups by id run only when a
        // new row is inflated.
        if (null == convertView) {
            convertView = mInflater.inflate(R.layout.item_sub_zone_category, parent, false);
            holder = new ViewHolder();
            holder.icon = (PaintView) convertView.findViewById(R.id.icon);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.hot = (TextView) convertView.findViewById(R.id.hot);
            holder.topic = (TextView) convertView.findViewById(R.id.topic);
            holder.bottomSplit = convertView.findViewById(R.id.bottom_split);
            holder.attention = (TextView) convertView.findViewById(R.id.attention);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ZoneCategory item = getSubCategory(position);
        UiHelper.loadImage(holder.icon, item.icon, UiHelper.dipToPx(mContext, 5));
        holder.title.setText(item.title);
        // Only the value 1 counts as subscribed; any other value shows the subscribe label and
        // green styling.
        holder.attention.setText((item.isSubscribe == 1) ? "取消" : "关注");
        holder.hot.setText(String.format("热度：%s", UtilsText.getNumText(item.viewCount)));
        holder.topic.setText(String.format("话题：%s", UtilsText.getNumText(item.postCount)));
        if (item.isSubscribe == 1) {
            holder.attention.setBackgroundDrawable(ThemeManager.getDrawable(mContext,
                    R.attr.drawableDownButtonGrey));
            holder.attention.setTextColor(ThemeManager.getColorStateList(mContext,
                    R.attr.colorDownButtonGrey));
        } else {
            holder.attention.setBackgroundDrawable(ThemeManager.getDrawable(mContext,
                    R.attr.drawableDownButtonGreen));
            holder.attention.setTextColor(ThemeManager.getColorStateList(mContext,
                    R.attr.colorDownButtonGreen));
        }
        // A new listener is set on every bind so a recycled row acts on its current item, not the
        // one it last showed.
        holder.attention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!SessionManager.getInstance().isLoggedIn()) {
                    // Logged-out users only get a prompt; OK opens the login screen and Cancel
                    // dismisses the dialog, with no subscription change.
                    final DialogManager dm = new DialogManager(mContext);
                    dm.showOkCancelDialog("需要登录以后才能进行操作", "登录", "取消", new DialogManager.OkCancelDialogListener() {
                        @Override
                        public void onOk() {
                            UiHelper.openLogin(mContext);
                        }

                        @Override
                        public void onCancel() {
                            dm.dismissDialog();
                        }
                    });
                } else {
                    // The local flag is flipped right after the request call, without checking its
                    // outcome.
                    if (item.isSubscribe == 1) {
                        TopicModule2.getInstance().subscribe(item.categoryID, false);
                        item.isSubscribe = 0;
                    } else {
                        TopicModule2.getInstance().subscribe(item.categoryID, true);
                        item.isSubscribe = 1;
                    }
                    // Redraws so the button label and colors follow the flipped flag.
                    ZoneSubCategoryAdapter.this.notifyDataSetChanged();
                }
            }
        });

        return convertView;
    }

    private class ViewHolder {
        public PaintView icon;
        public TextView title;
        public TextView hot;
        public TextView topic;
        public View bottomSplit;
        public TextView attention;
    }

    @Override
    public void applyTheme(ThemeSetter themeSetter) {
        // The hot and topic counts share one color attribute; item_container gets the list
        // selector as its background.
        themeSetter.setTextColor(R.id.title, R.attr.zoneSubcategoryTitleColor)
                .setTextColor(R.id.hot, R.attr.zoneSubcategoryHotColor)
                .setTextColor(R.id.topic, R.attr.zoneSubcategoryHotColor)
                .setBackground(R.id.bottom_split, R.attr.splitColor)
                .setBackground(R.id.item_container, R.attr.listSelector)
                .setBrightness(R.id.icon, R.attr.valBrightness);
    }
}
