/*
 * Imports a script after the base class's checks. It copies the file into the scripts directory,
 * records it in ConfigStore, notifies listeners and reports the install, then finishes with
 * RESULT_OK. If the copy fails, it shows an error and finishes with RESULT_CANCELED.
 */
package com.welvavan.ui.mctool;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.welvavan.data.js.JsItem;
import com.welvavan.mctool.R;
import com.welvavan.framework.base.notification.EventNotifyCenter;
import com.welvavan.module.MapApi;
import com.welvavan.module.ModuleEvent;
import com.welvavan.utils.ConfigStore;
import com.welvavan.utils.FileUtils;
import com.welvavan.utils.VersionUtils;

public class ImportScriptActivity extends ImportActivity
{
  /**
   * Resolved once when the class loads; the file name is appended to it directly, with no
   * separator added.
   */
  public static final String SCRIPTS_DIR = FileUtils.getScriptDir(true);

  @Override
  public void onCreate(Bundle icicle)
  {
	super.onCreate(icicle);
	questionView.setText(R.string.script_import_confirm);
  }

  @Override
  protected void onConfirm()
  {
	String newPath = SCRIPTS_DIR + this.mFile.getName();
	boolean ret = FileUtils.copyFile(this.mFile.getPath(), SCRIPTS_DIR + this.mFile.getName());
	if (ret) {
		Toast.makeText(this, R.string.script_imported, Toast.LENGTH_LONG).show();
		saveScriptRecord(this.mFile.getName(), newPath);
		setResult(Activity.RESULT_OK);
	} else {
		Toast.makeText(this, R.string.manage_patches_import_error, Toast.LENGTH_LONG).show();
		setResult(Activity.RESULT_CANCELED);
	}
	finish();
  }

	private void saveScriptRecord(String name, String path) {
		JsItem js = new JsItem();
		// The stored name is the lowercased file name with a trailing .js removed, so MyMod.JS
		// becomes mymod, while Tool.txt stays tool.txt.
		String temp = name.toLowerCase();
		if (temp.endsWith(".js")) {
			int index = temp.lastIndexOf(".js");
			temp = temp.substring(0, index);
		}
		js.name = temp;
		js.path = path;
		js.state = 1;
		js.ver = VersionUtils.getCurrentVersion();
		// 入库
		ConfigStore.saveJsItem(js);
		// the local JS list takes the plugin in, as after a download
		EventNotifyCenter.notifyEvent(ModuleEvent.class, 3330, false, path, null);
	  	// 上报安装量
		MapApi.getInstance().requestJsInputCount(FileUtils.getFileMD5(path), name);
	}
}
