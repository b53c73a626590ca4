/*
 * Android broadcast receiver that turns download status broadcasts into calls on a listener.
 * onReceive pulls the URL, file path and status code from the intent extras and hands them to
 * processStatusData. That method logs them, drops reports with no path and dispatches on the code
 * using the constants DownloadStatusChecker returns.
 */
package com.welvavan.controller.ucdownloader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.welvavan.framework.base.log.HLog;

public class DownloadStatusReceiver extends BroadcastReceiver
{
  public static final String ACTION_DOWNLOAD_LISTENER = "com.ucmobile.download.listener";
  private DownloadListener2 listener;

  public DownloadStatusReceiver(DownloadListener2 listener)
  {
    this.listener = listener;
  }

  @Override
  public void onReceive(Context context, Intent intent)
  {
    if (intent != null)
    {
      Bundle bundle = intent.getExtras();
      if (bundle != null)
      {
        String url = bundle.getString("d_origin_url");
        String file = bundle.getString("d_filepath");
        // Bundle.getInt yields 0 when the key is absent, so a broadcast without a status is
        // dispatched as downloading.
        int status = bundle.getInt("d_status");

        processStatusData(url, file, status);
      }
    }
  }

  private void processStatusData(final String url, final String path, final int status)
  {
    HLog.info("MCUC", "processStatusData Path (%s), status (%d) url(%s)", path, status, url);

    if (TextUtils.isEmpty(path))
      return;

    if (listener == null)
      return;

    switch (status)
    {
    case DownloadStatusChecker.STATUS_DOWNLOADING:
      listener.onDownloading(url, path, status);
      break;
    case DownloadStatusChecker.STATUS_STALLED:
      listener.onStalled(url, path, status);
      break;
    case DownloadStatusChecker.STATUS_PARTIAL:
      listener.onPartial(url, path, status);
      break;
    case DownloadStatusChecker.STATUS_COMPLETE:
      listener.onCompleted(url, path, status);
      break;
    case DownloadStatusChecker.STATUS_NOT_FOUND:
      listener.onNotFound(url, path, status);
      break;
    // Codes outside 0 to 4 are ignored without calling the listener.
    default:
    }
  }
}
