package com.welvavan;

import android.app.Activity;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.Toast;

import com.welvavan.cache.ImageLoader;
import com.welvavan.data.message.MsgCounts;
import com.welvavan.framework.base.image.PaintView;
import com.welvavan.framework.base.utils.UtilUri;
import com.welvavan.ui.base.WapActivity;
import com.welvavan.ui.discovery.SettingActivity;
import com.welvavan.ui.loginAndRegister.LoginActivity;

/**
 * Opens the app's screens and shows its short messages.
 */
public class UiHelper {

    public static void showToast(Context context, String msg) {
        if (context != null && msg != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showMessage(Context context, String msg) {
        showToast(context, msg);
    }

    /** A longer message, shown while the given screen is open. */
    public static void showTips(Activity activity, String msg) {
        if (activity != null && msg != null) {
            Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The message centre with the given counts. That screen (job P3) is not written yet, so there
     * is nothing to open until it is.
     */
    public static void openMessages(Context context, MsgCounts counts) {
    }

    /**
     * Shows the picture at url in view with its corners rounded by roundPx: a PaintView loads
     * it through the image pipeline (a new load replaces its last one), another ImageView
     * through the older loader.
     */
    public static void loadImage(ImageView view, String url, float roundPx) {
        if (view instanceof PaintView) {
            ((PaintView) view).setUri(UtilUri.getUriOrNull(url)).radius(roundPx)
                    .setImageLoader(ImagePainter.getInstance().getImageLoader());
        } else {
            ImageLoader.getInstance().displayImage(view, 0, url, roundPx);
        }
    }

    public static void displayImage(ImageView view, String url, float roundPx) {
        loadImage(view, url, roundPx);
    }

    /** The picture at url decoded at about width x height (0: not limited that way). */
    public static void displayImage(PaintView view, String url, int width, int height) {
        view.setUri(UtilUri.getUriOrNull(url)).resize(width, height)
                .setImageLoader(ImagePainter.getInstance().getImageLoader());
    }

    public static void startLogin(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    public static void openLogin(Context context) {
        startLogin(context);
    }

    /** The login screen; after a login it closes with resultCode. */
    public static void openLoginForResult(Activity activity, int requestCode, int resultCode) {
        activity.startActivityForResult(new Intent(activity, LoginActivity.class)
                .putExtra(LoginActivity.EXTRA_RESULT_CODE, resultCode), requestCode);
    }

    public static void startSetting(Context context) {
        context.startActivity(new Intent(context, SettingActivity.class));
    }

    /** A web page in the app's web view. */
    public static void startWebPage(Context context, String url) {
        context.startActivity(new Intent(context, WapActivity.class).putExtra(WapActivity.EXTRA_URL, url));
    }

    /**
     * A recommended topic (job B2, topic detail); not written yet, so there is nothing to open
     * until it is.
     */
    public static void startRecommendDetail(Context context, long topicId, boolean fromHome) {
    }
}
