package com.welvavan.framework.base.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.welvavan.framework.AppConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class UtilsBitmap {

    /**
     * The picture at src as a JPEG of at most maxWidth x maxHeight pixels (sampled down by
     * powers of two) and, lowering the quality step by step, at most maxBytes where it can be.
     * It is written to dst, or to a new file in the cache folder when dst is null. Returns its
     * path, or null when src is no picture or the file can not be written.
     */
    public static String compressFileBitmapToDisk(String src, String dst, int maxWidth, int maxHeight, long maxBytes) {
        if (!UtilsFile.isExist(src)) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(src, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (bounds.outWidth / options.inSampleSize > maxWidth || bounds.outHeight / options.inSampleSize > maxHeight) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(src, options);
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        while (bytes.size() > maxBytes && quality > 10) {
            quality -= 10;
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        }
        bitmap.recycle();
        try {
            File out = dst != null ? new File(dst)
                    : File.createTempFile("upload_", ".jpg", AppConfig.getInstance().getAppContext().getCacheDir());
            OutputStream os = new FileOutputStream(out);
            try {
                bytes.writeTo(os);
            } finally {
                os.close();
            }
            return out.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }
}
