/*
 * Wraps a list of StoryChapter items together with a string attribute map and a message.
 */
package com.welvavan.data.storymode;

import java.util.List;
import java.util.Map;

public class StoryResponse {

    public List<StoryChapter> data;
    public Map<String, String> attrs;
    public String message;
}
