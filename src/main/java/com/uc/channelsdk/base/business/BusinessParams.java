/*
 * Holds a ChannelModel target plus a string map of extra parameters, ignoring reads and writes
 * that use an empty key.
 */
package com.uc.channelsdk.base.business;

import com.uc.channelsdk.base.util.StringUtils;
import com.uc.channelsdk.base.export.ChannelModel;

import java.util.HashMap;

public class BusinessParams<T extends ChannelModel>
{
    public T target;
    protected final HashMap<String, String> params = new HashMap();

    public final String getParam(String key)
    {
        if (StringUtils.isEmpty(key)) {
            return null;
        }
        return this.params.get(key);
    }

    public final void putParam(String key, String value)
    {
        if (StringUtils.isEmpty(key)) {
            return;
        }
        this.params.put(key, value);
    }

    /**
     * Returns the live map, not a copy, so changes made through it alter this object.
     */
    public final HashMap<String, String> getParams() {
        return this.params;
    }
}
