/*
 * Loading-state fragment that recolors its progress bar and background between the normal and
 * night app styles. A static factory puts a LoadingStatement into the arguments. Once the activity
 * is created, a Colorful themer is built from the current view, and themeCallback is registered
 * with EventNotifyCenter under PrefKeys. Incoming theme modes go through applyTheme, which
 * switches the themer's style and then calls the onThemeChanged hook. onDestroyView unregisters
 * the callback.
 */
package com.welvavan.ui.status.page;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.welvavan.bbs.R;
import com.welvavan.framework.base.notification.CallbackHandler;
import com.welvavan.framework.base.notification.EventNotifyCenter;
import com.welvavan.framework.base.widget.status.state.LoadingFragment;
import com.welvavan.framework.base.widget.status.state.LoadingStatement;
import com.welvavan.pref.PrefKeys;
import com.simple.colorful.Colorful;
import com.simple.colorful.ThemeManager;

public class McLoadingFragment extends LoadingFragment {
    /**
     * Last applied theme mode. It starts at 0 and is reset from ThemeManager in onActivityCreated,
     * so applyTheme compares against the mode actually in use.
     */
    private int currentTheme = 0;
    protected Colorful themer;

    private CallbackHandler themeCallback = new CallbackHandler() {
        @EventNotifyCenter.MessageHandler(message = 0)
        public void onRecvThemeChanged(int theme) {
            applyTheme(theme);
        }
    };

    public static McLoadingFragment createDefault() {
        return newInstance2(null);
    }

    /**
     * A null statement is replaced by LoadingStatement.generateDefault(), so the arguments always
     * carry one under "STATEMENT". Because it lives in the fragment arguments, the system can
     * restore it when it recreates the fragment.
     */
    public static McLoadingFragment newInstance2(LoadingStatement statement) {
        Bundle args = new Bundle();
        args.putParcelable("STATEMENT", (statement == null) ?
                LoadingStatement.generateDefault() : statement);

        McLoadingFragment fragment = new McLoadingFragment();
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
        // This pairs with the remove in onDestroyView, so a recreated view registers again here.
        EventNotifyCenter.add(PrefKeys.class, themeCallback);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        currentTheme = ThemeManager.getThemeMode();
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
        // getView() may be null, or the layout may have no R.id.progress; in either case only the
        // background is themed.
        ProgressBar progress = null;
        if (getView() != null)
            progress = (ProgressBar) getView().findViewById(R.id.progress);
        if (progress != null) {
            builder.progressDrawable(progress, R.attr.drawableLoading, progress.getWidth(), progress.getHeight());
        }
        builder.background(R.id.loadingFragment, R.attr.backgroundDefault);
    }

    protected void onThemeChanged(int resId) {
    }

    /**
     * Only a real change is applied: mode 1 picks HtAppTheme_Night and any other value picks
     * HtAppTheme. Example: with currentTheme 0, a message with 1 applies the night style; a repeat
     * 1 does nothing.
     */
    private void applyTheme(int theme) {
        if (theme != currentTheme) {
            currentTheme = theme;
            int id = currentTheme == 1 ? R.style.HtAppTheme_Night : R.style.HtAppTheme;
            themer.setTheme(id);
            onThemeChanged(id);
        }
    }
}
