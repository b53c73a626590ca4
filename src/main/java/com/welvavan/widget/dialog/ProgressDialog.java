package com.welvavan.widget.dialog;

import android.content.Context;

/**
 * A download progress dialog: a title and a horizontal bar from 0 to 100.
 */
public class ProgressDialog extends android.app.ProgressDialog {

    public ProgressDialog(Context context) {
        super(context);
        setProgressStyle(STYLE_HORIZONTAL);
        setMax(100);
    }
}
