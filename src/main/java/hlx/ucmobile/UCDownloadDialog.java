package hlx.ucmobile;

import com.welvavan.DownloadDialog;

/**
 * The app download dialog when the UC browser is there: the APK is handed to the UC browser.
 */
public class UCDownloadDialog extends DownloadDialog {

    private static UCDownloadDialog instance;

    public static synchronized UCDownloadDialog getInstance() {
        if (instance == null) {
            instance = new UCDownloadDialog();
        }
        return instance;
    }

    @Override
    protected void download() {
        UtilsUcMobile.downloadApk(url);
    }
}
