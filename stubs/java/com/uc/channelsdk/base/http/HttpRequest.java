// Stand-in for the UC channel SDK's request description (an ad SDK, not served by any
// registry), as the in-tree HttpClient2 reads it: type 0 GET, 1 POST with the body; negative
// timeouts and retry delay mean HttpClient2's defaults.
package com.uc.channelsdk.base.http;

public class HttpRequest {

    public String url;
    public String tag;
    public int requestType;
    public String body;
    public int connectTimeout = -1;
    public int readTimeout = -1;
    public int retryCount;
    public int retryDelay = -1;

    public HttpRequest(String url, int requestType) {
        this.url = url;
        this.requestType = requestType;
    }
}
