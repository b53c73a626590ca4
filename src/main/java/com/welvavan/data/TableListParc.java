package com.welvavan.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A page of categories with the topic pinned above them (the extra data).
 */
public class TableListParc extends TableList {
    private static final long serialVersionUID = 1L;

    public TableListParc(JSONObject json) throws JSONException {
        super(json);
    }
}
