package com.welvavan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * A one-line text field; a long press selects its text for deleting, as in any EditText.
 */
public class EditTextWithDelete extends EditText {

    public EditTextWithDelete(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
