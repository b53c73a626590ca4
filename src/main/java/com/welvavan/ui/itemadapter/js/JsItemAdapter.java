/*
 * Lists script entries (MapItem) with name, date, optional logo and an on/off checkbox, and saves
 * each toggle under the "js" section of ConfigStore, keyed by item name. getView reuses rows
 * through JsViewHolder, stores the item as the checkbox tag, and makes the whole row open a menu.
 * The menu can switch the item on or off, open its resource detail, or delete every list entry
 * that shares its path, together with the .js, .ini and .zip files for each entry's name. The
 * checkbox is always set from code with its listener detached, so binding or a menu action never
 * triggers a second save.
 */
package com.welvavan.ui.itemadapter.js;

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

import com.welvavan.data.map.MapItem;
import com.welvavan.framework.base.http.toolbox.image.NetworkImageView;
import com.welvavan.framework.base.log.HLog;
import com.welvavan.framework.http.HttpMgr;
import com.welvavan.mctool.R;
import com.welvavan.utils.UtilsMenu;
import com.welvavan.utils.ConfigStore;
import com.welvavan.utils.StringUtils;
import com.welvavan.utils.FileUtils;
import com.welvavan.ToastUtil;
import com.welvavan.widget.dialog.MenuDialog;
import com.welvavan.widget.dialog.MenuItem;

import java.util.Iterator;
import java.util.List;

public class JsItemAdapter extends BaseAdapter
{
	/**
	 * Cached child views of one inflated row, kept as the row's tag so a recycled row skips
	 * findViewById.
	 */
	static class JsViewHolder {
	    RelativeLayout rootLayout;
	    RelativeLayout logoContainer;
	    NetworkImageView logoView;
	    TextView name;
	    TextView dateView;
	    CheckBox checkSwitch;
	}
	
	private Context mCtx;
	private List<Object> mObjects;
	/**
	 * The row's tag is the holder and the holder's checkbox tag is the current item, so this reads
	 * the item most recently bound to the tapped row.
	 */
	private View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v)
		{
			JsViewHolder holder = (JsViewHolder)v.getTag();
			MapItem item = (MapItem) holder.checkSwitch.getTag();
			showItemMenu(v.getContext(), item, holder);
		}
	};
	
	/**
	 * Fires only on user toggles, since every setChecked from code detaches it first; the state is
	 * stored as the string "1" or "0".
	 */
	private CompoundButton.OnCheckedChangeListener checkChangeListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton compoundButton, boolean b)
		{
			compoundButton.getId();
			MapItem item = (MapItem) compoundButton.getTag();
			item.state = b ? 1 : 0;
			ConfigStore.saveValue("js", item.name, ConfigStore.KEY_STATE, String.valueOf(item.state));
		}
	};
	
	public JsItemAdapter(Context context, List<Object> objects)
	{
		mCtx = context;
		mObjects = objects;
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
		// Ids are positions, so they shift when entries are deleted.
		return i;
	}
	
	@Override
	public View getView(int i, View convertView, ViewGroup viewGroup)
	{
		JsViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mCtx).inflate(R.layout.item_js, null);
			holder = new JsViewHolder();
			holder.rootLayout = (RelativeLayout) convertView.findViewById(R.id.JsRly);
			holder.logoView = (NetworkImageView) convertView.findViewById(R.id.logo);
			holder.logoContainer = (RelativeLayout) convertView.findViewById(R.id.logo_container);
			holder.name = (TextView) convertView.findViewById(R.id.JsTvTitle);
			holder.dateView = (TextView) convertView.findViewById(R.id.jsTvDate);
			holder.checkSwitch = (CheckBox) convertView.findViewById(R.id.JsChkSwitch);
			convertView.setTag(holder);
		} else {
			holder = (JsViewHolder) convertView.getTag();
		}
		
		MapItem item = (MapItem) getItem(i);
		holder.name.setText(item.name);
		holder.dateView.setText(item.date);
		// The tag is set before the listener is reattached, so the next user toggle reads this
		// row's item and not the one the recycled view showed before.
		holder.checkSwitch.setTag(item);
		// Detaching keeps this bind from firing the listener and writing to ConfigStore.
		holder.checkSwitch.setOnCheckedChangeListener(null);
		holder.checkSwitch.setChecked(item.state == 1);
		holder.checkSwitch.setOnCheckedChangeListener(checkChangeListener);
		
		HLog.debug("JsItemAdapter", "state (%d)", item.state);
		
		// logoUrl must not be null; an empty string hides the logo and its container, which a
		// recycled row may still show.
		if (!item.logoUrl.isEmpty()) {
			holder.logoContainer.setVisibility(View.VISIBLE);
			holder.logoView.setVisibility(View.VISIBLE);
			holder.logoView.setImageUrl(item.logoUrl, HttpMgr.getInstance().getImageLoader());
		} else {
			holder.logoContainer.setVisibility(View.GONE);
			holder.logoView.setVisibility(View.GONE);
		}
		
		convertView.setOnClickListener(mClickListener);
		
		return convertView;
	}
	
	/**
	 * Each file path is built from the name, so for "foo" this removes foo.js and foo.ini from the
	 * js dir and foo.zip from the zip dir.
	 */
	public void deleteFiles(String name, String path)
	{
		String zipPath = FileUtils.getJsZipDir() + name + ".zip";
		String filePath = FileUtils.getJsDir(true) + name + ".js";
		String filePathIni = FileUtils.getJsDir(true) + name + ".ini";
		
		FileUtils.deleteFile(filePath);
		FileUtils.deleteFile(zipPath);
		FileUtils.deleteFile(filePathIni);
	}
	
	
	public void showItemMenu(final Context context, final MapItem item, final JsViewHolder holder)
	{
		// The title is the name cut to 10 characters by ellipsize; the flags passed are whether
		// the item is off (state not 1) and whether it has a detail id other than -1.
		final MenuDialog dialogMenu = UtilsMenu.createMenu(context, StringUtils.ellipsize(item.name, 10), item.state != 1, item.detailId != -1L);
		dialogMenu.show();
		dialogMenu.setMenuDialogListener(new MenuDialog.MenuDialogListener() {
			@Override
			public void onMenuItemSelected(MenuItem menuItem)
			{
				UtilsMenu.MENU_JS_LIST menuType = (UtilsMenu.MENU_JS_LIST) menuItem.getTag();
				switch (menuType) {
				// Open and close mirror a checkbox toggle: the listener is detached around
				// setChecked so the row updates without firing it, then the state is saved once
				// here.
				case JS_OPEN: {
					item.state = 1;
					holder.checkSwitch.setOnCheckedChangeListener(null);
					holder.checkSwitch.setChecked(true);
					holder.checkSwitch.setOnCheckedChangeListener(checkChangeListener);
					ConfigStore.saveValue("js", item.name, ConfigStore.KEY_STATE, String.valueOf(item.state));
				}
				break;
				case JS_CLOSE: {
					item.state = 0;
					holder.checkSwitch.setOnCheckedChangeListener(null);
					holder.checkSwitch.setChecked(false);
					holder.checkSwitch.setOnCheckedChangeListener(checkChangeListener);
					ConfigStore.saveValue("js", item.name, ConfigStore.KEY_STATE, String.valueOf(item.state));
				}
				break;
				case JS_DETAIL: {
					// The context must be an Activity here, or the cast fails.
					ToastUtil.startResourceDetail((Activity) context, item.mapId, item.detailId);
				} break;
				case JS_DELETE: {
					// Removes every entry whose path equals this item's path, not only this one,
					// and deletes files for each by its own name; removing through the iterator
					// avoids a ConcurrentModificationException.
					Iterator<Object> it = mObjects.iterator();
					while (it.hasNext()) {
						MapItem fileItem = (MapItem) it.next();
						if (fileItem.path.equals(item.path)) {
							deleteFiles(fileItem.name, fileItem.path);
							it.remove();
						}
					}
					// Redraws so the removed rows disappear.
					notifyDataSetChanged();
				}
				break;
				default:
					break;
				}
				// The menu closes after every choice, including tags that no case handles.
				dialogMenu.dismiss();
			}
		});
	}
}
