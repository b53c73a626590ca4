/*
 * Contract between a map download screen and whatever implements it. It covers sort, filter and
 * tab changes, install and download status checks for a Context, dialogs and detail or category
 * screens, item updates by position, and starting or cancelling a download of a MapItem for a
 * Constants.DownFileType. It also covers the download count and Activity resume and pause. Because
 * it extends ActivityActionHandler, implementations must also handle onActivityAction.
 */
package com.welvavan;

import android.app.Activity;
import android.content.Context;

import com.welvavan.data.map.MapCatalog;
import com.welvavan.data.map.MapItem;
import com.welvavan.widget.Constants;

public interface MapDownloadCallback extends ActivityActionHandler {
  void onSortChanged(int sortType);

  void onFilterChanged(int filterType);

  void onTabSelected(int tabIndex);

  boolean isMapInstalled(Context context);

  boolean isMapDownloading(Context context);

  void showDialog(Activity activity, int type, int position);

  void openMapDetail(Activity activity, MapItem mapItem, int position);

  void openMapCategory(Activity activity, MapCatalog.MapInfo mapInfo, String title);

  void updateMapItem(MapItem mapItem, int position);

  void addMapFile(String name, String path, String url, int type, String extra, int flag);

  boolean startDownload(Context context, MapItem mapItem, Constants.DownFileType
          downFileType);

  void cancelDownload(Context context, MapItem mapItem, Constants.DownFileType downFileType);

  boolean isSupported();

  int getDownloadCount();

  void onResume(Activity activity);

  void onPause(Activity activity);
}
