/*
 * Shows the installed skins as rows with a name, a date, an optional logo and a checkbox for the
 * skin in use. Tapping a row opens a menu to enable, disable, delete or view details of that skin.
 * Changing the checkbox enables or disables the skin directly. Both paths change the state fields
 * of the shared MapItem list and call notifyDataSetChanged so that every row's checkbox is rebound
 * from those states.
 */
package com.welvavan.ui.itemadapter.skin;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvavan.ToastUtil;
import com.welvavan.data.map.MapItem;
import com.welvavan.framework.base.http.toolbox.image.NetworkImageView;
import com.welvavan.framework.base.log.HLog;
import com.welvavan.framework.http.HttpMgr;
import com.welvavan.mctool.R;
import com.welvavan.utils.DisplayUtils;
import com.welvavan.utils.FileUtils;
import com.welvavan.utils.AdCache;
import com.welvavan.utils.StringUtils;
import com.welvavan.utils.UtilsMenu;
import com.welvavan.widget.dialog.MenuDialog;
import com.welvavan.widget.dialog.MenuItem;

import java.util.Iterator;
import java.util.List;

/**
 * Each element of mObjects must be a MapItem. State 1 marks the skin in use. The menu and checkbox
 * handlers set every other item to 0 and keep AdCache's using skin in step with it.
 */
public class SkinItemAdapter extends BaseAdapter {

    private Context mCtx;
    /**
     * Held by reference. JS_DELETE removes entries from this same list, so the caller's list
     * shrinks too.
     */
    private List<Object> mObjects;

    public SkinItemAdapter(Context context, final List<Object> objects) {
        mCtx = context;
        mObjects = objects;
    }

    @Override
    public int getCount() {
        return mObjects.size();
    }

    @Override
    public Object getItem(int i) {
        return mObjects.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent; the holder is attached as the row's tag, which
            // mClickListener reads back later.
            convertView = LayoutInflater.from(mCtx).inflate(R.layout.item_js, null);
            holder = new ViewHolder();
            holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.JsRly);
            holder.logoView = (NetworkImageView)convertView.findViewById(R.id.logo);
            holder.logoContainer = (RelativeLayout)convertView.findViewById(R.id.logo_container);
            holder.name = (TextView) convertView.findViewById(R.id.JsTvTitle);
            holder.dateView = (TextView) convertView.findViewById(R.id.jsTvDate);
            holder.switchView = (CheckBox) convertView.findViewById(R.id.JsChkSwitch);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MapItem item = (MapItem) getItem(position);
        holder.name.setText(item.name);
        holder.dateView.setText(item.date);



        // The checkbox carries its MapItem so that both the checkbox listener and the row click
        // can find the item from the view alone.
        holder.switchView.setTag(item);
        // The listener is detached before setChecked, so rebinding a recycled row does not run
        // checkedChangeListener and rewrite states or AdCache.
        holder.switchView.setOnCheckedChangeListener(null);
        holder.switchView.setChecked(item.state == 1);
        holder.switchView.setOnCheckedChangeListener(checkedChangeListener);
        HLog.debug("SkinItemAdapter" ,"state (%d)", item.state);

        // logoUrl must not be null. An empty URL hides both the container and the logo; otherwise
        // the logo is forced to an 80dp square converted to pixels for this screen.
        if(!item.logoUrl.isEmpty())
        {
            holder.logoContainer.setVisibility(View.VISIBLE);
            holder.logoView.setVisibility(View.VISIBLE);
            holder.logoView.setImageUrl(item.logoUrl, HttpMgr.getInstance().getImageLoader());
            RelativeLayout.LayoutParams para = (RelativeLayout.LayoutParams)holder.logoView.getLayoutParams();
            int height = DisplayUtils.dipToPx(mCtx, 80);
            para.height = height;
            para.width = height;
            holder.logoView.setLayoutParams(para);
        }
        else
        {
            holder.logoContainer.setVisibility(View.GONE);
            holder.logoView.setVisibility(View.GONE);
        }

        holder.name.setTag(item.path);
        // One shared listener serves every row; it finds the item through the tags set above
        // rather than by position.
        convertView.setOnClickListener(mClickListener);
        return convertView;
    }

    /**
     * Builds three file names from the skin name and deletes each one. For name "forest" these are
     * forest.zip under the root dir, and forest.png and forest.ini under the skin dir. The path is
     * used only to clear AdCache's using skin when it matches, ignoring case, so that it no longer
     * points at a deleted skin.
     */
    public void deleteSkinFiles(String name, String path)
    {
        String zipPath = FileUtils.getRootDir() + name + ".zip";
        FileUtils.deleteFile(zipPath);
        String filePath = FileUtils.getSkinDir(true) + name + ".png";
        FileUtils.deleteFile(filePath);

        String filePathIni = FileUtils.getSkinDir(true) + name + ".ini";
        FileUtils.deleteFile(filePathIni);

        String usingSkin = AdCache.getInstance().getUsingSkinPath();
        if(usingSkin != null)
        {
            if(usingSkin.equalsIgnoreCase(path)) {
                AdCache.getInstance().setUsingSkinPath(null);
            }
        }
    }

    public void showItemMenu(Context context, MapItem i, final ViewHolder holder)
    {
        final MapItem item = i;
        // The name is shortened to 10 for the title. Whether the skin is not in use, and whether
        // it has a detail id other than -1, are passed to UtilsMenu.createMenu as flags.
        MenuDialog dialogMenu = UtilsMenu.createMenu(context, StringUtils.ellipsize(item.name, 10), item.state != 1, item.detailId != -1);
        dialogMenu.show();
        dialogMenu.setMenuDialogListener(new MenuDialog.MenuDialogListener() {
            @Override
            public void onMenuItemClick(MenuItem m) {
                UtilsMenu.MENU_JS_LIST menuType = (UtilsMenu.MENU_JS_LIST)m.getTag();
                switch (menuType) {
                    case JS_OPEN:
                        // The checkbox is set with its listener detached, so the checkbox handler
                        // does not run a second time. The other items are then matched by path and
                        // set to 0.
                        item.state = 1;
                        holder.switchView.setOnCheckedChangeListener(null);
                        holder.switchView.setChecked(true);
                        holder.switchView.setOnCheckedChangeListener(checkedChangeListener);
                        AdCache.getInstance().setUsingSkinPath(item.path);
                        for (Object obj : mObjects) {
                            MapItem si = (MapItem) obj;
                            if (!si.path.equals(item.path)) {
                                si.state = 0;
                            }
                        }
                        notifyDataSetChanged();
                        break;
                    case JS_CLOSE:
                        // Clears this item, the checkbox, AdCache's using skin and the state of
                        // every item.
                        item.state = 0;
                        holder.switchView.setOnCheckedChangeListener(null);
                        holder.switchView.setChecked(false);
                        holder.switchView.setOnCheckedChangeListener(checkedChangeListener);
                        AdCache.getInstance().setUsingSkinPath(null);
                        for (Object obj : mObjects) {
                            MapItem si = (MapItem) obj;
                            si.state = 0;
                        }
                        break;
                    case JS_DELETE:
                        // 使用迭代器删除
                        for (Iterator it = mObjects.iterator(); it.hasNext();) {
                            MapItem fileItem = (MapItem) it.next();
                            if (fileItem.path.equals(item.path)) {
                                deleteSkinFiles(fileItem.name, fileItem.path);
                                it.remove();
                            }
                        }
                        notifyDataSetChanged();
                        break;
                    case JS_DETAIL:
                        // The context comes from the row view and must be an Activity, or the cast
                        // throws.
                        ToastUtil.startResourceDetail((Activity) context, item.mapId, item.detailId);
                        break;
                }

                // Reached after every menu choice, so the dialog closes whatever was picked.
                dialogMenu.dismiss();
            }
        });
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The row's tag is the ViewHolder set in getView.
            ViewHolder holder = (ViewHolder) v.getTag();
            MapItem item = (MapItem) holder.switchView.getTag();
            showItemMenu(v.getContext(), item, holder);
        }
    };

    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        // Unchecking clears AdCache and sets every state to 0. Checking sets state 1 only on the
        // items whose path matches the checkbox's item, and stores that path as the using skin;
        // all others go to 0. For example, with A=1, B=0 and C=0, checking C gives A=0, B=0 and
        // C=1 with C's path stored. The redraw then unchecks A's box.
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            int itemId = buttonView.getId();
            MapItem item = (MapItem) buttonView.getTag();
            if (!isChecked) {
                AdCache.getInstance().setUsingSkinPath(null);
                for (Object obj : mObjects) {
                    MapItem si = (MapItem) obj;
                    si.state = 0;
                }
            } else {
                for (Object obj : mObjects) {
                    MapItem si = (MapItem) obj;
                    if (isChecked && si.path.equals(item.path)) {
                        si.state = 1;
                        AdCache.getInstance().setUsingSkinPath(item.path);
                    } else {
                        si.state = 0;
                    }
                }
            }
            notifyDataSetChanged();
        }
    };

    /**
     * Built once per inflated row and reused through the row's tag.
     */
    static class ViewHolder {

        RelativeLayout itemLayout;
        RelativeLayout logoContainer;
        NetworkImageView logoView;
        TextView name;
        TextView dateView;
        CheckBox switchView;
    }
}
