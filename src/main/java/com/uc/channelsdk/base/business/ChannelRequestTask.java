/*
 * Runs one BaseChannelRequest on an executor thread: it takes the body, posts it over HTTP with
 * 10-second connect and read timeouts, parses a 200 response and passes exactly one result code to
 * the request through ChannelExecutor.deliverResult. Codes are 0 for parsed data, 1 for no
 * response or a non-200 status, 2 when parseResponse returns null, and 3 when the body is empty.
 */
package com.uc.channelsdk.base.business;

import com.uc.channelsdk.base.http.HttpClient2;
import com.uc.channelsdk.base.http.HttpRequest;
import com.uc.channelsdk.base.http.HttpResponse2;
import com.uc.channelsdk.base.util.Logger;
import com.uc.channelsdk.base.util.StringUtils;

public final class ChannelRequestTask
        implements Runnable {
    final ChannelExecutor channelExecutor;
    final BaseChannelRequest request;

    public ChannelRequestTask(ChannelExecutor channelExecutor, BaseChannelRequest request)
    {
        this.channelExecutor = channelExecutor;
        this.request = request;
    }

    public final void run()
    {
        Logger.debug("ChannelSDK", "server request url " + this.request.getUrl());

        String json = this.request.getBody();
        // An empty body is reported before any network call is attempted.
        if (StringUtils.isEmpty(json)) {
            this.channelExecutor.deliverResult(this.request, null, 3);
            Logger.error("ChannelSDK", "server request json string is empty");
        }
        else
        {
            Logger.debug("ChannelSDK", "server request body \n" + json);

            HttpRequest httpRequest = new HttpRequest(this.request.getUrl(), 1);
            httpRequest.body = json;
            httpRequest.connectTimeout = 10000;
            httpRequest.readTimeout = 10000;
            // Retries are left to HttpClient2 and use the count the request carries, 1 unless
            // something in the package changes it.
            httpRequest.retryCount = this.request.retryCount;
            HttpResponse2 httpResponse = HttpClient2.execute(httpRequest);
            // A null response is treated like a non-200 status, both giving code 1.
            if (httpResponse == null)
            {
                this.channelExecutor.deliverResult(this.request, null, 1);
            }
            else if (httpResponse.statusCode == 200)
            {
                String response = httpResponse.body;
                Logger.debug("ChannelSDK", "server response content \n" + response);

                // Only a 200 response reaches the parser; redirects and other statuses count as
                // network errors.
                Object data = this.request.parseResponse(response);
                if (data != null)
                {
                    Logger.debug("ChannelSDK", "parse response data success");
                    this.channelExecutor.deliverResult(this.request, data, 0);
                }
                else
                {
                    Logger.error("ChannelSDK", "http request error : PARSE_ERROR ");
                    this.channelExecutor.deliverResult(this.request, null, 2);
                }
            }
            else
            {
                Logger.error("ChannelSDK", "http request error : NET_WORK_ERROR ");
                this.channelExecutor.deliverResult(this.request, null, 1);
            }
        }
    }
}
