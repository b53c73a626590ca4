/*
 * Lists maps (MapItem) with name, date, size and an optional logo, in one of two modes chosen by
 * setListType. In mode 0 a row tap opens a menu: rename, backup, export, recover and detail go to
 * a MapActionListener, and delete removes the map's folder and zip files after a confirmation. In
 * mode 1 a tap hands the map straight to selectMap. Each row's holder is the row tag and the bound
 * MapItem is the tag of its name view, which is how both click listeners find the item. A logo
 * comes from a local file decoded here or from a URL through the shared image loader.
 */
package com.welvavan.ui.itemadapter.map;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvavan.data.map.MapItem;
import com.welvavan.framework.base.http.toolbox.image.NetworkImageView;
import com.welvavan.framework.http.HttpMgr;
import com.welvavan.mctool.R;
import com.welvavan.utils.FileUtils;
import com.welvavan.utils.UtilsMenu;
import com.welvavan.utils.DisplayUtils;
import com.welvavan.utils.StringUtils;
import com.welvavan.widget.dialog.ConfirmDialog;
import com.welvavan.widget.dialog.MenuDialog;
import com.welvavan.widget.dialog.MenuItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.Iterator;
import java.util.List;

public class MapMgrItemAdapter extends BaseAdapter
{
    public interface MapActionListener
    {
        void selectMap(String name, String path);
        void renameMap(String name);
        void exportMap(String name);
        void backupMap(String name);
        int getBackupCount(String name);
        void recoverMap(String name, String path);
        void openMapDetail(long detailId, long mapId);
    }

    /**
     * Cached child views of one row, stored as the row tag so recycled rows skip the lookups.
     */
    static class MapViewHolder
    {
        RelativeLayout rootLayout;
        RelativeLayout logoContainer;
        NetworkImageView logoView;
        TextView name;
        TextView dateView;
        TextView sizeView;
    }

    private Context mCtx;
    private List<Object> mObjects;
    private int listType = 0; // 0: a click shows the item menu, 1: a click selects the map
    private MapActionListener actionListener;
    /**
     * Mode 0 row click; the item comes from the tag that getView sets on holder.name.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            MapViewHolder holder = (MapViewHolder) v.getTag();
            MapItem item = (MapItem) holder.name.getTag();
            showItemMenu(v.getContext(), item, holder);
        }
    };

    private View.OnClickListener openClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            MapViewHolder holder = (MapViewHolder) v.getTag();
            MapItem item = (MapItem) holder.name.getTag();
            // actionListener must be set for list type 1. It passes the name that the row shows.
            actionListener.selectMap(item.name, item.path);
        }
    };

    public MapMgrItemAdapter(Context context, List<Object> objects)
    {
        mCtx = context;
        mObjects = objects;
    }

    /**
     * getView reads the mode on every bind, so set it before the list draws or call
     * notifyDataSetChanged after. Any value other than 0 or 1 shows item.name and attaches no new
     * click listener, so a recycled row keeps the listener it already had.
     */
    public void setListType(int ltype)
    {
        this.listType = ltype;
    }

    @Override
    public int getCount()
    {
        return mObjects.size();
    }

    @Override
    public Object getItem(int i)
    {
        return mObjects.get(i);
    }

    @Override
    public long getItemId(int i)
    {
        return i;
    }

    /**
     * Decodes a local image file at full size. It returns null when the file is missing, after
     * printing the stack trace, or when BitmapFactory cannot decode it.
     */
    public static Bitmap decodeBitmap(String url)
    {
        Bitmap bitmap = null;

        FileInputStream fis = null;
        try {
            fis = new FileInputStream(url);
            bitmap = BitmapFactory.decodeStream(fis);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            FileUtils.close(fis);
        }
        return bitmap;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup)
    {
        MapViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mCtx).inflate(R.layout.item_map_mgr, null);
            holder = new MapViewHolder();

            holder.rootLayout = (RelativeLayout) convertView.findViewById(R.id.JsRly);
            holder.logoView = (NetworkImageView) convertView.findViewById(R.id.logo);
            holder.logoContainer = (RelativeLayout) convertView.findViewById(R.id.logo_container);
            holder.name = (TextView) convertView.findViewById(R.id.JsTvTitle);
            holder.dateView = (TextView) convertView.findViewById(R.id.JsTvDate);
            holder.sizeView = (TextView) convertView.findViewById(R.id.JsTvSize);

            convertView.setTag(holder);
        } else {
            holder = (MapViewHolder) convertView.getTag();
        }

        MapItem item = (MapItem) getItem(i);
        // Mode 0 shows the alias when one is set; mode 1 always shows the name, the same value
        // that selectMap receives.
        if (this.listType == 0) {
            if (item.alias == null) {
                holder.name.setText(item.name);
            } else {
                holder.name.setText(item.alias);
            }
        } else {
            holder.name.setText(item.name);
        }

        // Both click listeners read the item back from this tag, so it must be set on every bind.
        holder.name.setTag(item);

        holder.dateView.setText(item.date);

        String sSize = "";
        // A size of 0 means unknown and shows a fixed label instead of a formatted zero.
        if (item.size == 0) {
            sSize = "未知大小";
            holder.sizeView.setText(sSize);
        } else {
            sSize = StringUtils.formatSize(item.size);
            holder.sizeView.setText(sSize);
        }

        // logoUrl must not be null. An empty value hides both logo views, a value starting with
        // "http" goes through the network image loader, and any other value is read as a local
        // file path.
        if (!"".equals(item.logoUrl)) {
            if (!item.logoUrl.startsWith("http")) {
                Bitmap bp = decodeBitmap(item.logoUrl);
                if (bp != null) {
                    RelativeLayout.LayoutParams para = (RelativeLayout.LayoutParams) holder.logoView.getLayoutParams();
                    // The view is sized from the bitmap's pixel dimensions treated as dp, so a
                    // 48x48 bitmap becomes 48dp square after dipToPx converts it for this screen.
                    para.height = DisplayUtils.dipToPx(mCtx, bp.getHeight());
                    para.width = DisplayUtils.dipToPx(mCtx, bp.getWidth());
                    holder.logoView.setLayoutParams(para);
                    holder.logoView.setBitmap(bp);
                }
            } else {
                holder.logoView.setImageUrl(item.logoUrl, HttpMgr.getInstance().getImageLoader());
            }
            holder.logoView.setVisibility(View.VISIBLE);
            holder.logoContainer.setVisibility(View.VISIBLE);
        } else {
            holder.logoView.setVisibility(View.GONE);
            holder.logoContainer.setVisibility(View.GONE);
        }

        // The listener is set on every bind because listType can change between binds of the same
        // recycled row.
        if (this.listType == 0) {
            convertView.setOnClickListener(mClickListener);
        } else if (this.listType == 1) {
            convertView.setOnClickListener(openClickListener);
        }
        return convertView;
    }

    public void setActionListener(MapActionListener mLoadMapListener)
    {
        this.actionListener = mLoadMapListener;
    }

    /**
     * Deletes dir+name, the zip at zipDir/name.zip and a folder at zipDir/name, then drops every
     * list entry with that name and redraws. For "world" that is the map folder world, world.zip
     * and a world folder beside the zip.
     */
    private void deleteMap(String name)
    {
        String dir = FileUtils.getMapDir();
        String zipDir = FileUtils.getMapZipDir(false);
        FileUtils.deleteFile(dir + name);
        FileUtils.deleteFile(zipDir + File.separator + name + ".zip");
        Iterator<Object> it = mObjects.iterator();
        while (it.hasNext()) {
            MapItem item2 = (MapItem) it.next();
            if (name.equals(item2.name)) {
                it.remove();
            }
        }
        String mapDir = FileUtils.getMapZipDir(false) + File.separator + name;
        FileUtils.deleteFile(mapDir);
        notifyDataSetChanged();
    }

    public void showItemMenu(final Context context, final MapItem item, final MapViewHolder holder)
    {
        // Without an action listener, the backup count passed to the menu stays 0.
        int backupNum = 0;
        if (actionListener != null) {
            backupNum = actionListener.getBackupCount(item.name);
        }
        // The title is the name cut to 10 characters. The flags passed are whether the item is off
        // (state not 1), whether it has a detail id other than -1, and the backup count.
        final MenuDialog dialogMenu = UtilsMenu.createMenu(context, StringUtils.ellipsize(item.name, 10), item.state != 1, item.detailId != -1L, backupNum);
        dialogMenu.show();
        dialogMenu.setMenuDialogListener(new MenuDialog.MenuDialogListener()
        {
            @Override
            public void onMenuItemSelected(MenuItem menuItem)
            {
                UtilsMenu.MENU_JS_LIST menuType = (UtilsMenu.MENU_JS_LIST) menuItem.getTag();
                switch (menuType) {
                    // Every action except delete goes to actionListener and does nothing when none
                    // is set.
                    case JS_RENAME: {
                        if (actionListener != null) {
                            actionListener.renameMap(item.name);
                        }
                    }
                    break;

                    case JS_DELETE: {

                        // The context must be an Activity or this cast fails; files are deleted
                        // only from onConfirm, and cancel does nothing.
                        final ConfirmDialog dia = new ConfirmDialog((Activity) context, new ConfirmDialog.ConfirmDialogListener()
                        {
                            @Override
                            public void onConfirm()
                            {
                                deleteMap(item.name);
                            }

                            @Override
                            public void onShow()
                            {

                            }

                            @Override
                            public void onCancel()
                            {

                            }

                            @Override
                            public void onDismiss()
                            {

                            }
                        });
                        dia.setContent("提示", "该删除操作不可恢复，是否继续？");
                        dia.setButtons("取消", null, "确定");
                        dia.showDialog();
                    }
                    break;

                    case JS_BACKUP: {
                        if (actionListener != null) {
                            actionListener.backupMap(item.name);
                        }
                    }
                    break;

                    case JS_EXPORT: {
                        if (actionListener != null) {
                            actionListener.exportMap(item.name);
                        }
                    }
                    break;

                    case JS_RECOVER: {
                        if (actionListener != null) {
                            actionListener.recoverMap(item.name, item.path);
                        }
                    }
                    break;

                    case JS_DETAIL: {
                        if (actionListener != null) {
                            actionListener.openMapDetail(item.detailId, item.mapId);
                        }
                    }
                    break;

                    default:
                        break;
                }
                // The menu closes after any choice, including delete, whose confirm dialog was
                // opened just before.
                dialogMenu.dismiss();
            }
        });
    }
}
