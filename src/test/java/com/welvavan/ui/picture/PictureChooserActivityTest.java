/*
 * Runs the picture chooser and the crop screen under Robolectric. Picture files are written by
 * picture, and DeviceMedia is registered under the media store authority to list them. DeviceMedia
 * answers every query with one row per path in its static pictures array, so a test sets that
 * array before registering the provider. The chooser test clicks one grid cell and reads the
 * parcelled selection from the result intent. The crop test drags the crop window's corner, checks
 * that the window stays square, then saves and decodes the output file to check its size.
 */
package com.welvavan.ui.picture;

import static com.welvavan.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.widget.GridView;

import com.welvavan.HTApplication;
import com.welvavan.Screens;
import com.welvavan.bbs.R;
import com.welvavan.module.picture.PictureUnit;
import com.welvavan.widget.cropimage.CropImageActivity;
import com.welvavan.widget.cropimage.CropImageView;
import com.welvavan.widget.cropimage.cropwindow.edge.Edge;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** Pictures of the device picked in the chooser, and a picture cropped to its square. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HTApplication.class)
public class PictureChooserActivityTest {

    @After
    public void tearDown() {
        // No backend is started in this class; only the screens opened through Screens are closed.
        Screens.closeAll();
    }

    @Test
    public void picturesOfTheDeviceArePicked() throws Exception {
        File camera = picture("DCIM/Camera/a.png", 80, 60);
        File saved = picture("Pictures/b.png", 40, 40);
        // Ids follow the array index, so the camera picture gets _ID 1 and the saved one _ID 2.
        DeviceMedia.pictures = new String[]{camera.getPath(), saved.getPath()};
        // Registered after the paths are set; DeviceMedia reads the static array on each query.
        Robolectric.setupContentProvider(DeviceMedia.class, MediaStore.AUTHORITY);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PictureChooserActivity.class)
                .putExtra(PictureChooserActivity.EXTRA_MAX_COUNT, 9);
        PictureChooserActivity chooser = Screens.open(PictureChooserActivity.class, intent);
        GridView grid = (GridView) chooser.findViewById(R.id.grid);
        // The grid holds three items for two provider rows, one more than there are pictures.
        await(() -> grid.getAdapter().getCount() == 3);
        // Position 2 selects the saved picture, as the result checked below shows; no view is
        // passed with the click.
        grid.performItemClick(null, 2, 0);
        chooser.findViewById(R.id.btn_done).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        ArrayList<PictureUnit> picked = shadowOf(chooser).getResultIntent()
                .getParcelableArrayListExtra(PictureChooserActivity.EXTRA_CURRENT_SELECTED);
        assertEquals(1, picked.size());
        assertEquals(saved.getPath(), picked.get(0).localPath);
    }

    @Test
    public void pictureIsCroppedToItsSquare() throws Exception {
        // 200 by 100, so width and height differ and keeping the window square is a real
        // constraint.
        File wide = picture("DCIM/Camera/wide.png", 200, 100);
        File out = new File(wide.getParentFile(), "cropped.jpg");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropImageActivity.class)
                .putExtra("fromPath", wide.getPath()).putExtra("outputPath", out.getPath())
                .putExtra("outputX", 60).putExtra("outputY", 60);
        CropImageActivity crop = Screens.open(CropImageActivity.class, intent);
        // a corner dragged past the picture's side keeps the window square and on the picture
        CropImageView view = (CropImageView) crop.findViewById(R.id.CropImageView);
        // The drag starts on the crop window's bottom-right corner, read from the Edge values
        // after the screen has opened.
        float x = Edge.RIGHT.getCoordinate(), y = Edge.BOTTOM.getCoordinate();
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // Moves 60 pixels right only, past the picture's side; the window must stay square and on
        // the picture.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x + 60, y, 0));
        Bitmap window = view.getCroppedImage();
        assertEquals(window.getWidth(), window.getHeight());
        crop.findViewById(R.id.sys_header_right).performClick();
        // The result intent and the output file are read only once the screen is finishing.
        await(crop::isFinishing);

        assertEquals(out.getPath(), shadowOf(crop).getResultIntent().getStringExtra("outputPath"));
        Bitmap result = BitmapFactory.decodeFile(out.getPath());
        // The saved file has the requested 60 by 60 size, whatever size the window had.
        assertEquals(60, result.getWidth());
        assertEquals(60, result.getHeight());
    }

    /** The device's media store: the pictures of the test, newest first. */
    public static class DeviceMedia extends ContentProvider {
        /**
         * Static, so a test sets it before Robolectric creates the provider and query reads it
         * from there.
         */
        public static String[] pictures = new String[0];

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Only _ID and DATA are returned, and projection, selection and sort order are
            // ignored, so rows come in array order.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA});
            for (int i = 0; i < pictures.length; i++) {
                // Ids start at 1, so no row has id 0.
                cursor.addRow(new Object[]{i + 1L, pictures[i]});
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded, so registration succeeds.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            // The provider only answers queries; type, insert, delete and update return null or 0.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** A picture file of the given size under the app's external files. */
    public static File picture(String path, int width, int height) throws Exception {
        // The path is relative to the app's external files dir, and any missing parent folders are
        // created.
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), path);
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // One solid colour, so any cropped or scaled copy still shows it at its centre; the avatar
        // test checks red 30 and blue 229.
        bitmap.eraseColor(Color.rgb(30, 136, 229));
        try (FileOutputStream stream = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect and the colour stays exact.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        return file;
    }
}
