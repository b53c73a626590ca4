/*
 * Reload fragment that restyles its clickable container, error text and icon when the app switches
 * between normal and night mode. newInstance5 places a ReloadStatement in the arguments. After the
 * activity is created, the fragment records ThemeManager's mode and builds a Colorful themer once.
 * themeCallback is registered with EventNotifyCenter while the view exists, and it feeds theme
 * modes to applyTheme. applyTheme sets the matching style and calls onThemeChanged.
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
import com.welvavan.framework.base.widget.status.state.ReloadFragment;
import com.welvavan.framework.base.widget.status.state.ReloadStatement;
import com.welvavan.pref.PrefKeys;
import com.simple.colorful.Colorful;
import com.simple.colorful.ThemeManager;

public class McReloadFragment extends ReloadFragment {
    /**
     * This is the mode last applied, which is compared in applyTheme to skip repeats. It is taken
     * from ThemeManager in onActivityCreated.
     */
    private int currentTheme = 0;
    protected Colorful themer;

    public static McReloadFragment createDefault() {
        return newInstance5(null);
    }

    private CallbackHandler themeCallback = new CallbackHandler() {
        @EventNotifyCenter.MessageHandler(message = 0)
        public void onRecvThemeChanged(int theme) {
            applyTheme(theme);
        }
    };

    /**
     * A null statement becomes ReloadStatement.generateDefault(), so the arguments always hold a
     * statement under "STATEMENT".
     */
    public static McReloadFragment newInstance5(ReloadStatement statement) {
        Bundle args = new Bundle();
        args.putParcelable("STATEMENT", (statement == null) ?
                ReloadStatement.generateDefault() : statement);

        McReloadFragment fragment = new McReloadFragment();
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
        // Registration here is undone in onDestroyView, so it tracks the lifetime of the view.
        EventNotifyCenter.add(PrefKeys.class, themeCallback);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        currentTheme = ThemeManager.getThemeMode();
        // The first call builds and keeps the themer; on later calls this block is skipped.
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
        EventNotifyCenter.remove(themeCallback);
    }

    protected void configure(Colorful.ThemeBuilder builder) {
        builder.background(R.id.clickable_container, R.attr.backgroundDefault)
                .textColor(R.id.error_text, R.attr.textColorTopicCredit)
                .imageDrawable(R.id.net_err_icon, R.attr.drawableLoadingFailed);
    }

    /**
     * This hook is left empty here; subclasses get the style resource after each real theme
     * change.
     */
    protected void onThemeChanged(int resId) {

    }

    private void applyTheme(int theme) {
        // Only mode 1 means night (HtAppTheme_Night); 0 or any other value means HtAppTheme. A
        // mode equal to currentTheme is ignored.
        if (theme != currentTheme) {
            currentTheme = theme;
            int id = currentTheme == 1 ? R.style.HtAppTheme_Night : R.style.HtAppTheme;
            themer.setTheme(id);
            onThemeChanged(id);
        }
    }
}
