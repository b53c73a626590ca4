package com.welvavan.framework.base.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.welvavan.UiHelper;
import com.welvavan.module.picture.PictureUnit;
import com.welvavan.ui.picture.PictureChooserActivity;
import com.welvavan.widget.cropimage.CropImageActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * A picture from the camera or the app's picture chooser, cropped square: fromCamera or fromAlbums starts the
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

    /** One picture of the app's picture chooser. */
    public static void fromAlbums(Activity activity) {
        UiHelper.startPictureChooser(activity, REQUEST_ALBUMS, 1, null);
    }

    /** The cropped picture's path once the crop is done; null for other results. */
    public static String onPickResult(int resultCode, int requestCode, Intent data, Activity activity) {
        if (resultCode != Activity.RESULT_OK) {
            return null;
        }
        if (requestCode == REQUEST_CAMERA) {
            crop(activity, shotFile(activity).getPath());
        } else if (requestCode == REQUEST_ALBUMS && data != null) {
            ArrayList<PictureUnit> picked = data.getParcelableArrayListExtra(PictureChooserActivity.EXTRA_CURRENT_SELECTED);
            if (picked != null && !picked.isEmpty()) {
                crop(activity, picked.get(0).localPath);
            }
        } else if (requestCode == REQUEST_CROP && data != null) {
            return data.getStringExtra("outputPath");
        }
        return null;
    }

    private static void crop(Activity activity, String path) {
        activity.startActivityForResult(new Intent(activity, CropImageActivity.class)
                .putExtra("fromPath", path).putExtra("outputPath", cropFile(activity).getPath()), REQUEST_CROP);
    }
}
