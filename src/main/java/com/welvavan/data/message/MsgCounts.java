package com.welvavan.data.message;

import org.json.JSONObject;

/**
 * Unread message counts, from the "counts" object of the message-count reply.
 */
public class MsgCounts {

    private long all;

    public MsgCounts(JSONObject counts) {
        if (counts != null) {
            all = counts.optLong("all");
        }
    }

    public long getAll() {
        return all;
    }
}
