package com.welvavan.module.topic;

import com.welvavan.module.BaseResponse;

import java.util.List;
import java.util.Map;

/**
 * What the logged-in user may publish (the JSON keys are the field names): ispower 1 may post,
 * with videos (isvideo) and rich text (isRich); else title and message say why not. topicCats
 * are the categories the user may post in, topicHours the hour (UtilsSystem.getHourStr) for
 * which that answer holds, per category; topicTipTitle/topicTipMsg explain a refusal there.
 * videosourl/videosomd5 name the video plugin.
 */
public class PowerInfo extends BaseResponse {
    public int ispower;
    public int isvideo;
    public int isRich;
    public String title;
    public String message;
    public List<Long> topicCats;
    public Map<Long, String> topicHours;
    public String topicTipTitle;
    public String topicTipMsg;
    public String videosourl;
    public String videosomd5;

    @Override
    public String toString() {
        return "[ispower = " + ispower + ", isRich = " + isRich + ", topicCats = " + topicCats + ", topicHours = " + topicHours + "]";
    }
}
