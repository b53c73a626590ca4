/*
 * Binds MapItem2 rows from a list the caller owns and shares with it: a row delete removes the
 * item from that same list. A row click opens the rename/delete menu, or in delete mode adds or
 * removes the row in checkedList. setCheckedList must be called before delete mode or
 * toggleSelectAll are used. The menu dialog is built once and dispatches by menu id to the rename
 * or delete dialog, which go through LocalResCacheManager and then refresh. In the wood list, the
 * row check box records the pack in use in AdCache.
 */
package hlx.ui.localresmgr.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.simple.colorful.ThemeManager;
import com.welvavan.UiHelper;
import com.welvavan.data.map.MapItem2;
import com.welvavan.framework.base.image.PaintView;
import com.welvavan.framework.base.widget.dialog.CommonMenuDialog;
import com.welvavan.framework.base.widget.dialog.CommonMenuDialog.CommonMenuDialogAdapter.ResMenuItem;
import com.welvavan.framework.base.widget.dialog.DialogManager;
import com.welvavan.mctool.R;
import com.welvavan.utils.AdCache;
import com.welvavan.widget.dialog.EditTextDialog;

import hlx.ui.localresmgr.cache.LocalResCacheManager;
import hlx.ui.localresmgr.utils.LocalResUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the map and wood tabs: rename and delete from the row's menu, the delete mode's
 * checks, and for wood packs the switch of the pack the game uses (one at most).
 */
public class ResMgrItemAdapter extends BaseAdapter {

    /**
     * These ids are given to each ResMenuItem and compared in pressMenuById; they only need to
     * differ from each other.
     */
    private static final int MENU_RENAME = 3;
    private static final int MENU_DELETE = 6;

    private final Activity activity;
    /**
     * Not copied: removing an item here also removes it from the caller's list.
     */
    private final List<Object> objects;
    private final boolean wood;
    /**
     * Null until setCheckedList is called. setDeleteMode and toggleSelectAll always read it, and
     * getView reads it only while deleteMode is true.
     */
    private List<Object> checkedList;
    private boolean deleteMode = false;
    /**
     * The menu listener reads this field, which works because the listener only runs after the
     * constructor has assigned it.
     */
    private final CommonMenuDialog menuDialog;

    public ResMgrItemAdapter(Activity activity, List<Object> objects, boolean wood) {
        this.activity = activity;
        this.objects = objects;
        this.wood = wood;
        ArrayList<Object> menuItems = new ArrayList<Object>();
        menuItems.add(new ResMenuItem(activity.getString(R.string.MenuRename), MENU_RENAME, 0));
        menuItems.add(new ResMenuItem(activity.getString(R.string.MenuDel), MENU_DELETE,
                R.color.locmgr_menu_res_red_color_day));
        menuDialog = new CommonMenuDialog(activity, menuItems,
                new CommonMenuDialog.CommonMenuDialogAdapter.CommonMenuDialogListener() {
                    @Override
                    public void pressMenuById(int id, Object object) {
                        // The menu closes first, so the rename or delete dialog opens on its own.
                        menuDialog.dismissDialog();
                        if (id == MENU_RENAME) {
                            // object is the item that showMenu received on a row click, which is
                            // always a MapItem2.
                            showRenameDialog((MapItem2) object);
                        } else if (id == MENU_DELETE) {
                            showDeleteDialog((MapItem2) object);
                        }
                    }
                }, ThemeManager.getDialogTheme());
    }

    public void setCheckedList(List<Object> checkedList) {
        this.checkedList = checkedList;
    }

    public void setDeleteMode(boolean deleteMode) {
        this.deleteMode = deleteMode;
        // Leaving delete mode drops every check; entering it keeps the checks already in the list.
        if (!deleteMode) {
            checkedList.clear();
        }
        notifyDataSetChanged();
    }

    public void toggleSelectAll() {
        // This compares sizes only. With 5 rows and 3 checked, all 5 become checked; with 5 of 5
        // checked, none stay checked.
        boolean all = checkedList.size() == objects.size();
        checkedList.clear();
        if (!all) {
            checkedList.addAll(objects);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public Object getItem(int position) {
        return objects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.itm_local_resmgr_map, parent, false);
        }
        final MapItem2 item = (MapItem2) getItem(position);
        ((TextView) convertView.findViewById(R.id.tvLocalResMgrMapItemTitle)).setText(item.name);
        ((TextView) convertView.findViewById(R.id.tvLocalResMgrMapItemSize)).setText(item.sizeText);
        ((TextView) convertView.findViewById(R.id.tvLocalResMgrMapItemDate)).setText(item.dateOnly);
        TextView version = (TextView) convertView.findViewById(R.id.tvResVersion);
        // A version is shown only when ver is not empty; ver must not be null.
        version.setVisibility(item.ver.length() > 0 ? View.VISIBLE : View.GONE);
        version.setText(LocalResUtils.formatVersion(item.ver));
        PaintView image = (PaintView) convertView.findViewById(R.id.rlyLocalResMgrMapItemImg);
        // Only http URLs are loaded. Any other value gets the themed default icon, which also
        // replaces the image left in a recycled row.
        if (item.imgUrl.startsWith("http")) {
            UiHelper.loadImage(image, item.imgUrl, 0.0F);
        } else {
            image.setImageDrawable(ThemeManager.getDrawable(activity, R.attr.ic_default_loc_res));
        }

        CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.JsChkSwitch);
        // The old listener is removed first, so setChecked on a recycled row does not fire the
        // previous row's listener and change its state or AdCache.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(item.state == 1);
        // The switch is shown only in the wood list, and is hidden in delete mode.
        checkBox.setVisibility(wood && !deleteMode ? View.VISIBLE : View.GONE);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                // Every item is reset before this one is set, so at most one item has state 1.
                // Unchecking leaves none, and null is stored as the wood path.
                for (Object object : objects) {
                    ((MapItem2) object).state = 0;
                }
                item.state = isChecked ? 1 : 0;
                AdCache.getInstance().putWoodPath(isChecked ? item.path : null);
                notifyDataSetChanged();
            }
        });
        convertView.findViewById(R.id.rlyResMgrItemDel).setVisibility(deleteMode ? View.VISIBLE : View.GONE);
        convertView.findViewById(R.id.ivResMgrMapItemCheckDel)
                .setVisibility(deleteMode && checkedList.contains(item) ? View.VISIBLE : View.GONE);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!deleteMode) {
                    menuDialog.showMenu(item, item.name);
                } else if (!checkedList.remove(item)) {
                    checkedList.add(item);
                }
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    private void showRenameDialog(final MapItem2 item) {
        EditTextDialog dialog = new EditTextDialog(activity, new EditTextDialog.EditTextCallback() {
            @Override
            public void onConfirm(String name) {
                // Names that are empty or only whitespace are ignored. Other names are passed on
                // untrimmed.
                if (name.trim().length() >= 1) {
                    if (wood) {
                        // A wood rename passes both the old path and the old name; a map rename
                        // passes the path and the new name.
                        LocalResCacheManager.getInstance().renameWoodMap(item, item.path, item.name, name);
                    } else {
                        LocalResCacheManager.getInstance().renameMap(item, item.path, name);
                    }
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onCancel2() {
            }
        });
        dialog.setTitleAndMessage(activity.getString(R.string.MenuRename), item.name);
        dialog.setButtonTexts(activity.getString(R.string.local_resmgr_dlg_cancle),
                activity.getString(R.string.local_resmgr_dlg_save));
        dialog.showDialog();
    }

    private void showDeleteDialog(final MapItem2 item) {
        final DialogManager dialogManager = new DialogManager(activity);
        dialogManager.showOkCancelDialog(activity.getString(R.string.local_resmgr_delete_tip),
                activity.getString(R.string.delete), activity.getString(R.string.btn_cancel),
                new DialogManager.OkCancelDialogListener() {
                    @Override
                    public void onOk() {
                        // Files go first, then the row leaves objects; checkedList is not changed
                        // here.
                        delete(item);
                        objects.remove(item);
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onCancel() {
                        dialogManager.dismissDialog();
                    }
                });
    }

    /** Deletes a row's files; a wood pack the game uses is no longer used. */
    public void delete(MapItem2 item) {
        // The pack is matched to AdCache's stored path by exact string equality.
        if (wood) {
            if (item.path.equals(AdCache.getInstance().getWoodPath())) {
                AdCache.getInstance().putWoodPath(null);
            }
            LocalResCacheManager.getInstance().deleteWoodMap(item);
        } else {
            LocalResCacheManager.getInstance().deleteMap(item);
        }
    }
}
