/*
 * Keeps one AlertDialog per manager and swaps it for each request. Every show method goes through
 * showLayout, which dismisses the current dialog and builds a new one from the shared builder.
 * showLayout shows that dialog before setting its window's layout, and the method then fills the
 * title, message or content and buttons. The two flags are per-manager defaults: cancelOnBackKey
 * gives the cancelable value to the short overloads, and cancelOnOutside can further stop a
 * cancelable dialog from closing on an outside touch.
 */
package com.welvavan.framework.base.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welvavan.framework.R;

/**
 * Shows one dialog at a time for a screen: ok/cancel questions, a dialog around a view of the
 * caller's, and a progress dialog. A new dialog replaces the one showing.
 */
public class DialogManager {

    public interface OkCancelDialogListener {
        void onOk();

        void onCancel();
    }

    /** Text colours of an ok/cancel dialog; 0 keeps the layout's colour. */
    public static class StyleHolder {
        public int colorButton;
        public int colorUnMarkedButton;
        public int colorMessage;
    }

    protected Context mContext;
    protected AlertDialog.Builder mBuilder;
    /**
     * Created in the constructor so that dismissDialog has an object to check even before anything
     * is shown.
     */
    protected AlertDialog mDialog;
    /**
     * The whole cancelable value used by showOkCancelDialog(msg, ok, cancel, listener) and
     * showProgressDialog(context, msg), not only the back key. False also rules out outside
     * touches for those dialogs.
     */
    private boolean cancelOnBackKey = true;
    /**
     * Only narrows. An outside touch cancels when the dialog is cancelable and this is true.
     * Example: cancelable true and setCanceledOnClickOutside(false) lets the back key cancel but
     * not a tap outside.
     */
    private boolean cancelOnOutside = true;

    public DialogManager(Context context) {
        mContext = context;
        mBuilder = new AlertDialog.Builder(context);
        mDialog = mBuilder.create();
    }

    public void setCanceledOnClickBackKey(boolean cancel) {
        cancelOnBackKey = cancel;
    }

    public void setCanceledOnClickOutside(boolean cancel) {
        cancelOnOutside = cancel;
    }

    public void dismissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /** Replaces the dialog showing with a new one holding the given layout. */
    private Window showLayout(int layoutId, boolean cancelable) {
        dismissDialog();
        mDialog = mBuilder.create();
        mDialog.setCancelable(cancelable);
        // Every caller overrides this at once with the cancelOnOutside check.
        mDialog.setCanceledOnTouchOutside(cancelable);
        // The layout is set only after show, because an AlertDialog installs its own content when
        // first shown and would replace a layout set earlier.
        mDialog.show();
        Window window = mDialog.getWindow();
        window.setContentView(layoutId);
        return window;
    }

    public void showOkCancelDialog(String msg, String ok, String cancel, OkCancelDialogListener listener) {
        // No title (the title row is hidden) and no style.
        showOkCancelDialog(null, msg, ok, cancel, cancelOnBackKey, listener, null);
    }

    public void showOkCancelDialog(String title, String msg, String ok, String cancel, boolean cancelable,
            OkCancelDialogListener listener) {
        showOkCancelDialog(title, msg, ok, cancel, cancelable, listener, null);
    }

    public void showOkCancelDialog(String title, String msg, String ok, String cancel, boolean cancelable,
            OkCancelDialogListener listener, StyleHolder style) {
        Window window = showLayout(R.layout.layout_ok_cancel_dialog, cancelable);
        mDialog.setCanceledOnTouchOutside(cancelable && cancelOnOutside);
        setTitle(window, title, 0);
        TextView message = (TextView) window.findViewById(R.id.message);
        message.setText(msg);
        // Both buttons share one listener; the flag decides whether a click becomes onOk or
        // onCancel.
        TextView okView = bindButton(window, R.id.btn_ok, ok, listener, true);
        TextView cancelView = bindButton(window, R.id.btn_cancel, cancel, listener, false);
        // A null style keeps every layout colour; inside a style, any field left at 0 keeps that
        // one colour.
        if (style != null) {
            setColor(okView, style.colorButton);
            setColor(cancelView, style.colorUnMarkedButton);
            setColor(message, style.colorMessage);
        }
    }

    /** A dialog around the caller's view, with the title and button text colours given. */
    public void showOkCancelColorDialog(String title, int titleColor, View content, String ok, int okColor,
            String cancel, int cancelColor, boolean cancelable, OkCancelDialogListener listener) {
        Window window = showLayout(R.layout.layout_ok_cancel_color_dialog, cancelable);
        mDialog.setCanceledOnTouchOutside(cancelable && cancelOnOutside);
        // titleColor 0 keeps the layout's title colour; a null or empty title hides the title row.
        setTitle(window, title, titleColor);
        if (content != null) {
            // A view can have only one parent, so it is taken from an earlier container first;
            // addView would throw IllegalStateException otherwise, for example when the same view
            // is shown twice.
            if (content.getParent() != null) {
                ((ViewGroup) content.getParent()).removeView(content);
            }
            ((FrameLayout) window.findViewById(R.id.custom_container)).addView(content);
        }
        // okColor and cancelColor are colour values, not resource ids; 0 keeps the layout colour.
        setColor(bindButton(window, R.id.btn_ok, ok, listener, true), okColor);
        setColor(bindButton(window, R.id.btn_cancel, cancel, listener, false), cancelColor);
    }

    public void showProgressDialog(Context context, String msg) {
        showProgressDialog(context, msg, cancelOnBackKey);
    }

    public void showProgressDialog(Context context, String msg, boolean cancelable) {
        Window window = showLayout(R.layout.layout_progress_dialog, cancelable);
        mDialog.setCanceledOnTouchOutside(cancelable && cancelOnOutside);
        ((TextView) window.findViewById(R.id.tv_message)).setText(msg);
    }

    private void setTitle(Window window, String title, int color) {
        View container = window.findViewById(R.id.title_container);
        // Null or empty hides the whole title row; the text is still set, so a hidden row holds an
        // empty title.
        container.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
        TextView titleView = (TextView) window.findViewById(R.id.title);
        titleView.setText(title);
        setColor(titleView, color);
    }

    private static void setColor(TextView view, int color) {
        if (color != 0) {
            // color is passed as a colour value; 0 means keep the current colour, so fully
            // transparent black cannot be chosen here.
            view.setTextColor(color);
        }
    }

    /** The dialog closes before the listener hears the click. */
    private TextView bindButton(Window window, int id, String text, final OkCancelDialogListener listener,
            final boolean ok) {
        TextView button = (TextView) window.findViewById(id);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means a listener that opens a new dialog through this manager
                // keeps it open. showLayout has already replaced mDialog, and this dismiss ran
                // before the listener.
                mDialog.dismiss();
                if (listener != null) {
                    if (ok) {
                        listener.onOk();
                    } else {
                        listener.onCancel();
                    }
                }
            }
        });
        return button;
    }
}
