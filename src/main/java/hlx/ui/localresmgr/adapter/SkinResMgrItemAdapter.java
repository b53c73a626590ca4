/*
 * Backs a list of locally stored skins, each a MapItem2 showing name, size, date and preview, with
 * a checkbox that marks one skin as in use. Checking a box gives that item state 1 and every other
 * item state 0, and stores its path in AdCache. Unchecking resets all states and clears the stored
 * path. Either way the registered LoadSkinListener is told. In delete mode the checkbox is hidden
 * and row taps toggle items in a caller-supplied checked list; otherwise a tap opens a detail,
 * rename and delete menu whose changes go through LocalResCacheManager. checkedList starts null,
 * so setCheckedList must come before delete mode or toggleSelectAll are used.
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

import com.welvavan.framework.base.image.PaintView;
import com.welvavan.framework.base.widget.dialog.CommonMenuDialog;
import com.welvavan.framework.base.widget.dialog.DialogManager;
import com.welvavan.ToastUtil;
import com.welvavan.mctool.R;
import com.welvavan.UiHelper;
import com.welvavan.utils.AdCache;
import com.welvavan.widget.dialog.EditTextDialog;
import com.simple.colorful.ThemeManager;
import com.welvavan.data.map.MapItem2;
import hlx.ui.localresmgr.cache.LocalResCacheManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SkinResMgrItemAdapter extends BaseAdapter {

    /**
     * Callback fired after the in-use selection changes; isSkinOn is true only when a box was just
     * checked, and false after an uncheck or any delete.
     */
    public static interface LoadSkinListener{

        public void onSelectionChanged(boolean isSkinOn);
    }

    private Activity activity;
    /**
     * Held by reference and changed in place (states rewritten, entries removed on delete); every
     * element is cast to MapItem2, so it must hold nothing else.
     */
    private List<Object> mObjects;

    /**
     * Compares sizes only: if the checked list is as long as the data, all are taken as selected
     * and cleared, else it is refilled with every item. With 3 items and 2 checked, all 3 become
     * checked; pressing again empties it.
     */
    public void toggleSelectAll(){

        if (checkedList.size() == mObjects.size()){
            checkedList.clear();
        } else {
            checkedList.clear();
            for (int i = 0; i < mObjects.size(); i++){
                checkedList.add(mObjects.get(i));
            }
        }

        notifyDataSetChanged();
    }

    private LoadSkinListener loadSkinListener;


    private DialogManager dialogManager;

    public void setLoadSkinListener(LoadSkinListener mLoadSkinListener) {
        this.loadSkinListener = mLoadSkinListener;
    }

    private boolean deleteMode = false;

    /**
     * Shared with the caller through setCheckedList, which lets the caller read which items were
     * picked for deletion.
     */
    private List<Object> checkedList = null;

    private ArrayList<Object> mMenuItemArrayList = new ArrayList<Object>();
    private CommonMenuDialog menuDialog;
    /**
     * Remembers the item picked from the menu so showRenameDialog and RenameListener know what to
     * rename.
     */
    private MapItem2 renameItem;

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
        // Position doubles as id, so ids shift when an item is removed.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        ViewHolder holder = null;


        // Views are found once per new row and cached in a ViewHolder set as the row tag;
        // mClickListener reads that tag back to reach the bound item.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.itm_local_resmgr_map, null);
            holder = new ViewHolder();
            holder.photo = (PaintView) convertView.findViewById(R.id.rlyLocalResMgrMapItemImg);
            holder.photo.setScaleType(ImageView.ScaleType.FIT_XY);
            holder.imageContainer = (RelativeLayout) convertView
                .findViewById(R.id.rlyLocalResMgrMapItemImgContainer);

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

        final MapItem2 item = (MapItem2) this.getItem(position);


        holder.name.setText(item.name);
        if (holder.sizeText != null) {
            // A size of 0 is shown as an unknown-size label instead of the item's sizeText.
            if (item.size == 0L)
                holder.sizeText.setText("未知大小");
            else
                holder.sizeText.setText(item.sizeText);
        }

        holder.dateText.setText(item.date);


        // The bound item rides on the checkbox tag so both checkChangeListener and mClickListener
        // can recover it from a recycled view.
        holder.checkBox.setTag(item);

        // Detaching first keeps setChecked on a recycled row from firing checkChangeListener and
        // rewriting which skin is in use.
        holder.checkBox.setOnCheckedChangeListener(null);

        // state 1 marks the skin currently in use
        holder.checkBox.setChecked(item.state == 1);

        holder.checkBox.setOnCheckedChangeListener(checkChangeListener);


        holder.photo.setVisibility(View.VISIBLE);
        holder.imageContainer.setVisibility(View.VISIBLE);


        // Only URLs starting with "http" are loaded remotely; any other value, including a local
        // path, falls back to the theme's default drawable. imgUrl must not be null.
        if (item.imgUrl.startsWith("http")) {
            UiHelper.loadImage(holder.photo, item.imgUrl, 0.0F);
        } else {
            holder.photo.setImageDrawable(ThemeManager.getDrawable(activity, R.attr.ic_default_loc_res));
        }

        // In delete mode the check mark shows only for items found in checkedList, which compares
        // with equals.
        if (deleteMode){
            holder.checkBox.setVisibility(View.GONE);
            holder.deleteContainer.setVisibility(View.VISIBLE);

            if (checkedList.contains(item)) {
                holder.deleteCheck.setVisibility(View.VISIBLE);

            } else
                holder.deleteCheck.setVisibility(View.GONE);
        } else {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.deleteContainer.setVisibility(View.GONE);
        }
        holder.name.setTag(item.path);

        // Reassigned on every bind; the shared listener finds its item through the row tag, not
        // through position.
        convertView.setOnClickListener(mClickListener);
        return convertView;

    }
    private LayoutInflater mInflater = null;

    public SkinResMgrItemAdapter(Activity context, List<Object> objects) {
        this.activity = context;
        this.mObjects = objects;


        // This inflater builds the delete dialog body; initMenu creates the DialogManager and menu
        // dialog once for the adapter's life.
        mInflater = LayoutInflater.from(context.getApplicationContext());
        initMenu();
    }

    static class ViewHolder {
        PaintView photo;
        RelativeLayout imageContainer;
        TextView name;
        TextView sizeText;
        TextView dateText;
        CheckBox checkBox;

        RelativeLayout deleteContainer;
        ImageView deleteCheck;

    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            ViewHolder holder = (ViewHolder) v.getTag();
            MapItem2 item = (MapItem2) holder.checkBox.getTag();

            // Delete mode toggles the item in checkedList and redraws so its check mark follows;
            // outside delete mode the same tap opens the item menu.
            if (deleteMode) {
                if (checkedList.contains(item)) {
                    checkedList.remove(item);
                } else {
                    checkedList.add(item);
                }
                notifyDataSetChanged();
            } else {
                showItemMenu(item);
            }

        }
    };


    /**
     * Leaving delete mode empties the selection so the next entry starts with nothing checked.
     */
    public void setDeleteMode(boolean isDelMode){
        deleteMode = isDelMode;
        if (!deleteMode){
            checkedList.clear();
        }
        notifyDataSetChanged();
    }

    public void setCheckedList(List<Object> checkList){
        this.checkedList = checkList;
    }


    private CompoundButton.OnCheckedChangeListener checkChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            int idx = compoundButton.getId();
            final MapItem2 item = (MapItem2) compoundButton.getTag();


            MapItem2 si;
            // Unchecking leaves no skin in use: the stored path is cleared and every item drops to
            // state 0. When checking, the loop gives state 1 only to items whose path equals the
            // tagged one. For items A, B, C with B in use, checking C sets C to 1 and A and B to
            // 0, and stores C's path. The redraw then unchecks B's box without re-entering here,
            // since getView detaches the listener first.
            if (isChecked == false) {
                AdCache.getInstance().setUsingSkinPath(null);
                for (Object obj : mObjects) {
                    si = (MapItem2) obj;
                    si.state = 0;

                }

            } else {

                for (Object obj : mObjects) {
                    si = (MapItem2) obj;
                    if (isChecked && si.path.equals(item.path)){
                        si.state = 1;
                        AdCache.getInstance().setUsingSkinPath(item.path);
                    } else {
                        si.state = 0;
                    }
                }

            }
            notifyDataSetChanged();

            if (loadSkinListener != null) {
                loadSkinListener.onSelectionChanged(isChecked);
            }


        }
    };


    /**
     * Removes the skin through the cache manager and clears the stored in-use path when it
     * matches, ignoring case. The listener hears false even if another skin was in use. Removing
     * the entry from mObjects is left to the caller.
     */
    public void deleteItem(final MapItem2 item){
        LocalResCacheManager.getInstance().deleteSkinMap(item);

        String cachePath = AdCache.getInstance().getUsingSkinPath();

        if(cachePath != null && cachePath.equalsIgnoreCase(item.path)){
            AdCache.getInstance().setUsingSkinPath(null);
        }

        if (loadSkinListener != null) {
            loadSkinListener.onSelectionChanged(false);
        }
    }

    /**
     * Reads renameItem, so it must be set first, as menu id 3 does.
     */
    public void showRenameDialog() {
        EditTextDialog nickDia = new EditTextDialog(activity, new RenameListener());
        nickDia.setTitleAndMessage("重命名", renameItem.name);
        nickDia.setButtonTexts(activity.getString(R.string.local_resmgr_dlg_cancle), activity.getString(R.string.local_resmgr_dlg_save));

        nickDia.showDialog();
        return;
    }

    private void showDeleteDialog(final MapItem2 item) {


        int dialog_color_title_msg_label =  ThemeManager.getColor(activity,R.attr.dialog_msg_label_color);
        int dialog_color_title_label =  ThemeManager.getColor(activity,R.attr.dialog_title_label_color);

        int dialog_color_ok_btn = activity.getResources().getColor(R.color.dialog_ok_btn_color);

        int dialog_color_cancel_btn = ThemeManager.getColor(activity,android.R.attr.textColorSecondary);

        View v = mInflater.inflate(R.layout.dialog_delete_resource, null);
        TextView tv_message = (TextView) v.findViewById(R.id.tv_tip);
        tv_message.setTextColor(dialog_color_title_msg_label);
        tv_message.setText("该删除操作不可恢复，是否继续？");

        dialogManager.showOkCancelColorDialog("温馨提示", dialog_color_title_label , v,
                activity.getString(R.string.delete), dialog_color_ok_btn,
                activity.getString(R.string.btn_cancel),dialog_color_cancel_btn ,
                true,
                new DialogManager.OkCancelDialogListener() {

                    @Override
                    public void onOk() {
                        // Deletes and removes every entry whose path equals the chosen one;
                        // iterator.remove keeps the loop from hitting a
                        // ConcurrentModificationException.
                        Iterator<Object> iterator = mObjects.iterator();
                        while (iterator.hasNext()) {
                            final MapItem2 fileItem = (MapItem2) iterator.next();
                            if (fileItem.path.equals(item.path)) {
                                // 删除
                                deleteItem(fileItem);
                                iterator.remove();
                            }
                        }
                        notifyDataSetChanged();


                    }

                    @Override
                    public void onCancel() {
                        dialogManager.dismissDialog();
                    }
                });
    }

    private void initMenu() {
        dialogManager = new DialogManager(activity);

        CommonMenuDialog.CommonMenuDialogAdapter.CommonMenuDialogListener mSkinMenuListener = new CommonMenuDialog.CommonMenuDialogAdapter.CommonMenuDialogListener() {

            @Override
            public void pressMenuById(int inIndex, Object object) {
                MapItem2 item = (MapItem2) object;
                // Ids 1, 3 and 6 match the ids given to the ResMenuItem entries below; any other
                // id does nothing.
                switch (inIndex) {
                    case 1:
                        // do menu detail operation.
                        ToastUtil.startResourceDetail(activity, item.mapId, item.postId);
                        menuDialog.dismissDialog();
                        break;

                    case 3:
                        renameItem = item;
                        showRenameDialog();
                        menuDialog.dismissDialog();
                        break;

                    case 6:
                        showDeleteDialog(item);
                        menuDialog.dismissDialog();
                        break;
                }
            }
        };

        // The last argument is 0 for detail and rename, while the delete entry passes a red colour
        // resource.
        mMenuItemArrayList.add(new CommonMenuDialog.CommonMenuDialogAdapter.ResMenuItem(activity.getString(R.string.MenuDetail),
                1, 0));
        mMenuItemArrayList.add(new CommonMenuDialog.CommonMenuDialogAdapter.ResMenuItem(activity.getString(R.string.MenuRename),
                3, 0));
        mMenuItemArrayList.add(new CommonMenuDialog.CommonMenuDialogAdapter.ResMenuItem(activity.getString(R.string.MenuDel),
                6, R.color.locmgr_menu_res_red_color_day));

        menuDialog = new CommonMenuDialog(activity, mMenuItemArrayList, mSkinMenuListener,
                ThemeManager.getDialogTheme());

    }


    /**
     * The item passed here comes back as the object argument of pressMenuById.
     */
    private void showItemMenu(final MapItem2 item) {
        menuDialog.showMenu(item, item.name);
    }

    private class RenameListener implements EditTextDialog.EditTextCallback {
        @Override
        public void onConfirm(String result) {
            // Blank or all-space input is ignored; otherwise the untrimmed text is passed on, so "
            // Sky " is saved with its spaces.
            if (result.trim().length() >= 1) {
                LocalResCacheManager.getInstance().renameSkinMap(
                    renameItem, renameItem.path, renameItem.name, result);
                notifyDataSetChanged();
            }
        }

        @Override
        public void onCancel2() {
        }
    }

}
