/*
 * Empty-data fragment that switches its container background, text color and icon between the
 * normal and night app styles. newInstance4 stores a NoDataStatement in the arguments. In
 * onActivityCreated, the current theme mode is read and a Colorful themer is built from
 * configure's bindings. Theme messages delivered by EventNotifyCenter reach applyTheme through
 * themeCallback; applyTheme restyles through the themer and then calls onThemeChanged.
 * onDestroyView removes the callback.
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
import com.welvavan.framework.base.widget.status.state.NoDataFragment;
import com.welvavan.framework.base.widget.status.state.NoDataStatement;
import com.welvavan.pref.PrefKeys;
import com.simple.colorful.Colorful;
import com.simple.colorful.ThemeManager;

public class McNoDataFragment extends NoDataFragment {
    /**
     * This holds the last applied theme mode. onActivityCreated overwrites it, so the initial 0 is
     * only a placeholder until then.
     */
    private int currentTheme = 0;
    protected Colorful themer;

    public static McNoDataFragment createDefault() {
        return newInstance4(null);
    }

    /**
     * The theme mode carried by message 0 is forwarded to applyTheme.
     */
    private CallbackHandler themeCallback = new CallbackHandler(){
        @EventNotifyCenter.MessageHandler(message = 0)
        public void onRecvThemeChanged(int theme) {
            applyTheme(theme);
        }
    };

    /**
     * When statement is null, NoDataStatement.generateDefault() is stored instead, so the base
     * fragment always finds a statement under "STATEMENT".
     */
    public static McNoDataFragment newInstance4(NoDataStatement statement) {
        Bundle args = new Bundle();
        args.putParcelable("STATEMENT", (statement == null) ?
                NoDataStatement.generateDefault() : statement);

        McNoDataFragment fragment = new McNoDataFragment();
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
        // configure runs only on the first pass, so bindings are made once per instance.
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

    /**
     * This binds the same view ids and attributes as the network-error fragment: background, text
     * color and icon drawable.
     */
    protected void configure(Colorful.ThemeBuilder builder) {
        builder.background(R.id.clickable_container, R.attr.backgroundDefault)
                .textColor(R.id.error_text, R.attr.textColorTopicCredit)
                .imageDrawable(R.id.net_err_icon, R.attr.drawableLoadingFailed);
    }

    protected void onThemeChanged(int resId) {
    }

    private void applyTheme(int theme) {
        // Example: with currentTheme 1, a message with 0 selects HtAppTheme and calls
        // onThemeChanged with it; a second 0 leaves everything as it is.
        if (theme != currentTheme) {
            currentTheme = theme;
            int id = currentTheme == 1 ? R.style.HtAppTheme_Night : R.style.HtAppTheme;
            themer.setTheme(id);
            onThemeChanged(id);
        }
    }
}
