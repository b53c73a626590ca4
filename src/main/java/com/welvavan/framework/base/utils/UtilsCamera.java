package com.welvavan.framework.base.utils;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.welvavan.widget.cropimage.CropImageActivity;

import java.io.File;

/**
 * A picture from the camera or the albums, cropped square: fromCamera or fromAlbums starts the
 * pick, and the activity hands each result to onPickResult, which starts the crop and, once it is
 * done, gives the cropped picture's path.
 */
public class UtilsCamera {

    public static final int REQUEST_CAMERA = 0x301;
    public static final int REQUEST_ALBUMS = 0x302;
    public static final int REQUEST_CROP = 0x303;

    private static File shotFile(Activity activity) {
        return new File(activity.getExternalCacheDir(), "shot.jpg");
    }

    private static File cropFile(Activity activity) {
        return new File(activity.getExternalCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
    }

    public static void fromCamera(Activity activity) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(shotFile(activity)));
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    public static void fromAlbums(Activity activity) {
        activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_ALBUMS);
    }

    /** The cropped picture's path once the crop is done; null for other results. */
    public static String onPickResult(int resultCode, int requestCode, Intent data, Activity activity) {
        if (resultCode != Activity.RESULT_OK) {
            return null;
        }
        if (requestCode == REQUEST_CAMERA) {
            crop(activity, shotFile(activity).getPath());
        } else if (requestCode == REQUEST_ALBUMS && data != null && data.getData() != null) {
            crop(activity, pathOf(activity, data.getData()));
        } else if (requestCode == REQUEST_CROP && data != null) {
            return data.getStringExtra("outputPath");
        }
        return null;
    }

    private static void crop(Activity activity, String path) {
        activity.startActivityForResult(new Intent(activity, CropImageActivity.class)
                .putExtra("fromPath", path).putExtra("outputPath", cropFile(activity).getPath()), REQUEST_CROP);
    }

    private static String pathOf(Activity activity, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = activity.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
