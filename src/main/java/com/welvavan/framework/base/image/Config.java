package com.welvavan.framework.base.image;

import android.net.Uri;

import com.welvavan.image.pipeline.request.ImageRequest;

/**
 * How a view asks for its picture: the server-side size of a network picture (NetFormat)
 * and the size to decode it at.
 */
public class Config {

    NetFormat netFormat;
    int resizeWidth;
    int resizeHeight;

    /** The picture as it is, decoded at full size. */
    public static Config defaultConfig() {
        return new Config();
    }

    ImageRequest toRequest(Uri uri) {
        String scheme = uri.getScheme();
        if (netFormat != null && ("http".equals(scheme) || "https".equals(scheme))) {
            uri = Uri.parse(uri + netFormat.suffix);
        }
        return new ImageRequest(uri, resizeWidth, resizeHeight);
    }

    /**
     * A square thumbnail that the picture server makes: "a/b.png" is asked for as
     * "a/b.png_80x80.jpeg".
     */
    public enum NetFormat {
        FORMAT_80("_80x80.jpeg"),
        FORMAT_160("_160x160.jpeg");

        final String suffix;

        NetFormat(String suffix) {
            this.suffix = suffix;
        }
    }
}
