/*
 * Keeps the day/night choice in shared preferences and turns theme attributes into resource ids,
 * ints, colours and drawables. Every mode read opens the "config" preferences through AppConfig's
 * app context, so AppConfig must be initialised before the first call. The attribute readers share
 * one resolve step, and each Context overload only takes that context's current theme, so it sees
 * a switch once that context's theme has been set again.
 */
package com.simple.colorful;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import com.welvavan.mctool.R;
import com.welvavan.framework.AppConfig;
import com.welvavan.framework.base.notification.EventNotifyCenter;
import com.welvavan.pref.PrefKeys;

/**
 * The day/night mode (stored in the "config" preferences; 0 day, 1 night) and reads of theme
 * attributes. Switching the mode announces it as message 0 of PrefKeys on EventNotifyCenter,
 * which every open themed screen listens to.
 */
public class ThemeManager {
    public static final int MODE_DAY = 0;
    public static final int MODE_NIGHT = 1;
    private static final String KEY_THEME_MODE = "theme_mode";

    /**
     * The preferences are looked up on each call rather than kept; the platform hands back the
     * same SharedPreferences object for a name, so this stays cheap.
     */
    private static SharedPreferences prefs() {
        return AppConfig.getInstance().getAppContext()
                .getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    public static int getThemeMode() {
        // Nothing stored yet means day mode.
        return prefs().getInt(KEY_THEME_MODE, MODE_DAY);
    }

    /**
     * Any stored value other than 1 counts as day, so isDayMode and isNightMode always give
     * opposite answers.
     */
    public static boolean isDayMode() {
        return getThemeMode() != MODE_NIGHT;
    }

    public static boolean isNightMode() {
        return getThemeMode() == MODE_NIGHT;
    }

    public static void switchDayNightMode() {
        // The new mode comes from the current reading: night becomes day, while day or any unknown
        // stored value becomes night.
        int mode = isNightMode() ? MODE_DAY : MODE_NIGHT;
        // apply() updates the in-memory preferences at once and writes to disk later, so code run
        // by the event below already reads the new mode.
        prefs().edit().putInt(KEY_THEME_MODE, mode).apply();
        EventNotifyCenter.notifyEvent(PrefKeys.class, 0, mode);
    }

    /** The style for dialogs in the current mode: the app theme's attributes in a floating window. */
    public static int getDialogTheme() {
        return isNightMode() ? R.style.HtAppTheme_Night_Dialog : R.style.HtAppTheme_Dialog;
    }

    /**
     * resolveRefs is true, so references are followed to the end: an attribute pointing at a
     * colour resource gives that resource's id, while an inline colour literal gives resourceId 0
     * with the ARGB value in data. Whether the attribute was found is not checked.
     */
    private static TypedValue resolve(Resources.Theme theme, int attrId) {
        TypedValue value = new TypedValue();
        theme.resolveAttribute(attrId, value, true);
        return value;
    }

    public static int getResourceId(Resources.Theme theme, int attrId) {
        return resolve(theme, attrId).resourceId;
    }

    public static int getResourceId(Context context, int attrId) {
        return getResourceId(context.getTheme(), attrId);
    }

    public static int getInt(Resources.Theme theme, int attrId) {
        return resolve(theme, attrId).data;
    }

    public static int getInt(Context context, int attrId) {
        return getInt(context.getTheme(), attrId);
    }

    /**
     * Example: an attribute set to a colour resource returns that colour under this theme; one set
     * inline to #FF202020 has resourceId 0 and returns 0xFF202020 from data.
     */
    public static int getColor(Context context, int attrId) {
        TypedValue value = resolve(context.getTheme(), attrId);
        return value.resourceId != 0
                ? context.getResources().getColor(value.resourceId, context.getTheme()) : value.data;
    }

    public static ColorStateList getColorStateList(Resources.Theme theme, int attrId) {
        TypedValue value = resolve(theme, attrId);
        // A plain colour is wrapped as a single-colour list, so callers get one type whatever form
        // the attribute takes.
        return value.resourceId != 0
                ? theme.getResources().getColorStateList(value.resourceId, theme)
                : ColorStateList.valueOf(value.data);
    }

    public static ColorStateList getColorStateList(Context context, int attrId) {
        return getColorStateList(context.getTheme(), attrId);
    }

    /**
     * The attribute must resolve to a drawable resource; a resourceId of 0, as for an inline
     * colour, makes Resources.getDrawable throw NotFoundException.
     */
    public static Drawable getDrawable(Resources.Theme theme, int attrId) {
        return theme.getResources().getDrawable(getResourceId(theme, attrId), theme);
    }

    public static Drawable getDrawable(Context context, int attrId) {
        return getDrawable(context.getTheme(), attrId);
    }
}
