package com.welvavan.widget.dialog;

import android.app.Activity;

/**
 * A message with a title and one or more buttons that only close it.
 */
public class MessageDialog extends ThreeButtonDialog {

    public MessageDialog(Activity context, ThreeButtonCallback callback) {
        super(context, callback);
        setButtons(null, null, null);
    }

    public void setContent(String title, String message) {
        setTitleAndMessage(title, message);
    }

    public void setConfirmText(String confirm) {
        setButtons(null, null, confirm);
    }

    /** Shows the three buttons whose text is not null (confirm always shows). */
    public void showDialog(String cancel, String other, String confirm) {
        setButtons(cancel, other, confirm);
        showDialog();
    }
}
