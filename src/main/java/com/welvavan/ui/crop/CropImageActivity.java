/*
 * Lets the user crop an image file named in the launching intent and saves the crop as a JPEG,
 * scaled to the requested size, at a path the caller chose. onCreate reads the extras and sets up
 * the crop view. The header confirm button takes the cropped bitmap and runs CropSaveTask. The
 * task shows a loading dialog and disables the button, saves the file off the UI thread, then
 * finishes the activity with either RESULT_OK and the output path or RESULT_CANCELED.
 */
package com.welvavan.ui.crop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import com.welvavan.bbs.R;
import com.welvavan.framework.base.utils.UtilsImage;
import com.welvavan.ui.base.HTBaseActivity;
import com.welvavan.widget.cropimage.CropImageView;
import com.welvavan.widget.dialog.LoadingDialog;

import java.io.File;
import java.io.FileOutputStream;

public class CropImageActivity extends HTBaseActivity
{
	private LoadingDialog loadingDialog;
	private CropImageView cropView;

	private String sourcePath;
	private String outputPath;
	/**
	 * Defaults that onCreate replaces with the "outputX"/"outputY" extras, which themselves fall
	 * back to 600. They are also passed to setAspectRatio so a fixed-ratio crop box has the
	 * output's shape, e.g. 600x600 gives a square box.
	 */
	private int outputWidth = 600, outputHeight = 600;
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
		
		cropView = (CropImageView) findViewById(R.id.CropImageView);
		final Intent intent = getIntent();

		sourcePath = intent.getStringExtra("fromPath");
		outputPath = intent.getStringExtra("outputPath");
		outputWidth = intent.getIntExtra("outputX", 600);
		outputHeight = intent.getIntExtra("outputY", 600);
		fixedAspectRatio = intent.getBooleanExtra("fixedAspectRatio", true);
				
		cropView.setAspectRatio(outputWidth, outputHeight);
		cropView.setFixedAspectRatio(fixedAspectRatio);
		cropView.setImageFile(sourcePath);
		
		headerRightButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				final Bitmap bm = cropView.getCroppedImage();
				// The Bitmap[] is used directly as the varargs array, so the (Bitmap[]) cast in
				// doInBackground succeeds.
				new CropSaveTask().execute(new Bitmap[]{bm});
			}
		});
	}
	
	private class CropSaveTask extends AsyncTask
	{
		@Override
		protected Object doInBackground(Object... bm)
		{
			return saveImage((Bitmap[]) bm);
		}

		@Override
		protected void onPostExecute(Object result)
		{
			onSaveFinished((String) result);
		}

		@Override
		protected void onPreExecute()
		{
			loadingDialog.show();
			headerRightButton.setEnabled(false);
		}

		protected String saveImage(Bitmap... bms)
		{
			try
			{
				File f = new File(outputPath);
				// Any earlier file at the output path is removed first so the new JPEG replaces
				// it.
				if (f.exists())
					f.delete();
				
				Bitmap bm = UtilsImage.ScaleBitmap(bms[0], outputWidth, outputHeight);
				FileOutputStream out = new FileOutputStream(f);				
				boolean written;
				try
				{
					// Quality 85; the boolean result alone decides whether the output path or null
					// is returned.
					written = bm.compress(Bitmap.CompressFormat.JPEG, 85, out);
					out.flush();
				}
				finally
				{
					out.close();
				}
				bm.recycle();
				if (written)
					return outputPath;
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			// Reached when compression fails or any exception is thrown; onSaveFinished treats
			// null as cancel.
			return null;
		}

		protected void onSaveFinished(String result)
		{
			loadingDialog.cancel();
			headerRightButton.setEnabled(true);
			
			if (result == null)
			{
				setResult(RESULT_CANCELED);
				finish();
				return;
			}
			
			final Intent bintent = new Intent();
			bintent.putExtra("outputPath", outputPath);
			setResult(RESULT_OK, bintent);
			finish();
		}
	}
}
