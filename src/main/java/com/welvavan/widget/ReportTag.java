package com.welvavan.widget;

/**
 * What a feedback is about; the value is the flag the backend keeps with it.
 */
public enum ReportTag {
    MCBUG(2);

    private final int value;

    ReportTag(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
