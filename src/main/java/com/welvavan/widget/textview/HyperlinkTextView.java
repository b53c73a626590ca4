/*
 * Renders emoji, turns web-like substrings into clickable spans and routes link taps to a
 * listener. By default that listener is the view itself, which opens the link through UiHelper.
 * setText(String) parses emoji, collects matches of urlPattern into linkSpecs and attaches a
 * UrlSpan to each. ClickableLinkMovementMethod runs span clicks and sets linkClicked, which
 * onTouchEvent uses so that only touches on a link count as handled.
 */
package com.welvavan.widget.textview;

import android.content.Context;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.welvavan.UiHelper;
import com.welvavan.widget.emoInput.EmojiManager;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A TextView which automatically converts http:// and ftp:// strings
 * into hyperlinks, (clickable links).
 *
 */
public class HyperlinkTextView extends TextView implements OnTextLinkClickListener {
    Pattern urlPattern = Pattern.compile("(http://|ftp://|https://|www|bbs)[^\u4e00-\u9fa5\\s]*?[^\u4e00-\u9fa5\\s]*");

    /**
     * Holds the matches from the latest setText; each call clears and refills it.
     */
    private ArrayList<LinkSpec> linkSpecs;

    public HyperlinkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linkSpecs = new ArrayList<LinkSpec>();
        setOnTextLinkClickListener(this);
    }

    public HyperlinkTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        linkSpecs = new ArrayList<LinkSpec>();
        setOnTextLinkClickListener(this);
    }

    public HyperlinkTextView(Context context) {
        super(context);
        linkSpecs = new ArrayList<LinkSpec>();
        setOnTextLinkClickListener(this);
    }

    /**
     * Logs the link and opens it. Any exception from encoding or opening is printed and swallowed,
     * so a link that fails does nothing.
     */
    @Override
    public void onTextLinkClick(View textView, String clickedString) {
        Log.i("HyperlinkTextView", clickedString);
        try {
            URLEncoder.encode(clickedString, "UTF-8");
            UiHelper.openLink(textView.getContext(), clickedString, null);
        }catch(Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * An overload taking String only; null leaves the current text. A space is appended before
     * emoji parsing at the text size, so the shown text is one character longer than the input.
     * Link colors and the movement method are set only when a link is found, and they stay set for
     * later texts.
     */
    public void setText(String rawString) {
        if (rawString != null) {
            float f = getTextSize();
            Spannable span = EmojiManager.getInstance().parseEmoji(getContext(), rawString + " ", (int)f);
            super.setText(linkify(span));

            if (linkSpecs.isEmpty() == false) {
                setLinkTextColor(0xFF0083CD);
                setHighlightColor(0xFF365DA1);
                setClickable(true);
                setMovementMethod(ClickableLinkMovementMethod.getInstance());
            }
        }
    }

    /**
     * linkClicked is reset before each touch and set by the movement method when a link is hit.
     * With consumeLinkClicks true, touches outside links report not handled, even though the
     * TextView processed them.
     */
    boolean linkClicked, consumeLinkClicks = true;

    @Override
    public boolean onTouchEvent(MotionEvent evt) {
        linkClicked = false;
        boolean ret = super.onTouchEvent(evt);

        if (consumeLinkClicks) {
            ret = linkClicked;
        }

        return ret;
    }


    /**
     * Adds spans to the same Spannable it receives and returns it. Exclusive-exclusive spans do
     * not grow when text is inserted at their edges.
     */
    private Spannable linkify(Spannable raw) {
        findLinks(linkSpecs, raw, urlPattern);

        int i = 0;
        for (i = 0; i < linkSpecs.size(); i++) {
            LinkSpec linkSpec = linkSpecs.get(i);
            Log.v("listOfLinks :: " + linkSpec.linkText, "'listOfLinks :: " + linkSpec.linkText);
            raw.setSpan(linkSpec.linkSpan, linkSpec.start, linkSpec.end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return raw;
    }

    OnTextLinkClickListener textLinkListener;

    public void setOnTextLinkClickListener(OnTextLinkClickListener newListener) {
        textLinkListener = newListener;
    }

    /**
     * start and end are char offsets into the spannable, with end exclusive, so they serve
     * directly as span bounds.
     */
    private final void findLinks(ArrayList<LinkSpec> links, Spannable s, Pattern p) {
        links.clear();
        Matcher m = p.matcher(s);
        while (m.find()) {
            int start = m.start();
            int end = m.end();

            LinkSpec spec = new LinkSpec();
            spec.linkText = s.subSequence(start, end);
            spec.linkSpan = new UrlSpan(spec.linkText.toString());
            spec.start = start;
            spec.end = end;

            links.add(spec);
        }
    }

    class LinkSpec {
        UrlSpan linkSpan;
        CharSequence linkText;
        int start;
        int end;
    }


    /**
     * Reads textLinkListener at click time, so a listener set after setText still receives clicks.
     */
    public class UrlSpan extends ClickableSpan {

        private String url;

        public UrlSpan(String clickedString) {
            url = clickedString;

        }

        @Override
        public void onClick(View textView) {
            if (textLinkListener != null) {
                textLinkListener.onTextLinkClick(textView, url);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(ds.linkColor);
            ds.bgColor = 0;
            ds.setUnderlineText(false);//去掉下划线
        }
    }

    public static class ClickableLinkMovementMethod extends LinkMovementMethod {

        static ClickableLinkMovementMethod instance;

        /**
         * A single lazily created instance is shared by all views; it keeps no per-view state.
         */
        public static ClickableLinkMovementMethod getInstance() {
            if (instance == null) {
                instance = new ClickableLinkMovementMethod();
            }

            return instance;
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer,
                                    MotionEvent event) {

            int action = event.getAction();
            if (action == MotionEvent.ACTION_UP ||
                    action == MotionEvent.ACTION_DOWN) {
                int x = (int) event.getX();
                int y = (int) event.getY();

                // Converts the touch point to layout coordinates by subtracting padding and adding
                // scroll. Touch x 50 with left padding 16 and scroll 0 gives 34.
                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();

                x += widget.getScrollX();
                y += widget.getScrollY();

                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);


                // Finds the spans covering the touched character; only the first one is used.
                ClickableSpan[] link = buffer.getSpans(off, off,
                        ClickableSpan.class);

                if (link.length != 0) {
                    // The click fires on release; a press only selects the span's range as a
                    // highlight.
                    if (action == MotionEvent.ACTION_UP) {
                        link[0].onClick(widget);
                    } else if (action == MotionEvent.ACTION_DOWN) {
                        Selection.setSelection(buffer,
                                buffer.getSpanStart(link[0]),
                                buffer.getSpanEnd(link[0]));
                    }

                    if (widget instanceof HyperlinkTextView) {
                        ((HyperlinkTextView) widget).linkClicked = true;
                    }
                    return true;
                } else {
                    Selection.removeSelection(buffer);
                    Touch.onTouchEvent(widget, buffer, event);
                    return false;
                }
            }
            return Touch.onTouchEvent(widget, buffer, event);
        }

    }


    /**
     * Reports no focusable content, so a parent that checks hasFocusable does not treat this view
     * as taking focus.
     */
    @Override
    public boolean hasFocusable() {
        return false;
    }
}
