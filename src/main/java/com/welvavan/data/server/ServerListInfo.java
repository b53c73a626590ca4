package com.welvavan.data.server;

import com.welvavan.module.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of online servers: {status, msg, start, more, serverList: [ServerInfo]}.
 */
public class ServerListInfo extends BaseResponse {

    public int start;
    public int more;
    public List<ServerInfo> serverList = new ArrayList<ServerInfo>();

    /** One online server. */
    public static class ServerInfo {
        public long id;
        public String name;
        public String ver;
        public String icon;
    }
}
