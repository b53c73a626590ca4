// Stand-in for the UC channel SDK's response (an ad SDK, not served by any registry): the
// request's tag, the HTTP status and the body that the in-tree HttpClient2 reads.
package com.uc.channelsdk.base.http;

public class HttpResponse2 {

    public final String tag;
    public final int statusCode;
    public String body;

    public HttpResponse2(String tag, int statusCode) {
        this.tag = tag;
        this.statusCode = statusCode;
    }
}
