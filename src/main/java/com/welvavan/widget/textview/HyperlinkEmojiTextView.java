/*
 * Builds one spannable string of "@nick " entries, each nick a clickable span that opens that
 * user's profile, and shows it with a link movement method.
 */
package com.welvavan.widget.textview;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.welvavan.UiHelper;
import com.welvavan.data.UserBaseInfo;

import java.util.List;

/**
 * The users a topic reminds, as "@nick" links that open each profile.
 */
public class HyperlinkEmojiTextView extends TextView {

    public HyperlinkEmojiTextView(Context context) {
        super(context);
    }

    public HyperlinkEmojiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setText(List<UserBaseInfo> users) {
        SpannableStringBuilder text = new SpannableStringBuilder();
        for (final UserBaseInfo user : users) {
            int start = text.length();
            // For nicks ann and bo the text becomes "@ann @bo " with spans over 0 to 4 and 5 to 8;
            // each trailing space stays outside its span.
            text.append('@').append(user.getNick());
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    UiHelper.startProfile(widget.getContext(), user.getUserID(), user);
                }
            }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.append(' ');
        }
        // This calls TextView's CharSequence overload, not this list method; without the movement
        // method below, the spans get no taps.
        setText(text);
        setMovementMethod(LinkMovementMethod.getInstance());
    }
}
