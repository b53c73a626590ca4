/*
 * Network-error fragment that recolors its clickable container, error text and icon between the
 * normal and night app styles. newInstance3 stores a NetworkErrorStatement in the arguments.
 * onActivityCreated reads the current theme mode and builds a Colorful themer through configure.
 * themeCallback then receives theme messages from EventNotifyCenter and hands them to applyTheme,
 * which restyles the views and calls onThemeChanged. The callback is registered while the view
 * exists and removed in onDestroyView.
 */
package com.welvavan.ui.status.page;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welvavan.bbs.R;
import com.welvavan.framework.base.notification.CallbackHandler;
import com.welvavan.framework.base.notification.EventNotifyCenter;
import com.welvavan.framework.base.widget.status.state.NetworkErrorFragment;
import com.welvavan.framework.base.widget.status.state.NetworkErrorStatement;
import com.welvavan.pref.PrefKeys;
import com.simple.colorful.Colorful;
import com.simple.colorful.ThemeManager;

public class McNetworkErrorFragment extends NetworkErrorFragment {
    private int currentTheme = 0;
    protected Colorful themer;

    public static McNetworkErrorFragment createDefault() {
        return newInstance3(null);
    }

    /**
     * This handles message 0 and passes the received theme mode straight to applyTheme.
     */
    private CallbackHandler themeCallback = new CallbackHandler() {
        @EventNotifyCenter.MessageHandler(message = 0)
        public void onRecvThemeChanged(int theme) {
            applyTheme(theme);
        }
    };

    /**
     * A null statement falls back to NetworkErrorStatement.generateDefault(), so "STATEMENT" is
     * never left empty in the arguments.
     */
    public static McNetworkErrorFragment newInstance3(NetworkErrorStatement statement) {
        Bundle args = new Bundle();
        args.putParcelable("STATEMENT", (statement == null) ?
                NetworkErrorStatement.generateDefault() : statement);

        McNetworkErrorFragment fragment = new McNetworkErrorFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public
    @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        EventNotifyCenter.add(PrefKeys.class, themeCallback);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        currentTheme = ThemeManager.getThemeMode();
        // The themer is built only once per fragment instance; later calls only refresh
        // currentTheme.
        if (themer == null) {
            Colorful.ThemeBuilder builder = new Colorful.ThemeBuilder(this);
            configure(builder);
            themer = builder.create();
            EventNotifyCenter.add(PrefKeys.class, themeCallback);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, theme messages no longer reach the fragment until onCreateView registers the
        // callback again.
        EventNotifyCenter.remove(themeCallback);
    }

    protected void configure(Colorful.ThemeBuilder builder) {
        builder.background(R.id.clickable_container, R.attr.backgroundDefault)
                .textColor(R.id.error_text, R.attr.textColorTopicCredit)
                .imageDrawable(R.id.net_err_icon, R.attr.drawableLoadingFailed);
    }

    /**
     * Subclasses can override this to restyle extra views; it receives the style resource that was
     * just applied.
     */
    protected void onThemeChanged(int resId) {
    }

    private void applyTheme(int theme) {
        // Mode 1 selects the night style and any other mode selects the normal one; an unchanged
        // mode returns without touching the themer.
        if (theme != currentTheme) {
            currentTheme = theme;
            int id = currentTheme == 1 ? R.style.HtAppTheme_Night : R.style.HtAppTheme;
            themer.setTheme(id);
            onThemeChanged(id);
        }
    }

}
