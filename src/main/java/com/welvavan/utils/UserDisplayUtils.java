/*
 * Maps user role, gender and level values to the colors, icons and badge visibility used when
 * users are shown. Roles 0 and 2 hide both role views and role 1 shows them. Gender 1 picks the
 * female variant and any other value the male one. The two gender icons are loaded once and cached
 * in a static array that every caller shares.
 */
package com.welvavan.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.welvavan.bbs.R;
import com.welvavan.data.UserBaseInfo;
import com.simple.colorful.ThemeManager;

import java.util.List;

public class UserDisplayUtils {

    /**
     * Index 0 holds the girl icon and index 1 the boy icon; both stay null until the first
     * getGenderIcon call.
     */
    private static Drawable[] genderIcons = new Drawable[] { null, null };

    /**
     * Linear scan that returns true at the first matching id; an empty list gives false.
     */
    public static boolean isUserInList(long uid, List<UserBaseInfo> users) {
        for (UserBaseInfo u : users) {
            if (uid == u.getUserID()) {
                return true;
            }
        }
        return false;
    }

    public static int getNickColor(Context context, UserBaseInfo user) {
        return getNickColorByRole(context, user.getRole(), user.getGender());
    }

    /**
     * Every branch picks a color resource id, which is resolved to a color only at the end. Role 1
     * gives red, role 2 gives pink for gender 1 and blue otherwise, and role 0 or any other value
     * keeps the theme's primary text color.
     */
    public static int getNickColorByRole(Context context, int role, int gender) {
        int nickColor = ThemeManager.getResourceId(context, android.R.attr.textColorPrimary);
        switch (role) {
            case 0:
                nickColor = ThemeManager.getResourceId(context, android.R.attr.textColorPrimary);
                break;
            case 1:
                nickColor = R.color.red_text_color;
                break;

            case 2:
                nickColor = (gender == 1) ? R.color.pink_text_color : R.color.blue_text_color;
                break;
        }
        return context.getResources().getColor(nickColor);
    }

    public static void applyRoleIcon(ImageView roleView, int role) {
        // Only role 1 shows the view. Any value other than 0, 1 or 2 leaves the view's visibility
        // and image unchanged, so a reused view keeps its previous state.
        switch (role) {
            case 0:

                roleView.setVisibility(View.GONE);
                break;
            case 1:
                roleView.setImageResource(R.drawable.ic_role_admin);
                roleView.setVisibility(View.VISIBLE);
                break;
            case 2:

                roleView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    public static void applyRoleBadge(Context context, ImageView roleBadgeView, UserBaseInfo user) {
        applyRoleBadgeByRole(context, roleBadgeView, user.getRole());
    }

    public static void applyRoleBadgeByRole(Context context, ImageView roleBadgeView, int role) {
        // Same visibility rules as applyRoleIcon, but role 1 shows the theme's badge drawable.
        switch (role) {
            case 0:
                roleBadgeView.setVisibility(View.GONE);
                break;
            case 1:
                roleBadgeView.setImageDrawable(ThemeManager.getDrawable(context, R.attr.drawableRoleVip));
                roleBadgeView.setVisibility(View.VISIBLE);
                break;
            case 2:
                roleBadgeView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    public static Drawable getGenderIcon(Context context, int sexid) {
        // Checking only index 0 is enough because both entries are filled together. Bounds are set
        // to each icon's minimum size, so callers can place it without sizing it first.
        if (genderIcons[0] == null) {
            genderIcons[0] = context.getResources().getDrawable(R.drawable.g_icon_girl);
            genderIcons[0].setBounds(0, 0, genderIcons[0].getMinimumWidth(), genderIcons[0].getMinimumHeight());
            genderIcons[1] = context.getResources().getDrawable(R.drawable.g_icon_boy);
            genderIcons[1].setBounds(0, 0, genderIcons[1].getMinimumWidth(), genderIcons[1].getMinimumHeight());
        }
        return (sexid == 1 ? genderIcons[0] : genderIcons[1]);
    }

    /**
     * Levels 1 to 15 map to the drawable of the same number; any other value, such as 0 or 16,
     * gets level 15's icon.
     */
    public static int getLevelIcon(int levelId) {
        int resid = R.drawable.hulu01;
        switch (levelId) {
            case 1:
                resid = R.drawable.hulu01;
                break;
            case 2:
                resid = R.drawable.hulu02;
                break;
            case 3:
                resid = R.drawable.hulu03;
                break;
            case 4:
                resid = R.drawable.hulu04;
                break;
            case 5:
                resid = R.drawable.hulu05;
                break;
            case 6:
                resid = R.drawable.hulu06;
                break;
            case 7:
                resid = R.drawable.hulu07;
                break;
            case 8:
                resid = R.drawable.hulu08;
                break;
            case 9:
                resid = R.drawable.hulu09;
                break;
            case 10:
                resid = R.drawable.hulu10;
                break;
            case 11:
                resid = R.drawable.hulu11;
                break;
            case 12:
                resid = R.drawable.hulu12;
                break;
            case 13:
                resid = R.drawable.hulu13;
                break;
            case 14:
                resid = R.drawable.hulu14;
                break;
            case 15:
                resid = R.drawable.hulu15;
                break;
            default:
                resid = R.drawable.hulu15;
                break;
        }
        return resid;
    }

    /**
     * Both theme drawables are resolved on every call. genderId 1 gives the female one and any
     * other value the male one.
     */
    public static Drawable getGenderDrawable(Context context, int genderId) {
        Drawable female = ThemeManager.getDrawable(context, R.attr.drawableProfileGenderFemale);
        Drawable male = ThemeManager.getDrawable(context, R.attr.drawableProfileGenderMale);
        return genderId == 1 ? female : male;
    }

    /**
     * Same choice for the profile text color: 1 gives the female color, any other value the male
     * one.
     */
    public static int getGenderColor(Context ctx, int genderId) {
        int clrFemale = ThemeManager.getColor(ctx, R.attr.textColorProfileFemale);
        int clrMale = ThemeManager.getColor(ctx, R.attr.textColorProfileMale);
        return genderId == 1 ? clrFemale : clrMale;
    }
}
