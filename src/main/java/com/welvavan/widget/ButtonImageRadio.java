/*
 * Acts as a radio button made from a TextView: the checked flag picks which of two drawable
 * resources sits above the text, and whether the text is green or white. A click clears every
 * ButtonImageRadio among the parent's children, including this one, then checks this one, so the
 * click leaves it the only checked sibling. Both resource ids start at 0, so no picture shows
 * until setImages is called.
 */
package com.welvavan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.TextView;

/**
 * A menu button with a picture over its text: the checked picture while it is checked, the other
 * one otherwise. A click checks it and unchecks the other ButtonImageRadio beside it.
 */
public class ButtonImageRadio extends TextView implements Checkable {

    private int checkedRes;
    private int uncheckedRes;
    private boolean checked;

    public ButtonImageRadio(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(android.view.Gravity.CENTER);
        setClickable(true);
    }

    public void setImages(int checkedRes, int uncheckedRes) {
        this.checkedRes = checkedRes;
        this.uncheckedRes = uncheckedRes;
        refresh();
    }

    public void setImageResources(int checkedRes, int uncheckedRes) {
        setImages(checkedRes, uncheckedRes);
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        refresh();
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public boolean performClick() {
        ViewGroup group = (ViewGroup) getParent();
        // When the view has no parent, group is null and the loop is skipped; only this button
        // gets checked.
        for (int n = 0; group != null && n < group.getChildCount(); n++) {
            if (group.getChildAt(n) instanceof ButtonImageRadio) {
                ((ButtonImageRadio) group.getChildAt(n)).setChecked(false);
            }
        }
        setChecked(true);
        // Runs after the check, so a click listener already sees the new state.
        return super.performClick();
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    private void refresh() {
        // A resource id of 0 means no drawable, so the top picture stays empty until setImages is
        // called.
        setCompoundDrawablesWithIntrinsicBounds(0, checked ? checkedRes : uncheckedRes, 0, 0);
        setTextColor(checked ? 0xff81c784 : 0xffffffff);
    }
}
