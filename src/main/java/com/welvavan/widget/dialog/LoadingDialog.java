package com.welvavan.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.welvavan.bbs.R;

/**
 * A small dialog with a spinner and a message, shown while something is being done.
 */
public class LoadingDialog extends Dialog {

    private final TextView messageView;

    public LoadingDialog(Context context) {
        super(context, R.style.theme_dialog_normal);
        setContentView(R.layout.layout_progress_dialog);
        setCanceledOnTouchOutside(false);
        messageView = (TextView) findViewById(R.id.tv_message);
        messageView.setText(R.string.loading);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }
}
