package com.welvavan.data.topic;

import com.welvavan.utils.JsonUtils;

/**
 * The video of a topic, kept as JSON in its "voice" field: the video and its cover picture.
 */
public class VideoInfo {
    public String videourl;
    public String imgurl;

    /** null when the text is not a video's JSON. */
    public static VideoInfo convertFromString(String voice) {
        return JsonUtils.toObjectNoExp(voice, VideoInfo.class);
    }
}
