package com.welvavan.widget.dialog;

import android.app.Activity;
import android.content.Context;

/**
 * A tip with a title, a message and one button that closes it.
 */
public class TipDialog extends ThreeButtonDialog {

    public TipDialog(Context context, ThreeButtonCallback callback) {
        super((Activity) context, callback);
        setButtons(null, null, null);
    }

    public void setPositiveText(String text) {
        setButtons(null, null, text);
    }
}
