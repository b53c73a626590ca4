/*
 * Finds the links in a piece of text and lists them in a menu. Picking a link copies it to the
 * clipboard and then asks whether to open it. The chosen link is kept in mUrl so that the later
 * confirm callback can open it.
 */
package com.welvavan.utils;

import android.app.Activity;

import com.welvavan.UiHelper;
import com.welvavan.widget.dialog.MenuDialog;
import com.welvavan.widget.dialog.MenuItem;
import com.welvavan.widget.dialog.ThreeButtonDialog;

import java.util.ArrayList;

/**
 * 从文本中提取链接，弹出菜单复制并询问是否打开
 */
public class UrlMenuHelper {
    private Activity activity;
    private String text;

    public UrlMenuHelper(Activity context, String txt) {
        this.activity = context;
        this.text = txt;
    }

    public void showUrlMenu() {
        // Shows no menu for null or empty text, and none when no links are found.
        if (text == null || text.length() == 0) {
            return;
        }

        ArrayList<String> urls = StringUtils.extractUrls(text);
        if (urls.isEmpty()) {
            return;
        }

        final MenuDialog urlDialogMenu = UtilsMenu.createUrlMenu(activity, urls);
        urlDialogMenu.show();
        urlDialogMenu.setMenuDialogListener(new MenuDialog.MenuDialogListener() {
            @Override
            public void onMenuItemClick(MenuItem item) {
                // Saved to the field rather than a local because copyDialogListener reads it after
                // this listener returns.
                mUrl = (String) item.getTag();
                DeviceInfo.copyToClipboard(mUrl);
                urlDialogMenu.dismiss();
                // The copy above happens first, so an empty tag still reaches the clipboard but
                // gets no prompt.
                if (mUrl != null && mUrl.length() > 0) {
                    showOpenUrlConfirm(activity, mUrl);
                }
            }
        });
    }

    /**
     * 显示是否打开url对话框
     *
     * @param context activity
     * @param url     url
     */
    private void showOpenUrlConfirm(Activity context, String url) {
        ThreeButtonDialog dialog = new ThreeButtonDialog(context, copyDialogListener);
        dialog.setTitleAndMessage(null, "是否打开所复制的链接？");
        dialog.setButtons("取消", null, "确定");
    }

    ThreeButtonDialog.ThreeButtonCallback copyDialogListener = new ThreeButtonDialog.ThreeButtonCallback() {
        @Override
        public void onOtherClicked() {
        }

        @Override
        public void onConfirmClicked() {
            UiHelper.openUrl(activity, mUrl);
        }

        @Override
        public void onCancelClicked() {
            // The link was already copied before the prompt, so cancelling still reports a
            // successful copy.
            UiHelper.showToast(activity, "复制成功");
        }

        @Override
        public void onTipClicked() {
        }
    };

    /**
     * Null until a menu item is picked; later picks overwrite it.
     */
    private String mUrl;
}
