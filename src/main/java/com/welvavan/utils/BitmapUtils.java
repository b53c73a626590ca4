package com.welvavan.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtils {

    /** The picture in a local file, or null when it is missing or no picture. */
    public static Bitmap getLocalBitMap(String path) {
        return BitmapFactory.decodeFile(path);
    }
}
