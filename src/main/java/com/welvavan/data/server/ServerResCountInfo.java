package com.welvavan.data.server;

import com.welvavan.module.BaseResponse;

/**
 * How many online servers the backend lists.
 */
public class ServerResCountInfo extends BaseResponse {

    private int serverCount;

    public int getServerCount() {
        return serverCount;
    }
}
