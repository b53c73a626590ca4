/*
 * Drives BaseLoadingLayout's error page and its retry button using a themed context, without an
 * activity. The error text depends on connectivity. While a network is active, only the generic
 * failure line shows and the second tip stays gone. With no active network, the network-error line
 * shows and the second tip becomes visible.
 */
package com.welvavan.ui.base;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.TextView;

import com.welvavan.mctool.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = com.welvavan.HTApplication.class)
public class BaseLoadingLayoutTest {

    @Test
    public void errorPageSaysWhyAndRetryGoesBackToLoading() {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.HtAppTheme);
        BaseLoadingLayout layout = new BaseLoadingLayout(context);
        layout.addView(new TextView(context));
        // A one-element array lets the anonymous listener count clicks, because a plain local int
        // cannot be changed from inside it.
        final int[] retries = {0};
        layout.setRetryClickListener(new BaseLoadingLayout.RetryListener() {
            @Override
            public void onRetryClick(View view) {
                retries[0]++;
            }
        });
        TextView upTip = (TextView) layout.findViewById(R.id.tv_loading_failed_upline_tip);
        View downTip = layout.findViewById(R.id.tv_loading_failed_downline_tip);

        layout.showError();
        assertEquals(View.VISIBLE, layout.findViewById(R.id.retry_view).getVisibility());
        assertEquals(context.getString(R.string.loading_failed), upTip.getText().toString());
        assertEquals(View.GONE, downTip.getVisibility());

        // A single tap must do three things: call the listener once, switch the layout to
        // PAGE_LOADING, and hide the retry view again.
        layout.findViewById(R.id.retry_view).performClick();
        assertEquals(BaseLoadingLayout.PAGE_LOADING, layout.getCurrentPage());
        assertEquals(View.GONE, layout.findViewById(R.id.retry_view).getVisibility());
        assertEquals(1, retries[0]);

        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network info is what makes the next showError pick the network-error
        // wording over the generic failure line.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        layout.showError();
        assertEquals(context.getString(R.string.loading_network_error_upline), upTip.getText().toString());
        assertEquals(View.VISIBLE, downTip.getVisibility());
    }
}
