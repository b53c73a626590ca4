/*
 * Callback set for download status reports, with one method per status code; each receives the
 * download's URL, file path and raw status code.
 */
package com.welvavan.controller.ucdownloader;

public abstract interface DownloadListener2
{
  public abstract void onDownloading(String url, String path, int status);

  public abstract void onStalled(String url, String path, int status);

  public abstract void onCompleted(String url, String path, int status);

  public abstract void onNotFound(String url, String path, int status);

  public abstract void onPartial(String url, String path, int status);
}
