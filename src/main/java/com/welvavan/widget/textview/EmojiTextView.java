/*
 * Shows text with emoji images substituted by EmojiManager. Emoji size comes from the text size
 * times an emojiscale attribute that defaults to 1.
 */
package com.welvavan.widget.textview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import com.welvavan.bbs.R;
import com.welvavan.utils.DisplayUtils;
import com.welvavan.widget.emoInput.EmojiManager;

public class EmojiTextView extends TextView {
    /**
     * Stays 1 when the attribute is absent or when the one-argument constructor is used.
     */
    private float emojiScale = 1f;

    public EmojiTextView(Context context) {
        super(context);
    }

    public EmojiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EmojiText);
        if (a.hasValue(R.styleable.EmojiText_emojiscale)) {
            emojiScale = a.getFloat(R.styleable.EmojiText_emojiscale, emojiScale);
        }
        a.recycle();
    }

    public EmojiTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EmojiText);
        if (a.hasValue(R.styleable.EmojiText_emojiscale)) {
            emojiScale = a.getFloat(R.styleable.EmojiText_emojiscale, emojiScale);
        }
        a.recycle();
    }

    /**
     * Uses a fixed 22dp emoji size, ignoring both text size and emojiScale.
     */
    public void setEmojiText(String text) {
        int realW = DisplayUtils.dipToPx(getContext(), 22);
        super.setText(EmojiManager.getInstance().parseEmoji(getContext(), text, realW, 0));
    }

    /**
     * An overload, not an override, so only String arguments reach it, and null leaves the current
     * text. A 40px text size with scale 1.5 gives 60px emoji.
     */
    public void setText(String text) {
        if (text != null) {
            float f = getTextSize();
            f *= emojiScale;
            super.setText(EmojiManager.getInstance().parseEmoji(getContext(), text, (int) f));
        }
    }

}
