/*
 * Builds and immediately shows a dialog that lists candidate share targets in a grid and passes
 * the tapped one back. The callback's query intent picks the source. A null intent scans installed
 * packages, keeping those that have a versionName and pass acceptPackage. A non-null intent
 * resolves matching activities and keeps those whose package passes acceptPackageName. Both paths
 * fill shareApps before show(); onCreate then sizes the window and wires the grid, the item
 * listener and the close button, which posts message 1 to an optional handler.
 */
package com.welvavan.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvavan.mctool.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog for app sharing(分享插件列表).
 */

@SuppressWarnings("deprecation")
public class ShareDialog extends Dialog {

	/**
	 * Used for row inflation and for the window service in onCreate.
	 */
	private Context mContext = null;
	private ShareCallback callback = null;
	/**
	 * Filled only in the constructors; adapter positions index straight into it.
	 */
	private List<ShareAppInfo> shareApps = null;

	/**
	 * Null with the two-argument constructor, so closing then posts nothing.
	 */
	private android.os.Handler handler = null;

	/**
	 * Interface of callback functions.
	 */
	public interface ShareCallback {
		/**
		 * Returning null switches loading to the installed-packages scan.
		 */
		public Intent createQueryIntent(Context context);

		public boolean acceptPackageName(String packageName);

		public boolean acceptPackage(PackageInfo pack);

		public void onAppSelected(ShareAppInfo app);

		public void onDismiss();

	}

	/**
	 * 关闭分享插件列表.
	 */
	View.OnClickListener closeBtnEven = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Dismisses first; only this close path posts to the handler, item selection does not.
			dismiss();
			if (handler != null)
				handler.sendMessage(handler.obtainMessage(1));
		}
	};

	/**
	 * 分享插件列表.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
			ShareAppInfo obj = (ShareAppInfo) adapter.getItem(pos);
			// The selected entry reaches the callback before the dialog is dismissed.
			callback.onAppSelected(obj);
			dismiss();
		}
	};

	private BaseAdapter adapter = new BaseAdapter() {
		@Override
		public long getItemId(int i) {
			// All rows share id 0, so clicks are resolved by position.
			return 0;
		}

		@Override
		public Object getItem(int i) {
			return shareApps.get(i);
		}

		@Override
		public int getCount() {
			return shareApps.size();
		}

		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {
			// New rows are inflated without a parent; recycled ones are reused as they are.
			if (convertView == null)
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_gridview_plugin, null);
			ShareAppInfo obj = (ShareAppInfo) getItem(pos);
			if (obj == null)
				convertView = null;
			else {
				ImageView imgView = (ImageView) convertView.findViewById(R.id.ChildPluginItemImage);
				imgView.setImageDrawable(obj.icon);
				TextView nameView = (TextView) convertView.findViewById(R.id.ChildPluginItemName);
				nameView.setText(obj.label);
				// The running marker in the shared item layout is always hidden for share entries.
				convertView.findViewById(R.id.ChildPluginItemRunning).setVisibility(View.GONE);
			}
			return convertView;
		}
	};

	/**
	 * 构造方法.
	 */
	public ShareDialog(Context context, ShareCallback callback) {
		super(context, R.style.theme_dialog_normal);
		mContext = context;
		this.callback = callback;
		this.shareApps = new ArrayList<ShareAppInfo>();

		// Exactly one of the two loaders runs, chosen by whether this intent is null.
		Intent intent = callback.createQueryIntent(context);
		if (intent == null) {
			loadInstalledApps(context);
		}
		if (intent != null) {
			loadActivityApps(context, intent);
		}
		// Showing here triggers onCreate, which binds the adapter to the already filled list.
		show();
	}

	/**
	 * Same loading and showing as above, plus the handler used by the close button.
	 */
	public ShareDialog(Context context, ShareCallback callback, Handler handler) {
		super(context, R.style.theme_dialog_normal);
		mContext = context;
		this.callback = callback;
		this.handler = handler;
		this.shareApps = new ArrayList<ShareAppInfo>();

		Intent intent = callback.createQueryIntent(context);
		if (intent == null) {
			loadInstalledApps(context);
		}
		if (intent != null) {
			loadActivityApps(context, intent);
		}
		show();
	}

	private void loadActivityApps(Context context, Intent intent) {
		PackageManager manager = context.getPackageManager();
		List<ResolveInfo> apps = manager.queryIntentActivities(intent, 0);
		for (ResolveInfo info : apps) {
			// Filtering is per package, so several matching activities from one package each
			// become an entry.
			if (callback.acceptPackageName(info.activityInfo.packageName))
			{
				ShareAppInfo appInfo = new ShareAppInfo();
				appInfo.className = info.activityInfo.name;
				appInfo.packageName = info.activityInfo.packageName;
				appInfo.icon = info.loadIcon(manager);
				// Labels are resolved once here and stored as strings, not looked up per bind.
				appInfo.label = info.loadLabel(manager).toString();
				shareApps.add(appInfo);
			}
		}
	}

	private void loadInstalledApps(Context context) {
		PackageManager packMgr = context.getPackageManager();
		List<PackageInfo> packs = packMgr.getInstalledPackages(0);
		for (PackageInfo info : packs) {
			// A missing versionName rejects the package before acceptPackage is called.
			if (info.versionName != null && callback.acceptPackage(info)) {
				ShareAppInfo appInfo = new ShareAppInfo();
				// This is the application's class name, which is null when the package declares
				// none.
				appInfo.className = info.applicationInfo.className;
				appInfo.packageName = info.packageName;
				appInfo.icon = info.applicationInfo.loadIcon(packMgr);
				appInfo.label = info.applicationInfo.loadLabel(packMgr).toString();
				shareApps.add(appInfo);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.floor_dialog_share);

		WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		Display display = windowManager.getDefaultDisplay();
		// The window is 80% of display width and 60% of height; a 720x1280 display gives 576x768.
		lp.width = display.getWidth() * 8 / 10;
		lp.height = display.getHeight() * 6 / 10;
		getWindow().setAttributes(lp);

		findViewById(R.id.DlgAppShareCloseButton).setOnClickListener(closeBtnEven);

		GridView gridView = (GridView) findViewById(R.id.DlgAppShareGridView);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(itemClickListener);
	}

	/**
	 * One share target as shown in the grid and handed to onAppSelected.
	 */
	public static class ShareAppInfo {
		public Drawable icon = null;
		public String packageName = null;
		public String className = null;
		public String label = null;
	}

}
