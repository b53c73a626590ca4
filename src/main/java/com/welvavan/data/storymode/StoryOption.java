/*
 * Plain holder for one option within a StoryChapter's sections, with value, bounds, hint text and
 * a nextId field.
 */
package com.welvavan.data.storymode;

public class StoryOption {

    public String mName = null;
    public String tag;
    public String label;
    public String mValue = null;

    public String nextId = null;
    public String defaultValue;
    public boolean required = false;
    public String minValue = null;
    public String maxValue = null;

    public String hint = null;
    public String desc = null;
    public String unit = null;
}
