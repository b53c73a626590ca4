package com.welvavan.widget.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

/**
 * A question with a title, a message and up to three buttons (cancel, neutral, confirm), shown as
 * soon as it is made. Callers implement the listener methods that their buttons use; the others
 * do nothing. With setButtonTexts the right-hand button is a "restart" button (onRestart).
 */
public class ConfirmDialog extends ThreeButtonDialog {

    public interface ConfirmDialogListener {
        default void onConfirm() {
        }

        default void onCancel() {
        }

        default void onNeutral() {
        }

        default void onRestart() {
        }

        default void onShow() {
        }

        default void onDismiss() {
        }
    }

    private boolean restartButton;

    public ConfirmDialog(Activity context, ConfirmDialogListener listener) {
        this(context, listener, new Callback());
    }

    private ConfirmDialog(Activity context, final ConfirmDialogListener listener, Callback callback) {
        super(context, callback);
        callback.dialog = this;
        callback.listener = listener;
        if (listener != null) {
            listener.onShow();
            setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    listener.onDismiss();
                }
            });
        }
    }

    private static class Callback implements ThreeButtonCallback {
        ConfirmDialog dialog;
        ConfirmDialogListener listener;

        @Override
        public void onTipClicked() {
        }

        @Override
        public void onCancelClicked() {
            if (listener != null) {
                listener.onCancel();
            }
        }

        @Override
        public void onOtherClicked() {
            if (listener != null) {
                listener.onNeutral();
            }
        }

        @Override
        public void onConfirmClicked() {
            if (listener == null) {
                return;
            }
            if (dialog.restartButton) {
                listener.onRestart();
            } else {
                listener.onConfirm();
            }
        }
    }

    public void setContent(String title, String message) {
        setTitleAndMessage(title, message);
    }

    public void setButtons(String cancel, String confirm) {
        restartButton = false;
        setButtons(cancel, null, confirm);
    }

    /** The right-hand button restarts; a null text hides it. */
    public void setButtonTexts(String cancel, String restart) {
        restartButton = true;
        setButtons(cancel, null, restart);
        View confirm = findViewById(com.welvavan.bbs.R.id.tv_confirm);
        if (confirm != null) {
            confirm.setVisibility(restart == null ? View.GONE : View.VISIBLE);
        }
    }
}
