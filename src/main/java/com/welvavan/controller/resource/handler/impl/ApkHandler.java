/*
 * Handles APK downloads. The constructor falls back to the configured download path when the task
 * gives no directory. On a finished download, the handler reads the file's signature when the task
 * asks for it and checks any offered MD5. Both results are captured before a Runnable is posted to
 * the UI handler. That Runnable starts installation when the task requests it and the file
 * matched, then announces the download with event 265, carrying the URL, path and signature.
 */
package com.welvavan.controller.resource.handler.impl;

import com.welvavan.controller.AppSettings;
import com.welvavan.controller.MessageCodes;
import com.welvavan.controller.resource.bean.ResTaskInfo;
import com.welvavan.framework.AppConfig;
import com.welvavan.framework.base.notification.EventNotifyCenter;
import com.welvavan.framework.base.utils.UtilsApkPackage;
import com.welvavan.framework.base.utils.UtilsFunction;
import com.welvavan.framework.base.utils.UtilsMD5;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class ApkHandler extends BaseResHandler
{
    private static final String SUFFIX_APK = "apk";

    public ApkHandler(ResTaskInfo info)
    {
        super(info);
        // This writes into the task info object itself, so the chosen directory is seen by
        // everything else holding the same info.
        if (UtilsFunction.empty(info.dir))
        {
            info.dir = AppSettings.getInstance().getDownloadPath();
        }
    }

    @Override
    public String getSuffix()
    {
        return SUFFIX_APK;
    }

    @Override
    public void onDownloadFinished(final String path)
    {
        // Stays null when needSignature is false, and the event then carries that null as its
        // signature argument.
        String sign = null;
        if (getInfo().needSignature)
            sign = UtilsApkPackage.getApkSignatureChar(AppConfig.getInstance().getAppContext(), path);

        // Copied into a final local so the anonymous Runnable can capture it.
        final String signatureValue = sign;
        // A package offered with an MD5 is installed only when the file has it.
        final boolean intact = UtilsFunction.empty(getInfo().md5)
                || getInfo().md5.equalsIgnoreCase(UtilsMD5.getFileMD5String(new File(path)));
        AppConfig.getInstance().getUiHandler().post(new Runnable()
        {
            @Override
            public void run()
            {
                // Install and the event both run on the UI handler. Install is started before
                // event 265 is sent; a file without its offered MD5 is not installed.
                if (getInfo().installAfterDownload && intact)
                {
                    UtilsApkPackage.runInstallApp(AppConfig.getInstance().getAppContext(), path);
                }
                // Sent whether or not installation ran, so listeners also hear about files that
                // were not installed.
                EventNotifyCenter.notifyEvent(MessageCodes.class, 265,
                        getInfo().url, path, signatureValue);
            }
        });
    }

    // 对apk文件前8块数据做异或处理，写到"_new.apk"文件并删除原文件
    private String scrambleApkHeader(String localPath) throws IOException
    {
        int indexPos = localPath.lastIndexOf("." + SUFFIX_APK);
        String retPath = null;
        if (indexPos != -1)
        {
            retPath = localPath.substring(0, indexPos) + "_new" + "." + SUFFIX_APK;
        }
        else
        {
            retPath = localPath + "." + SUFFIX_APK;
        }

        File srcfile = new File(localPath);
        if (srcfile.exists())
        {
            FileInputStream input = new FileInputStream(localPath);
            FileOutputStream output = new FileOutputStream(retPath);

            byte[] data = new byte[1024];
            byte[] mbyte = new byte[4];
            int disposedCount = 0;
            int total = 0;
            while ((total = input.read(data)) != -1)
            {
                if (disposedCount < 8)
                {
                    for (int i = 0; i < data.length; i += 4)
                    {
                        for (int j = 0; j < 4; j++)
                        {
                            mbyte[j] = data[i + j];
                        }
                        mbyte[0] = (byte)(mbyte[0] ^ 0x00);
                        mbyte[1] = (byte)(mbyte[1] ^ 0x00);
                        mbyte[2] = (byte)(mbyte[2] ^ 0xba);
                        mbyte[3] = (byte)(mbyte[3] ^ 0xfc);
                        for (int j = 0; j < 4; j++)
                        {
                            data[i+j] = mbyte[j];
                        }
                    }
                    ++disposedCount;
                }
                output.write(data, 0, total);
                output.flush();
            }
            input.close();
            output.close();
            srcfile.delete();
            File resFile = new File(retPath);
            retPath = resFile.getAbsolutePath();
            return retPath;
        }

        return localPath;
    }
}
