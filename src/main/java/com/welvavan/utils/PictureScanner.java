/*
 * Queries the media store's external images for each image's id and file path, newest first by
 * DATE_ADDED, and turns each row into a PictureUnit in that order.
 */
package com.welvavan.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.welvavan.module.picture.PictureUnit;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures of the device's media store, newest first.
 */
public class PictureScanner {

    public static List<PictureUnit> scanPictures(Context context) {
        List<PictureUnit> units = new ArrayList<PictureUnit>();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor from the resolver yields an empty list instead of an exception.
        if (cursor == null) {
            return units;
        }
        try {
            // Both indices are found once before the loop; each column is in the projection asked
            // for above.
            int id = cursor.getColumnIndex(MediaStore.Images.Media._ID);
            int data = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            while (cursor.moveToNext()) {
                PictureUnit unit = new PictureUnit();
                unit.id = cursor.getLong(id);
                unit.localPath = cursor.getString(data);
                units.add(unit);
            }
        } finally {
            // The cursor is closed even if reading a row throws.
            cursor.close();
        }
        return units;
    }
}
