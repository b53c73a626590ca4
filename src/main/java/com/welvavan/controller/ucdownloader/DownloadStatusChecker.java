/*
 * Infers a download's state from the file system by checking for the finished file and a companion
 * temporary file named with an added suffix. It returns one of five integer codes.
 */
package com.welvavan.controller.ucdownloader;

import java.io.File;

public class DownloadStatusChecker
{
  public static final int STATUS_DOWNLOADING = 0;
  public static final int STATUS_STALLED = 1;
  public static final int STATUS_PARTIAL = 2;
  public static final int STATUS_COMPLETE = 3;
  public static final int STATUS_NOT_FOUND = 4;
  private static final String TEMP_SUFFIX = ".dltemp";
  private static final long STALE_THRESHOLD_MS = 5000L;

  /**
   * A file plus its temp file means still writing, or stalled once the temp file has gone 5
   * seconds or more without change. The file alone is complete, the temp file alone is partial,
   * and neither is not found.
   */
  public static int getDownloadStatus(String path, String fileName)
  {
    File regularFile = new File(path + File.separator + fileName);
    File tempFile = new File(path + File.separator + fileName + ".dltemp");
    boolean regularExists = regularFile.exists();
    boolean tempExists = tempFile.exists();

    if (regularExists)
    {
      if (!tempExists)
        return 3;

      if (isStale(tempFile))
        return 1;

      return 0;
    }

    if (tempExists)
    {
      return 2;
    }

    return 4;
  }

  // true when the file has not been modified for at least 5 seconds
  private static boolean isStale(File file)
  {
    long currentTime = System.currentTimeMillis();
    long lastModified = file.lastModified();

    return currentTime - lastModified >= 5000L;
  }
}
