package hlx.ui.localresmgr.fragment;

import android.app.Activity;
import android.content.Intent;

import com.welvavan.UiHelper;
import com.welvavan.framework.base.notification.EventNotifyCenter;
import com.welvavan.mctool.R;
import com.welvavan.module.ModuleEvent;
import com.welvavan.ui.mctool.FileSelectActivity;
import com.welvavan.utils.FileUtils;

import java.io.File;

/**
 * A tab whose import picks a file (FileSelectActivity by its ResType), copies it into the tab's
 * folder and tells the local resource cache, as a download does.
 */
public abstract class LocResImportFragment extends LocResTabFragment {

    private static final int REQUEST_IMPORT = 1;

    /** The ResType of FileSelectActivity. */
    protected abstract int getFileType();

    protected abstract String getImportDir();

    /** The ModuleEvent message of an imported file. */
    protected abstract int getImportMessage();

    @Override
    protected int[] getBottomButtons() {
        return new int[]{R.id.tvLocalResMgrImport};
    }

    @Override
    protected void onBottomClick(int id) {
        if (id == R.id.tvLocalResMgrImport) {
            startActivityForResult(new Intent(mActivity, FileSelectActivity.class).putExtra("ResType", getFileType()),
                    REQUEST_IMPORT);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_IMPORT || resultCode != Activity.RESULT_OK) {
            return;
        }
        File from = new File(data.getStringExtra("filepath"));
        String to = getImportDir() + from.getName();
        if (!FileUtils.isExist(to) && FileUtils.copyFile(from.getPath(), to)) {
            EventNotifyCenter.notifyEvent(ModuleEvent.class, getImportMessage(), false, to, null);
            reloadList();
        } else {
            UiHelper.showToast(mActivity, getString(R.string.manage_patches_import_error));
        }
    }
}
