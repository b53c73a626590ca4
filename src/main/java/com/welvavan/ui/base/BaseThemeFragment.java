/*
 * Gives fragments a day and night theme switch driven by an event broadcast. onActivityCreated
 * records the current mode and builds a Colorful theme setter once through applyTheme, which
 * subclasses fill through buildTheme. When EventNotifyCenter delivers message 0 carrying a mode to
 * themeCallback, applyThemeMode swaps the theme only if the mode changed, then calls
 * onThemeApplied. The callback is registered while the view exists and removed in onDestroyView.
 */
package com.welvavan.ui.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welvavan.bbs.R;
import com.welvavan.framework.base.notification.CallbackHandler;
import com.welvavan.framework.base.notification.EventNotifyCenter;
import com.welvavan.pref.PrefKeys;
import com.simple.colorful.ThemeManager;

public class BaseThemeFragment extends BaseFragment {
    protected com.simple.colorful.Colorful themeSetter;
    private int themeMode = 0;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected int getThemeResId() {
        return R.style.HtAppTheme;
    }

    protected int getNightThemeResId() {
        return R.style.HtAppTheme_Night;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        EventNotifyCenter.add(PrefKeys.class, themeCallback);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Seeds themeMode from ThemeManager.getThemeMode() so applyThemeMode only acts on values that differ from it.
        themeMode = ThemeManager.getThemeMode();
        // The setter is kept across view recreation in the same fragment instance, so the builder
        // runs only on the first onActivityCreated.
        if(themeSetter == null) {
            com.simple.colorful.Colorful.ThemeBuilder builder = new com.simple.colorful.Colorful.ThemeBuilder(this);
            applyTheme(builder);
            themeSetter = builder.create();
            EventNotifyCenter.add(PrefKeys.class, themeCallback);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventNotifyCenter.remove(themeCallback);
    }

    protected void applyTheme(com.simple.colorful.Colorful.ThemeBuilder builder) {
        buildTheme(builder);
    }

    /**
     * The same hook under the name some subclasses override.
     */
    protected void buildTheme(com.simple.colorful.Colorful.ThemeBuilder builder) {
    }

    private CallbackHandler themeCallback = new CallbackHandler() {
        // Handles message 0 posted under PrefKeys; the int argument is the new theme mode.
        @EventNotifyCenter.MessageHandler(message = 0)
        public void onRecvThemeChanged(final int themeMode) {
            applyThemeMode(themeMode);
        }
    };

    private void applyThemeMode(int newThemeMode) {
        // A repeated broadcast of the same mode does nothing; for example, mode 1 while already at
        // 1 skips setTheme.
        if (newThemeMode != themeMode) {
            themeMode = newThemeMode;
            // mode 1 is the night theme
            int themeRes = themeMode == 1 ? getNightThemeResId() : getThemeResId();
            themeSetter.setTheme(themeRes);
            onThemeApplied(themeRes);
        }
    }

    /**
     * Called after setTheme with the style resource just applied, for work the theme builder
     * cannot express.
     */
    protected void onThemeApplied(int themeRes) {

    }
}
