/*
 * Turns a tagged rich-text string into an ordered list of text and image items, and derives views
 * of that list. parseRichText walks the string from the front and cuts off one text block, image
 * block or run of untagged text per pass; image bodies go through parseImageInfo. parseImageInfos
 * and extractPlainText reparse the string and keep only the images or only the text.
 * extractImageInfos filters a list that is already parsed, and toPictureUnit converts one image.
 */
package com.welvavan.utils;

import com.welvavan.data.topic.ImageInfo;
import com.welvavan.data.topic.RichItem;
import com.welvavan.framework.base.log.HLog;
import com.welvavan.framework.base.utils.UtilsFunction;
import com.welvavan.module.picture.PictureUnit;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class RichTextUtils {
    private static final String TAG = "UtilsRichText";

    private static final String IMAGE_CDN_HOST = "http://cdn.u2.example/";

    private static final String RICH_TEXT_START = "<text>";
    private static final String RICH_TEXT_END = "</text>";
    private static final String RICH_IMAGE_START = "<image>";
    private static final String RICH_IMAGE_END = "</image>";

    /**
     * Each pass removes the front of detail, so the loop ends when the string is used up, when a
     * block lacks its end tag, or at an unknown tag. A null detail fails on length() inside the
     * try and yields an empty list, and any exception keeps the items already added. Example:
     * "<text>hi</text><image>a.jpg,10,20</image>" gives a text item "hi" and then an image item of
     * 10 by 20.
     */
    public static List<RichItem> parseRichText(String detail) {
        List<RichItem> richList = new ArrayList<RichItem>();
        try {
            while (detail.length() != 0) {
                RichItem item = new RichItem();
                int index = -1;
                if (detail.startsWith("<text>")) {
                    // this one is text
                    index = detail.indexOf(RICH_TEXT_END);
                    if (index < 0) {
                        // missing end tag, stop parsing
                        break;
                    }
                    String text = detail.substring(RICH_TEXT_START.length(), index);
                    item.setText(text);
                    item.setImageInfo(null);
                    detail = detail.substring(index + RICH_TEXT_END.length());
                } else if (detail.startsWith("<image>")) {
                    // this one is image
                    index = detail.indexOf(RICH_IMAGE_END);
                    if (index < 0) {
                        // missing end tag, stop parsing
                        break;
                    }
                    String image = detail.substring(RICH_IMAGE_START.length(), index);
                    // A malformed body yields null here, and the item is still added with neither
                    // text nor image.
                    ImageInfo info = parseImageInfo(image);
                    item.setText(null);
                    item.setImageInfo(info);
                    detail = detail.substring(index + RICH_IMAGE_END.length());
                } else {
                    // unknown type: take the text up to the next tag, stop at an unknown tag or when no tag follows
                    index = detail.indexOf("<");
                    // When the rest starts with a tag that no branch knows, it is dropped. When
                    // the rest holds no tag at all, it is added as the last text item.
                    if (detail.startsWith("<") || index == -1) {
                        String unknowStr = detail;
                        item.setText(unknowStr);
                        item.setImageInfo(null);
                        if (index == -1) {
                            richList.add(item);
                        }
                        break;
                    }
                    // Text before the next '<' becomes its own item, so "ab<text>c</text>" gives
                    // "ab" and then "c".
                    String unknowStr = detail.substring(0, index);
                    if (!UtilsFunction.empty(unknowStr)) {
                        item.setText(unknowStr);
                        item.setImageInfo(null);
                    }
                    detail = detail.substring(index);
                }
                richList.add(item);
            }
        } catch (Exception e) {
            HLog.error(TAG, "parseRichTopicDetail err", e);
        }
        return richList;
    }

    public static ArrayList<ImageInfo> parseImageInfos(String detail) {
        ArrayList<ImageInfo> infos = new ArrayList<>();
        List<RichItem> richList = parseRichText(detail);

        // Images that failed to parse or have an empty URL are skipped, so the result can be
        // shorter than the number of image blocks.
        for (RichItem item : richList) {
            if (item != null && item.getImageInfo() != null && !UtilsFunction.empty(item.getImageInfo().url)) {
                infos.add(item.getImageInfo());
            }
        }
        return infos;
    }

    public static ArrayList<ImageInfo> extractImageInfos(List<RichItem> items) {
        ArrayList<ImageInfo> infos = new ArrayList<>();

        for (RichItem item : items) {
            if (item != null && item.getImageInfo() != null && !UtilsFunction.empty(item.getImageInfo().url)) {
                infos.add(item.getImageInfo());
            }
        }
        return infos;
    }

    public static String extractPlainText(String detail) {
        List<RichItem> richList = parseRichText(detail);
        StringBuilder sb = new StringBuilder();
        // Each non-empty text is followed by a newline, so a non-empty result always ends with
        // one; image items add nothing.
        for (RichItem item : richList) {
            if (!UtilsFunction.empty(item.getText())) {
                sb.append(item.getText()).append("\n");
            }
        }
        return sb.toString();
    }

    /**
     * Expects exactly three comma-separated parts: URL, width and height, so "a.jpg,100,200" gives
     * width 100 and height 200. Any other part count, including one caused by a comma inside the
     * URL, or a non-numeric size returns null.
     */
    public static ImageInfo parseImageInfo(String image) {
        try {
            String[] imgs = image.split(",");
            if (imgs != null && imgs.length == 3) {
                ImageInfo info = new ImageInfo();
                info.url = imgs[0];
                info.width = Integer.parseInt(imgs[1]);
                info.height = Integer.parseInt(imgs[2]);
                return info;
            }
        } catch (Exception e) {
            HLog.error(TAG, "parse image err", e);
        }
        return null;
    }

    /**
     * Returns null for null input. The fid is the URL path with its leading slash removed, so a
     * path of /a/b.jpg gives a/b.jpg, while a bare / is kept. If the URL cannot be parsed, fid
     * stays unset but the unit is still returned.
     */
    public static PictureUnit toPictureUnit(ImageInfo info) {
        if (info == null) {
            return null;
        }
        PictureUnit unit = new PictureUnit();
        unit.width = info.width;
        unit.height = info.height;
        unit.url = info.url;
        HLog.info(TAG, "The image' unit is : " + unit);

        // fid is the url path without the leading slash
        try {
            URL url = new URL(info.url);
            String fid = url.getPath();
            if (fid != null && fid.length() > 1 && fid.startsWith("/")) {
                fid = fid.substring(1);
            }

            HLog.verbose(TAG, "fid(%s) url(%s)", fid, info.url);
            unit.fid = fid;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return unit;
    }
}
