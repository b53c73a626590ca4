/*
 * Lets the user crop an image file and writes the result as a JPEG. Paths, output size and whether
 * the crop window's ratio is fixed come from the launching Intent. When the header's right button
 * is pressed, the cropped bitmap is taken on the UI thread, and CropTask scales, compresses and
 * writes it off the UI thread. The activity then finishes with RESULT_OK and the output path, or
 * with RESULT_CANCELED if saving failed.
 */
package com.welvavan.widget.cropimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import com.welvavan.bbs.R;
import com.welvavan.ui.base.HTBaseActivity;
import com.welvavan.utils.BitmapUtils;
import com.welvavan.widget.dialog.LoadingDialog;

import java.io.File;
import java.io.FileOutputStream;

public class CropImageActivity extends HTBaseActivity
{
    private CropImageView cropImageView;
    private LoadingDialog loadingDialog;

    private String fromPath;
    private String outputPath;
    /**
     * 600 by 600 is used whenever the outputX/outputY extras are missing.
     */
    private int outputWidth = 600;
    private int outputHeight = 600;
    private boolean fixedAspectRatio = true;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_cropimage);
        loadingDialog = new LoadingDialog(this);
        setTitle("图片裁剪");
        msgTipView.setVisibility(View.GONE);
        headerRightButton.setText("确定");
        headerRightButton.setVisibility(View.VISIBLE);
        cropImageView = (CropImageView) findViewById(R.id.CropImageView);

        Intent cropIntent = getIntent();
        fromPath = cropIntent.getStringExtra("fromPath");
        // If this extra is missing, outputPath is null, new File(null) throws inside
        // saveScaledBitmap, and the activity ends with RESULT_CANCELED.
        outputPath = cropIntent.getStringExtra("outputPath");
        outputWidth = cropIntent.getIntExtra("outputX", 600);
        outputHeight = cropIntent.getIntExtra("outputY", 600);
        fixedAspectRatio = cropIntent.getBooleanExtra("fixedAspectRatio", true);

        // The window takes the output's ratio; the fixedAspectRatio extra decides whether it must
        // keep it.
        cropImageView.setAspectRatio(outputWidth, outputHeight);
        cropImageView.setFixedAspectRatio(fixedAspectRatio);
        cropImageView.setImageFile(fromPath);
        headerRightButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                Bitmap bm = cropImageView.getCroppedImage();
                // Only the crop itself runs on the UI thread; scaling and file I/O run in
                // doInBackground.
                new CropImageActivity.CropTask().execute(bm);
            }
        });
    }

    private class CropTask extends AsyncTask<Bitmap, Void, String>
    {
        @Override
        protected void onPreExecute()
        {
            // The confirm button stays disabled until finishWithResult, so a second task cannot
            // start while one is writing the file.
            loadingDialog.show();
            headerRightButton.setEnabled(false);
        }

        protected String doInBackground(Bitmap... bitmaps)
        {
            return saveScaledBitmap(bitmaps);
        }

        protected String saveScaledBitmap(Bitmap... bitmaps)
        {
            try
            {
                File f = new File(outputPath);
                if (f.exists())
                {
                    f.delete();
                }

                // The cropped bitmap and the requested size go to BitmapUtils.ScaleBitmap; the
                // bitmap it returns is the one written and recycled below.
                Bitmap bm = BitmapUtils.ScaleBitmap(bitmaps[0], outputWidth, outputHeight);
                
                FileOutputStream out = new FileOutputStream(f);

                boolean written;
                try
                {
                    // JPEG at quality 85. compress reports false on failure, which leads to a null
                    // result; the finally block closes the stream even when compress throws.
                    written = bm.compress(Bitmap.CompressFormat.JPEG, 85, out);
                    out.flush();
                }
                finally
                {
                    out.close();
                }

                bm.recycle();
                if (written)
                {
                    return outputPath;
                }
            }
            catch (Exception e)
            {
                // Failures are printed, and the activity finishes with RESULT_CANCELED.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result)
        {
            finishWithResult(result);
        }

        /**
         * Runs on the UI thread via onPostExecute. A null result gives RESULT_CANCELED with no
         * data; otherwise RESULT_OK carries outputPath under the same key it was received with.
         */
        protected void finishWithResult(String result)
        {
            loadingDialog.cancel();
            headerRightButton.setEnabled(true);
            Intent bintent = new Intent();
            bintent.putExtra("outputPath", outputPath);

            if (result == null)
            {
                CropImageActivity.this.setResult(Activity.RESULT_CANCELED);
            }
            else
            {
                CropImageActivity.this.setResult(Activity.RESULT_OK, bintent);
            }
            CropImageActivity.this.finish();
        }
    }
}
