package com.welvavan.widget.menudrawer;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.welvavan.bbs.R;

/**
 * A side menu over an activity's content: attach puts the content in a container of its own and
 * lays the menu over it on the given side, hidden until it is opened.
 */
public class MenuDrawer extends FrameLayout {

    public enum Type {
        OVERLAY
    }

    private static final int STATE_CLOSED = 0;
    private static final int STATE_OPEN = 8;

    private final FrameLayout contentContainer;
    private final FrameLayout menuContainer;
    private final View shadow;
    private boolean dropShadowEnabled = true;
    private int state = STATE_CLOSED;

    private MenuDrawer(Activity activity, Position position) {
        super(activity);
        contentContainer = new FrameLayout(activity);
        contentContainer.setId(R.id.md_content);
        addView(contentContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        shadow = new View(activity);
        shadow.setBackgroundResource(R.color.overlay_bg);
        shadow.setVisibility(GONE);
        shadow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
            }
        });
        addView(shadow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        menuContainer = new FrameLayout(activity);
        menuContainer.setId(R.id.md_menu);
        menuContainer.setVisibility(GONE);
        addView(menuContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                position == Position.RIGHT ? Gravity.RIGHT : Gravity.LEFT));
    }

    /**
     * Makes the drawer the activity's content view; what the activity showed so far moves into
     * the content container.
     */
    public static MenuDrawer attach(Activity activity, Type type, Position position, int dragMode) {
        MenuDrawer drawer = new MenuDrawer(activity, position);
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        while (content.getChildCount() > 0) {
            View child = content.getChildAt(0);
            content.removeViewAt(0);
            drawer.contentContainer.addView(child);
        }
        activity.setContentView(drawer);
        return drawer;
    }

    public void setMenuView(int layoutId) {
        menuContainer.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutId, menuContainer, true);
    }

    public void setMenuSize(int px) {
        menuContainer.getLayoutParams().width = px;
        menuContainer.requestLayout();
    }

    public ViewGroup getContentContainer() {
        return contentContainer;
    }

    /** A dimmed layer over the content while the menu is open; a tap on it closes the menu. */
    public void setDropShadowEnabled(boolean enabled) {
        dropShadowEnabled = enabled;
        updateViews();
    }

    public void toggleMenu() {
        if (state == STATE_OPEN) {
            closeMenu();
        } else {
            openMenu();
        }
    }

    private void openMenu() {
        state = STATE_OPEN;
        updateViews();
    }

    public void closeMenu() {
        state = STATE_CLOSED;
        updateViews();
    }

    public int getDrawerState() {
        return state;
    }

    private void updateViews() {
        boolean open = state == STATE_OPEN;
        menuContainer.setVisibility(open ? VISIBLE : GONE);
        shadow.setVisibility(open && dropShadowEnabled ? VISIBLE : GONE);
    }
}
