/*
 * Builds and immediately shows a dialog that lists apps in a grid and reports which one the user
 * taps. The constructor asks the callback for a query intent. A null intent lists installed
 * packages that the callback accepts; otherwise it lists the activities matching the intent whose
 * package name the callback accepts. Both loaders fill appInfos before show(), and onCreate then
 * attaches the anonymous adapter that reads that list by position. A tap hands the item to the
 * callback and dismisses the dialog; the close button dismisses it and, when a handler was
 * supplied, posts message 1 to it.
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

import com.welvavan.bbs.R;
import java.util.ArrayList;
import java.util.List;

public class AppInfoDialog extends Dialog
{
	/**
	 * Used to inflate grid rows and, in onCreate, to reach the window service for sizing.
	 */
	private Context mContext = null;
	private AppInfoCallback callback = null;
	/**
	 * Filled only during construction; the adapter indexes into it directly, so positions in the
	 * grid match positions in this list.
	 */
	private List<AppInfo> appInfos = null;
	/**
	 * Stays null with the two-argument constructor, in which case closing posts nothing.
	 */
	private android.os.Handler handler = null;

	/**
	 * One grid entry; className holds the activity name on the intent path, or the application's
	 * className on the installed-packages path, where it can be null.
	 */
	public static class AppInfo
	{
		public Drawable icon = null;
		public String packageName = null;
		public String className = null;
		public String label = null;
	}

	/**
	 * createQueryIntent selects the loading mode; acceptPackageName filters only the intent path
	 * and acceptPackage only the installed-packages path.
	 */
	public interface AppInfoCallback
	{
		public Intent createQueryIntent(Context context);

		public boolean acceptPackageName(String packageName);

		public boolean acceptPackage(PackageInfo pack);

		public void onAppSelected(AppInfo app);

		public void onDismiss();
	}

	/**
	 * Only the close button posts message 1; selecting an item dismisses without notifying the
	 * handler.
	 */
	View.OnClickListener closeListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			dismiss();
			if (handler != null)
				handler.sendMessage(handler.obtainMessage(1));
		}
	};

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int pos, long id)
		{
			AppInfo obj = (AppInfo) adapter.getItem(pos);
			// The callback runs before dismiss(), so it sees the dialog still showing.
			callback.onAppSelected(obj);
			dismiss();
		}
	};

	private BaseAdapter adapter = new BaseAdapter()
	{
		@Override
		public long getItemId(int i)
		{
			// Every row reports id 0; selection relies on the position instead.
			return 0;
		}

		@Override
		public Object getItem(int i)
		{
			return appInfos.get(i);
		}

		@Override
		public int getCount()
		{
			return appInfos.size();
		}

		@Override
		public View getView(int pos, View convertView, ViewGroup parent)
		{
			if (convertView == null)
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_gridview_plugin, null);
			AppInfo obj = (AppInfo) getItem(pos);
			if (obj == null)
				convertView = null;
			else
			{
				ImageView imgView = (ImageView) convertView.findViewById(R.id.ChildPluginItemImage);
				imgView.setImageDrawable(obj.icon);
				TextView nameView = (TextView) convertView.findViewById(R.id.ChildPluginItemName);
				nameView.setText(obj.label);
				// The shared plugin-item layout has a running marker that this list always hides.
				convertView.findViewById(R.id.ChildPluginItemRunning).setVisibility(View.GONE);
			}
			return convertView;
		}
	};

	/**
	 * Loading runs synchronously on the calling thread, so a long package list delays the dialog
	 * appearing.
	 */
	public AppInfoDialog(Context context, AppInfoCallback callback)
	{
		super(context, R.style.theme_dialog_normal);
		mContext = context;
		this.callback = callback;
		this.appInfos = new ArrayList<AppInfo>();

		// Exactly one loader runs: null selects installed packages, anything else the activity
		// query.
		Intent intent = callback.createQueryIntent(context);
		if (intent == null)
			loadInstalledApps(context);

		if (intent != null)
			loadActivityApps(context, intent);

		// show() triggers onCreate, which binds the adapter to the list already filled above.
		show();
	}

	/**
	 * Like the other constructor, but it also keeps a handler that is told when the close button
	 * is used.
	 */
	public AppInfoDialog(Context context, AppInfoCallback callback, Handler handler)
	{
		super(context, R.style.theme_dialog_normal);
		mContext = context;
		this.callback = callback;
		this.handler = handler;
		this.appInfos = new ArrayList<AppInfo>();

		Intent intent = callback.createQueryIntent(context);
		if (intent == null)
			loadInstalledApps(context);

		if (intent != null)
			loadActivityApps(context, intent);

		show();
	}
	
	private void loadActivityApps(Context context, Intent intent)
	{
		PackageManager manager = context.getPackageManager();
		List<ResolveInfo> apps = manager.queryIntentActivities(intent, 0);
		for (ResolveInfo info : apps)
		{
			// The filter is by package, so a package with several matching activities can add
			// several entries.
			if (callback.acceptPackageName(info.activityInfo.packageName))
			{
				AppInfo appInfo = new AppInfo();
				appInfo.className = info.activityInfo.name;
				appInfo.packageName = info.activityInfo.packageName;
				appInfo.icon = info.loadIcon(manager);
				appInfo.label = info.loadLabel(manager).toString();
				appInfos.add(appInfo);
			}
		}
	} 

	private void loadInstalledApps(Context context)
	{
		PackageManager packMgr = context.getPackageManager();
		List<PackageInfo> packs = packMgr.getInstalledPackages(0);
		for (PackageInfo info : packs)
			if (info.versionName != null && callback.acceptPackage(info))
			{
				AppInfo appInfo = new AppInfo();
				appInfo.className = info.applicationInfo.className;
				appInfo.packageName = info.packageName;
				appInfo.icon = info.applicationInfo.loadIcon(packMgr);
				appInfo.label = info.applicationInfo.loadLabel(packMgr).toString();
				appInfos.add(appInfo);
			}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_appinfo);

		WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		Display display = windowManager.getDefaultDisplay();
		// The window takes 80% of the display width and 60% of its height in integer math; a
		// 1080x1920 display gives 864x1152.
		lp.width = display.getWidth() * 8 / 10;
		lp.height = display.getHeight() * 6 / 10;
		getWindow().setAttributes(lp);

		findViewById(R.id.DlgAppinfoCloseButton).setOnClickListener(closeListener);

		GridView gridView = (GridView) findViewById(R.id.DlgAppinfoGridView);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(itemClickListener);
	}
}
