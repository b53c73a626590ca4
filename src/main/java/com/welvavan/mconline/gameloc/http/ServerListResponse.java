package com.welvavan.mconline.gameloc.http;

import com.welvavan.module.BaseResponse;

/**
 * The rooms' notice, shown as a banner over the room list.
 */
public class ServerListResponse extends BaseResponse {

    public String notice;
}
