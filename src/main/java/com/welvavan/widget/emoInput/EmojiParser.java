/*
 * Turns emoji characters in text into inline images: a static table maps each emoji, stored as its
 * UTF-8 bytes packed into a long, to a drawable resource. The constructor decodes each key back
 * into a string, keeps it in emojiStrings and joins the strings into one alternation regex, so
 * lookups by code and all matching depend on an instance having been constructed. applyEmojiSpans
 * finds each match in a text, re-encodes it to the long key, loads the drawable, shifts its colors
 * by a brightness value read from the current theme, and attaches it as an ImageSpan over the
 * match. countEmojis counts matches of the same regex, and getTags exposes a fixed list of codes.
 */
package com.welvavan.widget.emoInput;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.style.ImageSpan;

import com.welvavan.bbs.R;
import com.welvavan.utils.HexUtils;
import com.simple.colorful.ThemeManager;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.codec.DecoderException;

/**
 * Holds two kinds of state. The static tables emojiCodes and emojiResIds are shared by all
 * instances and filled when the class loads. The per-instance fields emojiStrings, patternText,
 * emojiPattern and tags are filled only by the constructor. Building an instance decodes and scans
 * the whole table once, so reusing one instance avoids repeating that work. After construction the
 * methods shown only read these fields.
 */
public class EmojiParser {

    /**
     * Lists the first 63 keys of emojiResIds in the same order they are put there; getTags hands
     * them out through tags. Each entry here must stay a key of emojiResIds, because
     * getResIdForCode unboxes the map lookup and throws NullPointerException for a code the map
     * lacks.
     */
    private static final Long[] emojiCodes =
            { 0xF09F9884L, 0xF09F988AL, 0xF09F9883L, 0xE298BAL, 0xF09F9889L, 0xF09F988DL,
                    0xF09F9898L, 0xF09F989AL, 0xF09F98B3L, 0xF09F988CL, 0xF09F9881L, 0xF09F989CL,
                    0xF09F989DL, 0xF09F9892L, 0xF09F988FL, 0xF09F9893L, 0xF09F9894L, 0xF09F989EL,
                    0xF09F9896L, 0xF09F98A5L, 0xF09F98B0L, 0xF09F98A8L, 0xF09F98A3L, 0xF09F98A2L,
                    0xF09F98ADL, 0xF09F9882L, 0xF09F98B2L, 0xF09F98B1L, 0xF09F98A0L, 0xF09F98A1L,
                    0xF09F98AAL, 0xF09F98B7L, 0xF09F91BFL, 0xF09F91BDL, 0xF09F929BL, 0xF09F9299L,
                    0xF09F929CL, 0xF09F9297L, 0xF09F929AL, 0xE29DA4L, 0xF09F9294L, 0xF09F9293L,
                    0xF09F9298L, 0xE29CA8L, 0xF09F8C9FL, 0xF09F92A2L, 0xE29D95L, 0xE29D94L,
                    0xF09F92A4L, 0xF09F92A8L, 0xF09F92A6L, 0xF09F8EB6L, 0xF09F8EB5L, 0xF09F94A5L,
                    0xF09F92A9L, 0xF09F918DL, 0xF09F918EL, 0xF09F918CL, 0xF09F918AL, 0xE29C8AL,
                    0xE29C8CL, 0xF09F918BL, 0xE29C8BL };

    // Keys are the UTF-8 bytes of each emoji read as one hex number.
    private static final Map<Long, Integer> emojiResIds = new HashMap<Long, Integer>() {

        // An anonymous HashMap subclass is still Serializable, so it declares its own
        // serialVersionUID instead of letting serialization compute one.
        private static final long serialVersionUID = 1L;

        {
            // U+1F604
            put(0xF09F9884L, R.drawable.emoji_f09f9884);
            // Each put pairs a key with the drawable whose name carries the same hex digits in
            // lowercase. Adding an emoji therefore needs both a put here and a drawable with the
            // matching name.
            put(0xF09F988AL, R.drawable.emoji_f09f988a);
            // U+1F603
            put(0xF09F9883L, R.drawable.emoji_f09f9883);
            // U+263A
            put(0xE298BAL, R.drawable.emoji_e298ba);
            put(0xF09F9889L, R.drawable.emoji_f09f9889);
            put(0xF09F988DL, R.drawable.emoji_f09f988d);
            put(0xF09F9898L, R.drawable.emoji_f09f9898);
            put(0xF09F989AL, R.drawable.emoji_f09f989a);
            put(0xF09F98B3L, R.drawable.emoji_f09f98b3);
            put(0xF09F988CL, R.drawable.emoji_f09f988c);
            put(0xF09F9881L, R.drawable.emoji_f09f9881);
            put(0xF09F989CL, R.drawable.emoji_f09f989c);
            put(0xF09F989DL, R.drawable.emoji_f09f989d);
            put(0xF09F9892L, R.drawable.emoji_f09f9892);
            put(0xF09F988FL, R.drawable.emoji_f09f988f);
            put(0xF09F9893L, R.drawable.emoji_f09f9893);
            put(0xF09F9894L, R.drawable.emoji_f09f9894);
            put(0xF09F989EL, R.drawable.emoji_f09f989e);
            put(0xF09F9896L, R.drawable.emoji_f09f9896);
            put(0xF09F98A5L, R.drawable.emoji_f09f98a5);
            put(0xF09F98B0L, R.drawable.emoji_f09f98b0);
            put(0xF09F98A8L, R.drawable.emoji_f09f98a8);
            put(0xF09F98A3L, R.drawable.emoji_f09f98a3);
            put(0xF09F98A2L, R.drawable.emoji_f09f98a2);
            put(0xF09F98ADL, R.drawable.emoji_f09f98ad);
            put(0xF09F9882L, R.drawable.emoji_f09f9882);
            put(0xF09F98B2L, R.drawable.emoji_f09f98b2);
            put(0xF09F98B1L, R.drawable.emoji_f09f98b1);
            put(0xF09F98A0L, R.drawable.emoji_f09f98a0);
            put(0xF09F98A1L, R.drawable.emoji_f09f98a1);
            put(0xF09F98AAL, R.drawable.emoji_f09f98aa);
            put(0xF09F98B7L, R.drawable.emoji_f09f98b7);
            put(0xF09F91BFL, R.drawable.emoji_f09f91bf);
            put(0xF09F91BDL, R.drawable.emoji_f09f91bd);
            put(0xF09F929BL, R.drawable.emoji_f09f929b);
            put(0xF09F9299L, R.drawable.emoji_f09f9299);
            put(0xF09F929CL, R.drawable.emoji_f09f929c);
            put(0xF09F9297L, R.drawable.emoji_f09f9297);
            put(0xF09F929AL, R.drawable.emoji_f09f929a);
            put(0xE29DA4L, R.drawable.emoji_e29da4);
            put(0xF09F9294L, R.drawable.emoji_f09f9294);
            put(0xF09F9293L, R.drawable.emoji_f09f9293);
            put(0xF09F9298L, R.drawable.emoji_f09f9298);
            put(0xE29CA8L, R.drawable.emoji_e29ca8);
            put(0xF09F8C9FL, R.drawable.emoji_f09f8c9f);
            put(0xF09F92A2L, R.drawable.emoji_f09f92a2);
            put(0xE29D95L, R.drawable.emoji_e29d95);
            put(0xE29D94L, R.drawable.emoji_e29d94);
            put(0xF09F92A4L, R.drawable.emoji_f09f92a4);
            put(0xF09F92A8L, R.drawable.emoji_f09f92a8);
            put(0xF09F92A6L, R.drawable.emoji_f09f92a6);
            put(0xF09F8EB6L, R.drawable.emoji_f09f8eb6);
            put(0xF09F8EB5L, R.drawable.emoji_f09f8eb5);
            put(0xF09F94A5L, R.drawable.emoji_f09f94a5);
            put(0xF09F92A9L, R.drawable.emoji_f09f92a9);
            put(0xF09F918DL, R.drawable.emoji_f09f918d);
            put(0xF09F918EL, R.drawable.emoji_f09f918e);
            put(0xF09F918CL, R.drawable.emoji_f09f918c);
            put(0xF09F918AL, R.drawable.emoji_f09f918a);
            put(0xE29C8AL, R.drawable.emoji_e29c8a);
            put(0xE29C8CL, R.drawable.emoji_e29c8c);
            put(0xF09F918BL, R.drawable.emoji_f09f918b);
            put(0xE29C8BL, R.drawable.emoji_e29c8b);
            put(0xF09F9190L, R.drawable.emoji_f09f9190);
            put(0xF09F9186L, R.drawable.emoji_f09f9186);
            put(0xF09F9187L, R.drawable.emoji_f09f9187);
            put(0xF09F9189L, R.drawable.emoji_f09f9189);
            put(0xF09F9188L, R.drawable.emoji_f09f9188);
            put(0xF09F998CL, R.drawable.emoji_f09f998c);
            put(0xF09F998FL, R.drawable.emoji_f09f998f);
            put(0xE2989DL, R.drawable.emoji_e2989d);
            put(0xF09F918FL, R.drawable.emoji_f09f918f);
            put(0xF09F92AAL, R.drawable.emoji_f09f92aa);
            put(0xF09F9AB6L, R.drawable.emoji_f09f9ab6);
            put(0xF09F8F83L, R.drawable.emoji_f09f8f83);
            put(0xF09F91ABL, R.drawable.emoji_f09f91ab);
            put(0xF09F9283L, R.drawable.emoji_f09f9283);
            put(0xF09F91AFL, R.drawable.emoji_f09f91af);
            put(0xF09F9986L, R.drawable.emoji_f09f9986);
            put(0xF09F9985L, R.drawable.emoji_f09f9985);
            put(0xF09F9281L, R.drawable.emoji_f09f9281);
            put(0xF09F9987L, R.drawable.emoji_f09f9987);
            put(0xF09F928FL, R.drawable.emoji_f09f928f);
            put(0xF09F9291L, R.drawable.emoji_f09f9291);
            put(0xF09F9286L, R.drawable.emoji_f09f9286);
            put(0xF09F9287L, R.drawable.emoji_f09f9287);
            put(0xF09F9285L, R.drawable.emoji_f09f9285);
            put(0xF09F91A6L, R.drawable.emoji_f09f91a6);
            put(0xF09F91A7L, R.drawable.emoji_f09f91a7);
            put(0xF09F91A9L, R.drawable.emoji_f09f91a9);
            put(0xF09F91A8L, R.drawable.emoji_f09f91a8);
            put(0xF09F91B6L, R.drawable.emoji_f09f91b6);
            put(0xF09F91B5L, R.drawable.emoji_f09f91b5);
            put(0xF09F91B4L, R.drawable.emoji_f09f91b4);
            put(0xF09F91B1L, R.drawable.emoji_f09f91b1);
            put(0xF09F91B2L, R.drawable.emoji_f09f91b2);
            put(0xF09F91B3L, R.drawable.emoji_f09f91b3);
            put(0xF09F91B7L, R.drawable.emoji_f09f91b7);
            put(0xF09F91AEL, R.drawable.emoji_f09f91ae);
            put(0xF09F91BCL, R.drawable.emoji_f09f91bc);
            put(0xF09F91B8L, R.drawable.emoji_f09f91b8);
            put(0xF09F9282L, R.drawable.emoji_f09f9282);
            put(0xF09F9280L, R.drawable.emoji_f09f9280);
            put(0xF09F91A3L, R.drawable.emoji_f09f91a3);
            put(0xF09F928BL, R.drawable.emoji_f09f928b);
            put(0xF09F9184L, R.drawable.emoji_f09f9184);
            put(0xF09F9182L, R.drawable.emoji_f09f9182);
            put(0xF09F9180L, R.drawable.emoji_f09f9180);
            put(0xF09F9183L, R.drawable.emoji_f09f9183);
            put(0xF09F8E8DL, R.drawable.emoji_f09f8e8d);
            put(0xF09F929DL, R.drawable.emoji_f09f929d);
            put(0xF09F8E8EL, R.drawable.emoji_f09f8e8e);
            put(0xF09F8E92L, R.drawable.emoji_f09f8e92);
            put(0xF09F8E93L, R.drawable.emoji_f09f8e93);
            put(0xF09F8E8FL, R.drawable.emoji_f09f8e8f);
            put(0xF09F8E86L, R.drawable.emoji_f09f8e86);
            put(0xF09F8E87L, R.drawable.emoji_f09f8e87);
            put(0xF09F8E90L, R.drawable.emoji_f09f8e90);
            put(0xF09F8E91L, R.drawable.emoji_f09f8e91);
            put(0xF09F8E83L, R.drawable.emoji_f09f8e83);
            put(0xF09F91BBL, R.drawable.emoji_f09f91bb);
            put(0xF09F8E85L, R.drawable.emoji_f09f8e85);
            put(0xF09F8E84L, R.drawable.emoji_f09f8e84);
            put(0xF09F8E81L, R.drawable.emoji_f09f8e81);
            put(0xF09F9494L, R.drawable.emoji_f09f9494);
            put(0xF09F8E89L, R.drawable.emoji_f09f8e89);
            put(0xF09F8E88L, R.drawable.emoji_f09f8e88);
            put(0xF09F92BFL, R.drawable.emoji_f09f92bf);
            put(0xF09F9380L, R.drawable.emoji_f09f9380);
            put(0xF09F93B7L, R.drawable.emoji_f09f93b7);
            put(0xF09F8EA5L, R.drawable.emoji_f09f8ea5);
            put(0xF09F92BBL, R.drawable.emoji_f09f92bb);
            put(0xF09F93BAL, R.drawable.emoji_f09f93ba);
            put(0xF09F93B1L, R.drawable.emoji_f09f93b1);
            put(0xF09F93A0L, R.drawable.emoji_f09f93a0);
            put(0xE2988EL, R.drawable.emoji_e2988e);
            put(0xF09F92BDL, R.drawable.emoji_f09f92bd);
            put(0xF09F93BCL, R.drawable.emoji_f09f93bc);
            put(0xF09F948AL, R.drawable.emoji_f09f948a);
            put(0xF09F93A2L, R.drawable.emoji_f09f93a2);
            put(0xF09F93A3L, R.drawable.emoji_f09f93a3);
            put(0xF09F93BBL, R.drawable.emoji_f09f93bb);
            put(0xF09F93A1L, R.drawable.emoji_f09f93a1);
            put(0xE29EBFL, R.drawable.emoji_e29ebf);
            put(0xF09F948DL, R.drawable.emoji_f09f948d);
            put(0xF09F9493L, R.drawable.emoji_f09f9493);
            put(0xF09F9492L, R.drawable.emoji_f09f9492);
            put(0xF09F9491L, R.drawable.emoji_f09f9491);
            put(0xE29C82L, R.drawable.emoji_e29c82);
            put(0xF09F94A8L, R.drawable.emoji_f09f94a8);
            put(0xF09F92A1L, R.drawable.emoji_f09f92a1);
            put(0xF09F93B2L, R.drawable.emoji_f09f93b2);
            put(0xF09F93A9L, R.drawable.emoji_f09f93a9);
            put(0xF09F93ABL, R.drawable.emoji_f09f93ab);
            put(0xF09F93AEL, R.drawable.emoji_f09f93ae);
            put(0xF09F9B80L, R.drawable.emoji_f09f9b80);
            put(0xF09F9ABDL, R.drawable.emoji_f09f9abd);
            put(0xF09F92BAL, R.drawable.emoji_f09f92ba);
            put(0xF09F92B0L, R.drawable.emoji_f09f92b0);
            put(0xF09F94B1L, R.drawable.emoji_f09f94b1);
            put(0xF09F9AACL, R.drawable.emoji_f09f9aac);
            put(0xF09F92A3L, R.drawable.emoji_f09f92a3);
            put(0xF09F94ABL, R.drawable.emoji_f09f94ab);
            put(0xF09F928AL, R.drawable.emoji_f09f928a);
            put(0xF09F9289L, R.drawable.emoji_f09f9289);
            put(0xF09F8F88L, R.drawable.emoji_f09f8f88);
            put(0xF09F8F80L, R.drawable.emoji_f09f8f80);
            put(0xE29ABDL, R.drawable.emoji_e29abd);
            put(0xE29ABEL, R.drawable.emoji_e29abe);
            put(0xF09F8EBEL, R.drawable.emoji_f09f8ebe);
            put(0xE29BB3L, R.drawable.emoji_e29bb3);
            put(0xF09F8EB1L, R.drawable.emoji_f09f8eb1);
            put(0xF09F8F8AL, R.drawable.emoji_f09f8f8a);
            put(0xF09F8F84L, R.drawable.emoji_f09f8f84);
            put(0xF09F8EBFL, R.drawable.emoji_f09f8ebf);
            put(0xE299A0L, R.drawable.emoji_e299a0);
            put(0xE299A5L, R.drawable.emoji_e299a5);
            put(0xE299A3L, R.drawable.emoji_e299a3);
            put(0xE299A6L, R.drawable.emoji_e299a6);
            put(0xF09F8F86L, R.drawable.emoji_f09f8f86);
            put(0xF09F91BEL, R.drawable.emoji_f09f91be);
            put(0xF09F8EAFL, R.drawable.emoji_f09f8eaf);
            put(0xF09F8084L, R.drawable.emoji_f09f8084);
            put(0xF09F8EACL, R.drawable.emoji_f09f8eac);
            put(0xF09F939DL, R.drawable.emoji_f09f939d);
            put(0xF09F9396L, R.drawable.emoji_f09f9396);
            put(0xF09F8EA8L, R.drawable.emoji_f09f8ea8);
            put(0xF09F8EA4L, R.drawable.emoji_f09f8ea4);
            put(0xF09F8EA7L, R.drawable.emoji_f09f8ea7);
            put(0xF09F8EBAL, R.drawable.emoji_f09f8eba);
            put(0xF09F8EB7L, R.drawable.emoji_f09f8eb7);
            put(0xF09F8EB8L, R.drawable.emoji_f09f8eb8);
            put(0xE380BDL, R.drawable.emoji_e380bd);
            put(0xF09F919FL, R.drawable.emoji_f09f919f);
            put(0xF09F91A1L, R.drawable.emoji_f09f91a1);
            put(0xF09F91A0L, R.drawable.emoji_f09f91a0);
            put(0xF09F91A2L, R.drawable.emoji_f09f91a2);
            put(0xF09F9195L, R.drawable.emoji_f09f9195);
            put(0xF09F9194L, R.drawable.emoji_f09f9194);
            put(0xF09F9197L, R.drawable.emoji_f09f9197);
            put(0xF09F9198L, R.drawable.emoji_f09f9198);
            put(0xF09F9199L, R.drawable.emoji_f09f9199);
            put(0xF09F8E80L, R.drawable.emoji_f09f8e80);
            put(0xF09F8EA9L, R.drawable.emoji_f09f8ea9);
            put(0xF09F9191L, R.drawable.emoji_f09f9191);
            put(0xF09F9192L, R.drawable.emoji_f09f9192);
            put(0xF09F8C82L, R.drawable.emoji_f09f8c82);
            put(0xF09F92BCL, R.drawable.emoji_f09f92bc);
            put(0xF09F919CL, R.drawable.emoji_f09f919c);
            put(0xF09F9284L, R.drawable.emoji_f09f9284);
            put(0xF09F928DL, R.drawable.emoji_f09f928d);
            put(0xF09F928EL, R.drawable.emoji_f09f928e);
            put(0xE29895L, R.drawable.emoji_e29895);
            put(0xF09F8DB5L, R.drawable.emoji_f09f8db5);
            put(0xF09F8DBAL, R.drawable.emoji_f09f8dba);
            put(0xF09F8DBBL, R.drawable.emoji_f09f8dbb);
            put(0xF09F8DB8L, R.drawable.emoji_f09f8db8);
            put(0xF09F8DB6L, R.drawable.emoji_f09f8db6);
            put(0xF09F8DB4L, R.drawable.emoji_f09f8db4);
            put(0xF09F8D94L, R.drawable.emoji_f09f8d94);
            put(0xF09F8D9FL, R.drawable.emoji_f09f8d9f);
            put(0xF09F8D9DL, R.drawable.emoji_f09f8d9d);
            put(0xF09F8D9BL, R.drawable.emoji_f09f8d9b);
            put(0xF09F8DB1L, R.drawable.emoji_f09f8db1);
            put(0xF09F8DA3L, R.drawable.emoji_f09f8da3);
            put(0xF09F8D99L, R.drawable.emoji_f09f8d99);
            put(0xF09F8D98L, R.drawable.emoji_f09f8d98);
            put(0xF09F8D9AL, R.drawable.emoji_f09f8d9a);
            put(0xF09F8D9CL, R.drawable.emoji_f09f8d9c);
            put(0xF09F8DB2L, R.drawable.emoji_f09f8db2);
            put(0xF09F8D9EL, R.drawable.emoji_f09f8d9e);
            put(0xF09F8DB3L, R.drawable.emoji_f09f8db3);
            put(0xF09F8DA2L, R.drawable.emoji_f09f8da2);
            put(0xF09F8DA1L, R.drawable.emoji_f09f8da1);
            put(0xF09F8DA6L, R.drawable.emoji_f09f8da6);
            put(0xF09F8DA7L, R.drawable.emoji_f09f8da7);
            put(0xF09F8E82L, R.drawable.emoji_f09f8e82);
            put(0xF09F8DB0L, R.drawable.emoji_f09f8db0);
            put(0xF09F8D8EL, R.drawable.emoji_f09f8d8e);
            put(0xF09F8D8AL, R.drawable.emoji_f09f8d8a);
            put(0xF09F8D89L, R.drawable.emoji_f09f8d89);
            put(0xF09F8D93L, R.drawable.emoji_f09f8d93);
            put(0xF09F8D86L, R.drawable.emoji_f09f8d86);
            put(0xF09F8D85L, R.drawable.emoji_f09f8d85);
            put(0xE29880L, R.drawable.emoji_e29880);
            put(0xE29894L, R.drawable.emoji_e29894);
            put(0xE29881L, R.drawable.emoji_e29881);
            put(0xE29B84L, R.drawable.emoji_e29b84);
            put(0xF09F8C99L, R.drawable.emoji_f09f8c99);
            put(0xE29AA1L, R.drawable.emoji_e29aa1);
            put(0xF09F8C80L, R.drawable.emoji_f09f8c80);
            put(0xF09F8C8AL, R.drawable.emoji_f09f8c8a);
            put(0xF09F90B1L, R.drawable.emoji_f09f90b1);
            put(0xF09F90B6L, R.drawable.emoji_f09f90b6);
            put(0xF09F90ADL, R.drawable.emoji_f09f90ad);
            put(0xF09F90B9L, R.drawable.emoji_f09f90b9);
            put(0xF09F90B0L, R.drawable.emoji_f09f90b0);
            put(0xF09F90BAL, R.drawable.emoji_f09f90ba);
            put(0xF09F90B8L, R.drawable.emoji_f09f90b8);
            put(0xF09F90AFL, R.drawable.emoji_f09f90af);
            put(0xF09F90A8L, R.drawable.emoji_f09f90a8);
            put(0xF09F90BBL, R.drawable.emoji_f09f90bb);
            put(0xF09F90B7L, R.drawable.emoji_f09f90b7);
            put(0xF09F90AEL, R.drawable.emoji_f09f90ae);
            put(0xF09F9097L, R.drawable.emoji_f09f9097);
            put(0xF09F90B5L, R.drawable.emoji_f09f90b5);
            put(0xF09F9092L, R.drawable.emoji_f09f9092);
            put(0xF09F90B4L, R.drawable.emoji_f09f90b4);
            put(0xF09F908EL, R.drawable.emoji_f09f908e);
            put(0xF09F90ABL, R.drawable.emoji_f09f90ab);
            put(0xF09F9091L, R.drawable.emoji_f09f9091);
            put(0xF09F9098L, R.drawable.emoji_f09f9098);
            put(0xF09F908DL, R.drawable.emoji_f09f908d);
            put(0xF09F90A6L, R.drawable.emoji_f09f90a6);
            put(0xF09F90A4L, R.drawable.emoji_f09f90a4);
            put(0xF09F9094L, R.drawable.emoji_f09f9094);
            put(0xF09F90A7L, R.drawable.emoji_f09f90a7);
            put(0xF09F909BL, R.drawable.emoji_f09f909b);
            put(0xF09F9099L, R.drawable.emoji_f09f9099);
            put(0xF09F90A0L, R.drawable.emoji_f09f90a0);
            put(0xF09F909FL, R.drawable.emoji_f09f909f);
            put(0xF09F90B3L, R.drawable.emoji_f09f90b3);
            put(0xF09F90ACL, R.drawable.emoji_f09f90ac);
            put(0xF09F9290L, R.drawable.emoji_f09f9290);
            put(0xF09F8CB8L, R.drawable.emoji_f09f8cb8);
            put(0xF09F8CB7L, R.drawable.emoji_f09f8cb7);
            put(0xF09F8D80L, R.drawable.emoji_f09f8d80);
            put(0xF09F8CB9L, R.drawable.emoji_f09f8cb9);
            put(0xF09F8CBBL, R.drawable.emoji_f09f8cbb);
            put(0xF09F8CBAL, R.drawable.emoji_f09f8cba);
            put(0xF09F8D81L, R.drawable.emoji_f09f8d81);
            put(0xF09F8D83L, R.drawable.emoji_f09f8d83);
            put(0xF09F8D82L, R.drawable.emoji_f09f8d82);
            put(0xF09F8CB4L, R.drawable.emoji_f09f8cb4);
            put(0xF09F8CB5L, R.drawable.emoji_f09f8cb5);
            put(0xF09F8CBEL, R.drawable.emoji_f09f8cbe);
            put(0xF09F909AL, R.drawable.emoji_f09f909a);
            put(0x31E283A3L, R.drawable.emoji_31e283a3);
            put(0x32E283A3L, R.drawable.emoji_32e283a3);
            put(0x33E283A3L, R.drawable.emoji_33e283a3);
            put(0x34E283A3L, R.drawable.emoji_34e283a3);
            put(0x35E283A3L, R.drawable.emoji_35e283a3);
            put(0x36E283A3L, R.drawable.emoji_36e283a3);
            put(0x37E283A3L, R.drawable.emoji_37e283a3);
            put(0x38E283A3L, R.drawable.emoji_38e283a3);
            put(0x39E283A3L, R.drawable.emoji_39e283a3);
            put(0x30E283A3L, R.drawable.emoji_30e283a3);
            put(0x23E283A3L, R.drawable.emoji_23e283a3);
            put(0xE2AC86L, R.drawable.emoji_e2ac86);
            put(0xE2AC87L, R.drawable.emoji_e2ac87);
            put(0xE2AC85L, R.drawable.emoji_e2ac85);
            put(0xE29EA1L, R.drawable.emoji_e29ea1);
            put(0xE28697L, R.drawable.emoji_e28697);
            put(0xE28696L, R.drawable.emoji_e28696);
            put(0xE28698L, R.drawable.emoji_e28698);
            put(0xE28699L, R.drawable.emoji_e28699);
            put(0xE29780L, R.drawable.emoji_e29780);
            put(0xE296B6L, R.drawable.emoji_e296b6);
            put(0xE28FAAL, R.drawable.emoji_e28faa);
            put(0xE28FA9L, R.drawable.emoji_e28fa9);
            put(0xF09F8697L, R.drawable.emoji_f09f8697);
            put(0xF09F8695L, R.drawable.emoji_f09f8695);
            put(0xF09F949DL, R.drawable.emoji_f09f949d);
            put(0xF09F8699L, R.drawable.emoji_f09f8699);
            put(0xF09F8692L, R.drawable.emoji_f09f8692);
            put(0xF09F8EA6L, R.drawable.emoji_f09f8ea6);
            put(0xF09F8881L, R.drawable.emoji_f09f8881);
            put(0xF09F93B6L, R.drawable.emoji_f09f93b6);
            put(0xF09F88B5L, R.drawable.emoji_f09f88b5);
            put(0xF09F88B3L, R.drawable.emoji_f09f88b3);
            put(0xF09F8990L, R.drawable.emoji_f09f8990);
            put(0xF09F88B9L, R.drawable.emoji_f09f88b9);
            put(0xF09F88AFL, R.drawable.emoji_f09f88af);
            put(0xF09F88BAL, R.drawable.emoji_f09f88ba);
            put(0xF09F88B6L, R.drawable.emoji_f09f88b6);
            put(0xF09F889AL, R.drawable.emoji_f09f889a);
            put(0xF09F88B7L, R.drawable.emoji_f09f88b7);
            put(0xF09F88B8L, R.drawable.emoji_f09f88b8);
            put(0xF09F8882L, R.drawable.emoji_f09f8882);
            put(0xF09F9ABBL, R.drawable.emoji_f09f9abb);
            put(0xF09F9AB9L, R.drawable.emoji_f09f9ab9);
            put(0xF09F9ABAL, R.drawable.emoji_f09f9aba);
            put(0xF09F9ABCL, R.drawable.emoji_f09f9abc);
            put(0xF09F9AADL, R.drawable.emoji_f09f9aad);
            put(0xF09F85BFL, R.drawable.emoji_f09f85bf);
            put(0xE299BFL, R.drawable.emoji_e299bf);
            put(0xF09F9A87L, R.drawable.emoji_f09f9a87);
            put(0xF09F9ABEL, R.drawable.emoji_f09f9abe);
            put(0xE38A99L, R.drawable.emoji_e38a99);
            put(0xE38A97L, R.drawable.emoji_e38a97);
            put(0xF09F949EL, R.drawable.emoji_f09f949e);
            put(0xF09F8694L, R.drawable.emoji_f09f8694);
            put(0xE29CB3L, R.drawable.emoji_e29cb3);
            put(0xE29CB4L, R.drawable.emoji_e29cb4);
            put(0xF09F929FL, R.drawable.emoji_f09f929f);
            put(0xF09F869AL, R.drawable.emoji_f09f869a);
            put(0xF09F93B3L, R.drawable.emoji_f09f93b3);
            put(0xF09F93B4L, R.drawable.emoji_f09f93b4);
            put(0xF09F92B9L, R.drawable.emoji_f09f92b9);
            put(0xF09F92B1L, R.drawable.emoji_f09f92b1);
            put(0xE29988L, R.drawable.emoji_e29988);
            put(0xE29989L, R.drawable.emoji_e29989);
            put(0xE2998AL, R.drawable.emoji_e2998a);
            put(0xE2998BL, R.drawable.emoji_e2998b);
            put(0xE2998CL, R.drawable.emoji_e2998c);
            put(0xE2998DL, R.drawable.emoji_e2998d);
            put(0xE2998EL, R.drawable.emoji_e2998e);
            put(0xE2998FL, R.drawable.emoji_e2998f);
            put(0xE29990L, R.drawable.emoji_e29990);
            put(0xE29991L, R.drawable.emoji_e29991);
            put(0xE29992L, R.drawable.emoji_e29992);
            put(0xE29993L, R.drawable.emoji_e29993);
            put(0xE29B8EL, R.drawable.emoji_e29b8e);
            put(0xF09F94AFL, R.drawable.emoji_f09f94af);
            put(0xF09F85B0L, R.drawable.emoji_f09f85b0);
            put(0xF09F85B1L, R.drawable.emoji_f09f85b1);
            put(0xF09F868EL, R.drawable.emoji_f09f868e);
            put(0xF09F85BEL, R.drawable.emoji_f09f85be);
            put(0xF09F94B2L, R.drawable.emoji_f09f94b2);
            put(0xF09F94B4L, R.drawable.emoji_f09f94b4);
            put(0xF09F94B3L, R.drawable.emoji_f09f94b3);
            put(0xF09F959BL, R.drawable.emoji_f09f959b);
            put(0xF09F9590L, R.drawable.emoji_f09f9590);
            put(0xF09F9591L, R.drawable.emoji_f09f9591);
            put(0xF09F9592L, R.drawable.emoji_f09f9592);
            put(0xF09F9593L, R.drawable.emoji_f09f9593);
            put(0xF09F9594L, R.drawable.emoji_f09f9594);
            put(0xF09F9595L, R.drawable.emoji_f09f9595);
            put(0xF09F9596L, R.drawable.emoji_f09f9596);
            put(0xF09F9597L, R.drawable.emoji_f09f9597);
            put(0xF09F9598L, R.drawable.emoji_f09f9598);
            put(0xF09F9599L, R.drawable.emoji_f09f9599);
            put(0xF09F959AL, R.drawable.emoji_f09f959a);
            put(0xE2AD95L, R.drawable.emoji_e2ad95);
            put(0xE29D8CL, R.drawable.emoji_e29d8c);
            // Keys range from two to four bytes, so their hex forms in the constructor have four,
            // six or eight digits, one digit pair per byte; applyEmojiSpans parses any of these
            // lengths back to the same long.
            put(0xC2A9L, R.drawable.emoji_c2a9);
            put(0xC2AEL, R.drawable.emoji_c2ae);
            put(0xE284A2L, R.drawable.emoji_e284a2);
            put(0xF09F8FA0L, R.drawable.emoji_f09f8fa0);
            put(0xF09F8FABL, R.drawable.emoji_f09f8fab);
            put(0xF09F8FA2L, R.drawable.emoji_f09f8fa2);
            put(0xF09F8FA3L, R.drawable.emoji_f09f8fa3);
            put(0xF09F8FA5L, R.drawable.emoji_f09f8fa5);
            put(0xF09F8FA6L, R.drawable.emoji_f09f8fa6);
            put(0xF09F8FAAL, R.drawable.emoji_f09f8faa);
            put(0xF09F8FA9L, R.drawable.emoji_f09f8fa9);
            put(0xF09F8FA8L, R.drawable.emoji_f09f8fa8);
            put(0xF09F9292L, R.drawable.emoji_f09f9292);
            put(0xE29BAAL, R.drawable.emoji_e29baa);
            put(0xF09F8FACL, R.drawable.emoji_f09f8fac);
            put(0xF09F8C87L, R.drawable.emoji_f09f8c87);
            put(0xF09F8C86L, R.drawable.emoji_f09f8c86);
            put(0xF09F8FA7L, R.drawable.emoji_f09f8fa7);
            put(0xF09F8FAFL, R.drawable.emoji_f09f8faf);
            put(0xF09F8FB0L, R.drawable.emoji_f09f8fb0);
            put(0xE29BBAL, R.drawable.emoji_e29bba);
            put(0xF09F8FADL, R.drawable.emoji_f09f8fad);
            put(0xF09F97BCL, R.drawable.emoji_f09f97bc);
            put(0xF09F97BBL, R.drawable.emoji_f09f97bb);
            put(0xF09F8C84L, R.drawable.emoji_f09f8c84);
            put(0xF09F8C85L, R.drawable.emoji_f09f8c85);
            put(0xF09F8C83L, R.drawable.emoji_f09f8c83);
            put(0xF09F97BDL, R.drawable.emoji_f09f97bd);
            put(0xF09F8C88L, R.drawable.emoji_f09f8c88);
            put(0xF09F8EA1L, R.drawable.emoji_f09f8ea1);
            put(0xE29BB2L, R.drawable.emoji_e29bb2);
            put(0xF09F8EA2L, R.drawable.emoji_f09f8ea2);
            put(0xF09F9AA2L, R.drawable.emoji_f09f9aa2);
            put(0xF09F9AA4L, R.drawable.emoji_f09f9aa4);
            put(0xE29BB5L, R.drawable.emoji_e29bb5);
            put(0xE29C88L, R.drawable.emoji_e29c88);
            put(0xF09F9A80L, R.drawable.emoji_f09f9a80);
            put(0xF09F9AB2L, R.drawable.emoji_f09f9ab2);
            put(0xF09F9A99L, R.drawable.emoji_f09f9a99);
            put(0xF09F9A97L, R.drawable.emoji_f09f9a97);
            put(0xF09F9A95L, R.drawable.emoji_f09f9a95);
            put(0xF09F9A8CL, R.drawable.emoji_f09f9a8c);
            put(0xF09F9A93L, R.drawable.emoji_f09f9a93);
            put(0xF09F9A92L, R.drawable.emoji_f09f9a92);
            put(0xF09F9A91L, R.drawable.emoji_f09f9a91);
            put(0xF09F9A9AL, R.drawable.emoji_f09f9a9a);
            put(0xF09F9A83L, R.drawable.emoji_f09f9a83);
            put(0xF09F9A89L, R.drawable.emoji_f09f9a89);
            put(0xF09F9A84L, R.drawable.emoji_f09f9a84);
            put(0xF09F9A85L, R.drawable.emoji_f09f9a85);
            put(0xF09F8EABL, R.drawable.emoji_f09f8eab);
            put(0xE29BBDL, R.drawable.emoji_e29bbd);
            put(0xF09F9AA5L, R.drawable.emoji_f09f9aa5);
            put(0xE29AA0L, R.drawable.emoji_e29aa0);
            put(0xF09F9AA7L, R.drawable.emoji_f09f9aa7);
            put(0xF09F94B0L, R.drawable.emoji_f09f94b0);
            put(0xF09F8EB0L, R.drawable.emoji_f09f8eb0);
            put(0xF09F9A8FL, R.drawable.emoji_f09f9a8f);
            put(0xF09F9288L, R.drawable.emoji_f09f9288);
            put(0xE299A8L, R.drawable.emoji_e299a8);
            put(0xF09F8F81L, R.drawable.emoji_f09f8f81);
            put(0xF09F8E8CL, R.drawable.emoji_f09f8e8c);
        }
    };

    /**
     * Maps each key to its decoded emoji string and is filled only by the constructor, only for
     * keys whose hex form decodes without DecoderException. codeToString returns "" for any other
     * code.
     */
    private Map<Long, String> emojiStrings = new HashMap<Long, String>();

    /**
     * Starts with "(" so the whole alternation becomes capture group 1, which applyEmojiSpans
     * reads as m.group(1). The constructor appends each string followed by "|" and then closes the
     * group.
     */
    private String patternText = "(";
    /**
     * Compiled once at the end of the constructor from the finished patternText, then reused by
     * every call to applyEmojiSpans.
     */
    private Pattern emojiPattern = null;

    /**
     * A fixed-size list backed by the static emojiCodes array: set writes through to the array
     * shared by all instances, while add or remove throw UnsupportedOperationException.
     */
    private List<Long> tags;

    /**
     * Walks emojiResIds in HashMap iteration order, which follows hashing rather than put order.
     * The alternatives in the regex appear in that same order, so when one emoji string is a
     * prefix of another, the regex matches whichever comes first in it.
     */
    public EmojiParser() {
        // Holds the most recently decoded string once the loop ends; the closing step appends that
        // string a second time.
        String s = null;
        Iterator<Map.Entry<Long, Integer>> iter = emojiResIds.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<Long, Integer> entry = iter.next();
            long ucode = entry.getKey();
            // Formats the key as lowercase hex with no prefix and no leading zeros. A four-byte
            // key gives eight digits and a two-byte key gives four, one digit pair per UTF-8 byte.
            String strCode = String.format(Locale.getDefault(), "%x", ucode);
            try {
                // Turns each hex digit pair into one byte and builds a String from those bytes
                // with the platform default charset. That charset is UTF-8 on Android, so the
                // result is the emoji text the key encodes.
                s = new String(HexUtils.decodeHex(strCode.toCharArray()));
                emojiStrings.put(ucode, s);
                // Each string is followed by "|". After the loop the text is "(" followed by every
                // decoded string, each with its separator, including a trailing one.
                patternText = patternText + s + "|";
            } catch (DecoderException e) {
                // A key that fails to decode is only logged. It gets no entry in emojiStrings and
                // no alternative in the regex, and the loop moves on to the next entry.
                e.printStackTrace();
            }
        }
        // Appending the last decoded string again fills the slot after the trailing "|". Closing
        // the group right after "|" would add an empty alternative, which matches the empty string
        // at every position. Repeating an existing alternative leaves the set of matches
        // unchanged.
        patternText = patternText + s + ")";
        // Compiled only after patternText is complete; by the time the constructor returns, every
        // field the other methods read has been set.
        emojiPattern = Pattern.compile(patternText);
        tags = Arrays.asList(emojiCodes);
    }

    /**
     * Looks the code up in emojiStrings, so it finds only codes the constructor decoded. An
     * unknown code, or one whose decoding failed, gives the empty string rather than null.
     */
    public String codeToString(long code) {
        return emojiStrings.containsKey(code) ? emojiStrings.get(code) : "";
    }

    /**
     * Unboxes the map value directly, so the code must be a key of emojiResIds: a missing key
     * makes get return null and the unboxing throw NullPointerException. applyEmojiSpans passes
     * only codes rebuilt from regex matches, and every alternative in that regex was built from
     * this map's keys.
     */
    public int getResIdForCode(long code) {
        return emojiResIds.get(code);
    }

    /**
     * Returns the shared list field itself, so a change made through set is seen by every caller
     * and every instance.
     */
    public List<Long> getTags() {
        return tags;
    }

    /**
     * Compiles patternText again on each call, giving the same pattern as emojiPattern, and counts
     * non-overlapping matches scanning left to right. An empty text gives 0, and a null text makes
     * matcher throw NullPointerException. For example, a text with two table emoji separated by
     * words returns 2.
     */
    public int countEmojis(String text) {
        Pattern p = Pattern.compile(patternText);
        Matcher m = p.matcher(text);
        int result = 0;
        while (m.find()) {
            result += 1;
        }
        return result;
    }

    /**
     * Puts an image span over each emoji found in text. The match offsets come from text but are
     * applied to sp, so sp must hold the same characters at the same positions, such as a
     * Spannable built from text. faceWidth sets both width and height in pixels, and
     * verticalAlignment is passed straight to ImageSpan, so it takes that class's alignment
     * constants.
     */
    public void applyEmojiSpans(Context context, Spannable sp, String text, int faceWidth,
            int verticalAlignment) {
        Matcher m = emojiPattern.matcher(text);
        while (m.find()) {
            try {
                // Rebuilds the map key from the matched text: its UTF-8 bytes become a hex string,
                // which is parsed in base 16. A four-byte emoji gives eight hex digits, parsed to
                // a value below 2^32 that fits easily in a long. getBytes with a named charset
                // declares the checked UnsupportedEncodingException, which the catch below covers.
                long code =
                        Long.parseLong(HexUtils.encodeHexString(m.group(1).getBytes("utf-8")), 16);

                // Resolves the resource through getResIdForCode. A code missing from emojiResIds
                // throws NullPointerException there, and a missing resource makes getDrawable
                // throw Resources.NotFoundException; the catch below handles both, so only this
                // match is skipped.
                Drawable drw = context.getResources().getDrawable(getResIdForCode(code));

                if (drw != null) {
                    // ImageSpan sizes and draws the drawable from its bounds, which start as an
                    // empty rectangle. The bounds are therefore set to a faceWidth by faceWidth
                    // square before the span is made; without this step the image would have no
                    // size.
                    drw.setBounds(0, 0, faceWidth, faceWidth);
                    // The filter is set on this drawable before it is wrapped, so the span draws
                    // the adjusted colors.
                    applyBrightnessFilter(context, drw);
                    ImageSpan span = new ImageSpan(drw, verticalAlignment);
                    // SPAN_EXCLUSIVE_EXCLUSIVE leaves text typed at either edge of the emoji
                    // outside the span, so the image keeps covering exactly the matched
                    // characters.
                    sp.setSpan(span, m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } catch (Exception e) {
                // A failure on one match is logged and the loop moves on to the next, so one bad
                // emoji does not stop the rest of the text from being spanned.
                e.printStackTrace();
            }
        }
    }

    /**
     * Shifts the red, green and blue channels of the drawable by a value taken from the theme and
     * leaves alpha unchanged.
     */
    private void applyBrightnessFilter(Context context, Drawable drawable) {
        // Read through ThemeManager for the valBrightness attribute on every call. A theme change
        // therefore affects drawables filtered afterwards, not ones that already have a filter.
        int brightness = ThemeManager.getInt(context, R.attr.valBrightness);

        ColorMatrix cMatrix = new ColorMatrix();
        // The 4x5 matrix is row-major: each row builds one output channel from R, G, B and A, and
        // the fifth column adds an offset. Results are clamped to 0–255. With brightness 40, a
        // pixel (100, 150, 230) becomes (140, 190, 255), because the blue value of 270 is clamped.
        // A negative value darkens the same way.
        cMatrix.set(new float[] { 1, 0, 0, 0, brightness, // red
                0, 1, 0, 0, brightness, // green
                0, 0, 1, 0, brightness, // blue
                0, 0, 0, 1, 0 // alpha
        });
        // A null drawable gets no filter, and the method returns without error; the matrix built
        // above then goes unused.
        if (drawable != null) {
            drawable.setColorFilter(new ColorMatrixColorFilter(cMatrix));
        }
    }
}
