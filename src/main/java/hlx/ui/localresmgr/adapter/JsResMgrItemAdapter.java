/*
 * List adapter for local JS entries (MapItem2 objects) with two modes. In normal mode each row's
 * checkbox sets the item's enabled state, saves it to ConfigStore and reports it to the selection
 * listener, and tapping a row opens a menu for detail, rename or delete. In delete mode the
 * checkbox is hidden and tapping a row toggles it in a selection list that the caller supplies
 * through setCheckedList. Callers must call setCheckedList before toggleSelectAll, before
 * setDeleteMode and before rows are drawn in delete mode, because that list starts as null.
 * Confirmed deletions remove every entry with the chosen path from both the cache manager and the
 * displayed list.
 */
package hlx.ui.localresmgr.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvavan.ToastUtil;
import com.welvavan.UiHelper;
import com.welvavan.data.map.MapItem2;
import com.welvavan.framework.base.image.PaintView;
import com.welvavan.framework.base.widget.dialog.CommonMenuDialog;
import com.welvavan.framework.base.widget.dialog.DialogManager;
import com.welvavan.mctool.R;
import com.welvavan.utils.ConfigStore;
import com.welvavan.widget.dialog.EditTextDialog;
import com.simple.colorful.ThemeManager;
import hlx.ui.localresmgr.cache.LocalResCacheManager;
import hlx.ui.localresmgr.utils.LocalResUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Js 资源管理 Adapter
 */
public class JsResMgrItemAdapter extends BaseAdapter {

    /**
     * Menu entries are built once in initMenu, which the constructor calls, and shared by the
     * single menu dialog.
     */
    private ArrayList<Object> mMenuItemArrayList = new ArrayList<>();
    private CommonMenuDialog menuDialog;
    /**
     * Set by the rename menu entry just before showRenameDialog; that public method reads it, so
     * it must not be called before an item has been picked.
     */
    private MapItem2 renameItem;
    private DialogManager dialogManager;
    private OnSelectionChangedListener selectionListener;

    public void setSelectionListener(OnSelectionChangedListener mLoadJSListener) {
        this.selectionListener = mLoadJSListener;
    }

    private boolean deleteMode = false;

    private Activity context;
    private List<Object> mObjects;  // 需要展示数据
    /**
     * Holds a reference to the caller's own list, so additions and removals made here are visible
     * to the caller without a copy.
     */
    private List<Object> checkedItems = null;   // 选中的数据
    private LayoutInflater mInflater = null;

    public JsResMgrItemAdapter(Activity context, List<Object> objects) {
        this.context = context;
        this.mObjects = objects;
        // Built from the application context and used only for the delete dialog's content; row
        // views are inflated with the activity context in getView.
        mInflater = LayoutInflater.from(context.getApplicationContext());
        initMenu();
    }

    /**
     * Compares sizes only: with 5 items and 5 selected, the selection is cleared; with 3 of 5
     * selected, it is cleared and then refilled with all 5 in list order.
     */
    public void toggleSelectAll() {
        // 说明被全选了
        if (checkedItems.size() == mObjects.size()) {
            checkedItems.clear();
        } else {
            checkedItems.clear();
            for (int i = 0; i < mObjects.size(); i++) {
                checkedItems.add(mObjects.get(i));
            }
        }
        JsResMgrItemAdapter.this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.mObjects.size();
    }

    @Override
    public Object getItem(int i) {
        return this.mObjects.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable across list changes.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.itm_local_resmgr_map, null);
            holder = new ViewHolder();
            holder.image = (PaintView) convertView.findViewById(R.id.rlyLocalResMgrMapItemImg);
            holder.imageContainer = (RelativeLayout) convertView.findViewById(R.id.rlyLocalResMgrMapItemImgContainer);
            holder.versionText = (TextView) convertView.findViewById(R.id.tvResVersion);
            holder.name = (TextView) convertView.findViewById(R.id.tvLocalResMgrMapItemTitle);
            holder.sizeText = (TextView) convertView.findViewById(R.id.tvLocalResMgrMapItemSize);
            holder.dateText = (TextView) convertView.findViewById(R.id.tvLocalResMgrMapItemDate);

            holder.checkBox = (CheckBox) convertView.findViewById(R.id.JsChkSwitch);

            holder.deleteContainer = (RelativeLayout) convertView.findViewById(R.id.rlyResMgrItemDel);
            holder.deleteCheck = (ImageView) convertView.findViewById(R.id.ivResMgrMapItemCheckDel);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Assumes every entry in mObjects is a MapItem2; the cast throws otherwise.
        MapItem2 item = (MapItem2) getItem(position);
        holder.name.setText(item.name);
        if (null != holder.sizeText) {
            // A size of 0 is treated as unknown and shown as a placeholder text instead of the
            // formatted size.
            if (item.size == 0) {
                holder.sizeText.setText("未知大小");
            } else {
                holder.sizeText.setText(item.sizeText);
            }
        }
        holder.dateText.setText(item.dateOnly);

        // The item is stored on the checkbox so both listeners can recover it: the check listener
        // reads it directly, the row click via the holder.
        holder.checkBox.setTag(item);
        // The listener is removed while the recycled checkbox takes the new item's state;
        // otherwise setChecked would fire checkChangeListener, saving a state and notifying the
        // listener for a change the user never made.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked((item.state == 1) ? (true) : (false));
        holder.checkBox.setOnCheckedChangeListener(checkChangeListener);
        holder.image.setVisibility(View.VISIBLE);
        holder.imageContainer.setVisibility(View.VISIBLE);
        // Only URLs beginning with "http" are loaded remotely; any other value shows the theme's
        // default resource icon.
        if (item.imgUrl.startsWith("http")) {
            UiHelper.loadImage(holder.image, item.imgUrl, 0.0F);
        } else {
            holder.image.setImageDrawable(ThemeManager.getDrawable(context, R.attr.ic_default_loc_res));
        }
        if (item.ver != null) {
            holder.versionText.setVisibility(View.VISIBLE);
            holder.versionText.setText(LocalResUtils.formatVersion(item.ver));
        } else {
            holder.versionText.setVisibility(View.GONE);
        }

        // In delete mode the enable checkbox gives way to the delete marker, which is visible only
        // for rows contained in checkedItems.
        if (deleteMode) {
            holder.checkBox.setVisibility(View.GONE);
            holder.deleteContainer.setVisibility(View.VISIBLE);
            if (this.checkedItems.contains(item)) {
                holder.deleteCheck.setVisibility(View.VISIBLE);
            } else {
                holder.deleteCheck.setVisibility(View.GONE);
            }
        } else {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.deleteContainer.setVisibility(View.GONE);
        }

        // Set on every bind, but it is one shared listener that works out the row from the view's
        // tag.
        convertView.setOnClickListener(mClickListener);

        return convertView;
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // v is the row view, whose tag is the ViewHolder set in getView.
            ViewHolder holder = (ViewHolder) v.getTag();
            MapItem2 item = (MapItem2) holder.checkBox.getTag();
            if (deleteMode) {
                if (checkedItems.contains(item)) {
                    checkedItems.remove(item);
                } else {
                    checkedItems.add(item);
                }
                notifyDataSetChanged();
            } else {
                showItemMenu(item);
            }
        }

    };

    private CompoundButton.OnCheckedChangeListener checkChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            MapItem2 item = (MapItem2) compoundButton.getTag();

            // State 1 means enabled, 0 disabled; it is saved under the "js" group keyed by the
            // item's name, and the listener receives the new checked value.
            item.state = (b ? 1 : 0);
            // 持久保存设置JS文件勾选状态
            ConfigStore.saveValue("js", item.name, ConfigStore.KEY_STATE,
                    String.valueOf(item.state));
            if (selectionListener != null) {
                selectionListener.onSelectionChanged(b);
            }
        }
    };

    /**
     * 设置是否为删除模式
     *
     * @param mIsDeleteMode
     */
    public void setDeleteMode(boolean mIsDeleteMode) {
        this.deleteMode = mIsDeleteMode;
        // Leaving delete mode drops any pending selection, so the next time delete mode is entered
        // it starts empty.
        if (!deleteMode) {
            this.checkedItems.clear();
        }
        notifyDataSetChanged();
    }


    /**
     * 设置已经选中列表对象
     *
     * @param mCheckList
     */
    public void setCheckedList(List<Object> mCheckList) {
        this.checkedItems = mCheckList;
    }

    /**
     * 删除单个Item,并通知更新视图
     *
     * @param item
     */
    public void deleteItem(MapItem2 item) {
        // Removes the entry through the cache manager only; taking it out of mObjects and
        // refreshing the list is left to the caller, as the delete confirmation does.
        LocalResCacheManager.getInstance().deleteJsMap(item);
        // 删除之后，通知上级选中项更新
        if (selectionListener != null) {
            selectionListener.onSelectionChanged(false);
        }
    }

    private class RenameCallback implements EditTextDialog.EditTextCallback {

        @Override
        public void onCancel2() {
        }

        @Override
        public void onConfirm(String msg) {
            // Input that is empty after trimming is ignored; otherwise the item's old path and
            // name are passed along with the new name.
            if (msg.trim().length() >= 1) {
                LocalResCacheManager.getInstance().renameJsMap(renameItem,
                        renameItem.path, renameItem.name, msg);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * 设置重命名
     */
    public void showRenameDialog() {
        EditTextDialog dlg = new EditTextDialog(context, new RenameCallback());
        dlg.setTitleAndMessage("重命名", renameItem.name);
        dlg.setButtonTexts(
                context.getString(R.string.local_resmgr_dlg_cancle),
                context.getString(R.string.local_resmgr_dlg_save));
        dlg.showDialog();
    }

    private void showDeleteConfirm(final MapItem2 item) {
        int mDialogMsgColor = ThemeManager.getColor(context, R.attr.dialog_msg_label_color);
        int mDialogOkColor = context.getResources().getColor(R.color.dialog_ok_btn_color);
        int mDialogCancelColor = ThemeManager.getColor(context, android.R.attr.textColorSecondary);
        int mDialogTitleColor = ThemeManager.getColor(context, R.attr.dialog_title_label_color);
        View v = mInflater.inflate(R.layout.dialog_delete_resource, null);
        TextView t = (TextView) v.findViewById(R.id.tv_tip);
        t.setTextColor(mDialogMsgColor);

        t.setText("该删除操作不可恢复，是否继续？");

        // The cancel handler dismisses the dialog itself; the delete handler below only changes
        // the data and refreshes the list.
        dialogManager.showOkCancelColorDialog("温馨提示",
                mDialogTitleColor, v,
                context.getString(R.string.delete),
                mDialogOkColor, context.getString(R.string.btn_cancel),
                mDialogCancelColor, true, new DialogManager.OkCancelDialogListener() {
                    @Override
                    public void onCancel() {
                        dialogManager.dismissDialog();
                    }

                    @Override
                    public void onOk() {
                        // An iterator is used so entries can be removed while looping without a
                        // ConcurrentModificationException; every entry whose path equals the
                        // chosen one is deleted, and deleteItem notifies the listener once per
                        // match.
                        Iterator<Object> it = mObjects.iterator();
                        while (it.hasNext()) {
                            MapItem2 fileItem = (MapItem2) it.next();
                            if (fileItem.path.equals(item.path)) {
                                deleteItem(fileItem);
                                it.remove();
                            }
                        }
                        notifyDataSetChanged();
                    }
                });
    }

    private void initMenu() {
        dialogManager = new DialogManager(context);
        CommonMenuDialog.CommonMenuDialogAdapter.CommonMenuDialogListener mJSMenuListener = new CommonMenuDialog.CommonMenuDialogAdapter.CommonMenuDialogListener() {
            @Override
            public void pressMenuById(final int inIndex, final Object object) {
                MapItem2 item = (MapItem2) object;

                // Cases 1, 3 and 6 match the ids given to the menu entries below; any other id
                // does nothing and leaves the menu open.
                switch (inIndex) {
                    case 1: {
                        ToastUtil.startResDetail(context, item.mapId, item.postId);
                        menuDialog.dismissDialog();
                    }
                    break;
                    case 3: {
                        renameItem = item;
                        showRenameDialog();
                        menuDialog.dismissDialog();
                    }
                    break;
                    case 6: {
                        showDeleteConfirm(item);
                        menuDialog.dismissDialog();
                    }
                    break;
                }
            }
        };
        mMenuItemArrayList
                .add(new CommonMenuDialog.CommonMenuDialogAdapter.ResMenuItem(context.getString(R.string.MenuDetail),
                        1, 0));

        mMenuItemArrayList
                .add(new CommonMenuDialog.CommonMenuDialogAdapter.ResMenuItem(context.getString(R.string.MenuRename),
                        3, 0));

        // Unlike the other two entries, which pass 0, the delete entry is given a red colour
        // resource.
        mMenuItemArrayList
                .add(new CommonMenuDialog.CommonMenuDialogAdapter.ResMenuItem(
                        context.getString(R.string.MenuDel),
                        6,
                        R.color.locmgr_menu_res_red_color_day));

        menuDialog = new CommonMenuDialog(context, mMenuItemArrayList,
                mJSMenuListener, ThemeManager.getDialogTheme());
    }

    public interface OnSelectionChangedListener {
        public void onSelectionChanged(boolean checked);
    }

    private void showItemMenu(final MapItem2 item) {
        // The item is handed to the menu and comes back as the object argument of pressMenuById.
        menuDialog.showMenu(item, item.name);
    }

    /**
     * Stored as the row view's tag so recycled rows reuse their looked-up views instead of
     * searching the layout again.
     */
    static class ViewHolder {
        PaintView image;
        RelativeLayout imageContainer;
        TextView versionText;
        TextView name;
        TextView sizeText;
        TextView dateText;
        CheckBox checkBox;
        RelativeLayout deleteContainer;
        ImageView deleteCheck;

    }
}
