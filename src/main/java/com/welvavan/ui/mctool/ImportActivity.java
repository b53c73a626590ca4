/*
 * Base screen that asks the user to confirm importing the file given as the starting Intent's data
 * Uri. onCreate turns the Uri's path into a File and closes at once if the file is missing,
 * unreadable or inside the app's own data directory. Otherwise it shows the file name and presets
 * a cancelled result. OK calls the subclass's onConfirm, which imports the file and sets the final
 * result.
 */
package com.welvavan.ui.mctool;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welvavan.mctool.R;

import java.io.File;
import java.io.IOException;

public abstract class ImportActivity extends Activity implements View.OnClickListener
{
	public Button okButton;
	public Button cancelButton;
	public TextView appNameView;
	public TextView questionView;
	public File mFile = null;

	@Override
	public void onCreate(Bundle icicle)
	{
		super.onCreate(icicle);
		setContentView(R.layout.import_confirm);

		okButton = (Button)findViewById(R.id.ok_button);
		cancelButton = (Button)findViewById(R.id.cancel_button);
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		appNameView = (TextView)findViewById(R.id.app_name);
		questionView = (TextView)findViewById(R.id.install_confirm_question);
		
		Intent intent = getIntent();
		if (intent == null) {
			finish();
		} else {			
			mFile = uriToFile(getIntent().getData());

			if (mFile == null || !mFile.canRead() || isInAppDataDir(mFile)) {
				finish();
			} else {		
				appNameView.setText(mFile.getName());
				Log.d("TAG","HAHAHAHAHAHAHA ImportActivity file : "+mFile.getName()+"; path : "+mFile.getPath());
				setResult(Activity.RESULT_CANCELED);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.equals(cancelButton)) {
		    finish();
		} else if (v.equals(okButton)) {
		    // Both buttons are disabled first, so another tap cannot run onConfirm again or cancel
		    // part-way through.
		    okButton.setEnabled(false);
		    cancelButton.setEnabled(false);
		    onConfirm();
		}
	}

	private boolean isInAppDataDir(File file) {
		try {
			String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
			String path = file.getCanonicalPath();
			// Compares canonical paths, so links or ".." cannot hide a file inside the data
			// directory. The added separator stops a sibling such as /x/app2 from matching /x/app,
			// and a path that cannot be resolved counts as inside.
			return path.equals(dataDir) || path.startsWith(dataDir + File.separator);
		} catch (IOException e) {
			return true;
		}
	}

	public static File uriToFile(Uri uri) {
		if (uri != null) {
		    String filepath = uri.getPath();
		    if (filepath != null) {
			    return new File(filepath);
		    }
		}
		return null;
	}
	protected abstract void onConfirm();
}
