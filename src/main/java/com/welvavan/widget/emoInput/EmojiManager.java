package com.welvavan.widget.emoInput;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import com.welvavan.bbs.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The app's faces: text tags such as "[微笑]" that show as pictures. Text through parseEmoji gets
 * each known tag drawn as its picture; unknown tags stay text.
 */
public class EmojiManager {

    private static final String[] TAGS = {"[微笑]", "[大笑]", "[哭]", "[生气]", "[惊讶]", "[害羞]", "[得意]",
            "[可爱]", "[酷]", "[晕]", "[疑问]", "[困]", "[汗]", "[抓狂]", "[鄙视]", "[坏笑]", "[亲亲]", "[可怜]",
            "[赞]", "[握手]"};
    private static final int[] PICTURES = {R.drawable.face_01, R.drawable.face_02, R.drawable.face_03,
            R.drawable.face_04, R.drawable.face_05, R.drawable.face_06, R.drawable.face_07, R.drawable.face_08,
            R.drawable.face_09, R.drawable.face_10, R.drawable.face_11, R.drawable.face_12, R.drawable.face_13,
            R.drawable.face_14, R.drawable.face_15, R.drawable.face_16, R.drawable.face_17, R.drawable.face_18,
            R.drawable.face_19, R.drawable.face_20};
    private static final String DELETE_TAG = "[删除]";
    private static final Pattern TAG = Pattern.compile("\\[[^\\[\\]]{1,6}\\]");

    private static EmojiManager instance;
    private final Map<String, Integer> faces = new LinkedHashMap<String, Integer>();

    private EmojiManager() {
        for (int i = 0; i < TAGS.length; i++) {
            faces.put(TAGS[i], PICTURES[i]);
        }
    }

    public static synchronized EmojiManager getInstance() {
        if (instance == null) {
            instance = new EmojiManager();
        }
        return instance;
    }

    /** The faces' tags in the panel's order. */
    public List<String> getTags() {
        return new ArrayList<String>(faces.keySet());
    }

    /** The picture of a tag ("[删除]" is the panel's delete key), or 0 for an unknown tag. */
    public int getFaceResId(String tag) {
        if (DELETE_TAG.equals(tag)) {
            return R.drawable.face_delete;
        }
        Integer res = faces.get(tag);
        return res == null ? 0 : res;
    }

    public int countFaces(String text) {
        int count = 0;
        Matcher matcher = TAG.matcher(text == null ? "" : text);
        while (matcher.find()) {
            if (faces.containsKey(matcher.group())) {
                count++;
            }
        }
        return count;
    }

    public Spannable parseEmoji(Context context, String text, int size) {
        return parseEmoji(context, text, size, ImageSpan.ALIGN_BOTTOM);
    }

    /** Each known tag is drawn as its picture, size pixels square, aligned as ImageSpan says. */
    public Spannable parseEmoji(Context context, String text, int size, int verticalAlignment) {
        SpannableString span = new SpannableString(text == null ? "" : text);
        Matcher matcher = TAG.matcher(span);
        while (matcher.find()) {
            Integer res = faces.get(matcher.group());
            if (res != null) {
                Drawable picture = context.getResources().getDrawable(res);
                picture.setBounds(0, 0, size, size);
                span.setSpan(new ImageSpan(picture, verticalAlignment), matcher.start(), matcher.end(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return span;
    }
}
