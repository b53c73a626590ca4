/*
 * Runs one blocking HTTP GET or POST described by an HttpRequest and returns its status and text
 * body as an HttpResponse2. execute picks GET for request type 0 and POST for type 1 with a
 * non-null body; any other request gives null. Both go through doRequest, which fills in default
 * timeouts. On a 5xx response or a socket timeout it waits, then calls itself again with one fewer
 * retry. It returns null on connection failures, and readResponse joins the body lines.
 */
package com.uc.channelsdk.base.http;

import com.uc.channelsdk.base.util.Logger;
import com.uc.channelsdk.base.util.StringUtils;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;

import javax.net.ssl.HttpsURLConnection;

public final class HttpClient2 {
    
    public static HttpResponse2 execute(HttpRequest httpRequest) {
        if (httpRequest.requestType == 0) {
            return requestGet(httpRequest.url, httpRequest.tag, httpRequest.retryCount, httpRequest.connectTimeout, httpRequest.readTimeout, httpRequest.retryDelay);
        } else if (httpRequest.requestType == 1 && httpRequest.body != null) {
            return requestWithBody(httpRequest.body, httpRequest.url, httpRequest.tag, httpRequest.retryCount, httpRequest.connectTimeout, httpRequest.readTimeout, httpRequest.retryDelay);
        } else {
            return null;
        }
    }

    /**
     * This is a Get http request.
     *
     * @param retryCount    retry time count
     * @param connectTimeout    timeout ,unit(ms),If the timeout is negative ,use the default value
     * @param readTimeout    read time out ,unit(ms),If the timeout is negative ,use the default value
     */
    private static HttpResponse2 requestGet(String url, String tag, int retryCount, int connectTimeout, int readTimeout, int retryDelay) {
        return doRequest(false, null, url, tag, retryCount, connectTimeout, readTimeout, retryDelay);
    }

    private static HttpResponse2 requestWithBody(String body, String url, String tag, int retryCount, int connectTimeout, int readTimeout, int retryDelay) {
        return doRequest(true, body, url, tag, retryCount, connectTimeout, readTimeout, retryDelay);
    }

    /**
     * Negative timeouts and delays become 5000 ms connect, 60000 ms read and 1000 ms delay, and
     * retries receive the resolved values. Example: retryCount 2 and a server that always answers
     * 503 give three attempts with two 1000 ms waits, and the third 503 is read as a normal
     * response.
     */
    private static HttpResponse2 doRequest(boolean withBody, String body, String url, String tag, int retryCount, int connectTimeout, int readTimeout, int retryDelay) {
        HttpResponse2 response = null;
        if (StringUtils.isEmpty(url)) {
            return response;
        }
        int connectTimeout_temp = connectTimeout < 0 ? 5000 : connectTimeout;
        int retryDelay_temp = retryDelay < 0 ? 1000 : retryDelay;
        int readTimeout_temp = readTimeout < 0 ? 60000 : readTimeout;
        HttpURLConnection connection = null;
        try {
            URL conn_url = new URL(url);
            // https is tested first because every https URL also starts with http. The test is
            // case-sensitive, and any other prefix returns null before a connection is opened.
            if (url.startsWith("https")) {
                connection = (HttpsURLConnection)conn_url.openConnection();
            } else if (url.startsWith("http")) {
                connection = (HttpURLConnection)conn_url.openConnection();
            } else {
                return response;
            }
            connection.setConnectTimeout(connectTimeout_temp);
            connection.setReadTimeout(readTimeout_temp);
            if (withBody) {
                connection.setDoInput(true);
                connection.setDoOutput(true);
                // The body is written in the platform default charset; getResponseCode below then
                // completes the exchange.
                connection.setRequestProperty("Content-Type", "application/octet-stream");
                connection.setRequestProperty("Accept", "application/octet-stream");
                connection.setRequestMethod("POST");
                OutputStreamWriter osw = new OutputStreamWriter(
                        connection.getOutputStream());
                osw.write(body);
                osw.flush();
            }

            int responseCode = connection.getResponseCode();
            // Only 5xx codes with retries left are retried; 4xx and other codes fall through to
            // reading the response.
            if (responseCode >= 500 && retryCount > 0) {
                try {
                    Thread.sleep(retryDelay_temp);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    Thread.currentThread().interrupt();
                    // An interrupt restores the thread's interrupt flag and gives up with null
                    // instead of retrying.
                    return response;
                }
                retryCount--;
                Logger.info("ChannelSDK", "http post request retry");
                if (withBody) {
                    return requestWithBody(body, url, tag, retryCount, connectTimeout_temp, readTimeout_temp, retryDelay_temp);
                } else {
                    return requestGet(url, tag, retryCount, connectTimeout_temp, readTimeout_temp, retryDelay_temp);
                }
            } else {
                InputStream inputStream = null;
                try {
                    // A non-200 code uses the error stream when there is one. Otherwise the normal
                    // stream is used, and for error statuses that can throw FileNotFoundException.
                    if (responseCode != HttpURLConnection.HTTP_OK
                            && connection.getErrorStream() != null) {
                        inputStream = connection.getErrorStream();
                        response = readResponse(inputStream, responseCode, tag);
                    } else {
                        inputStream = connection.getInputStream();
                        response = readResponse(inputStream, responseCode, tag);
                    }
                } catch (FileNotFoundException e) {
                    Logger.warn("ChannelSDK", "A resource conflict occurred with this request " + tag);
                    // The caller still gets the status code, with no body.
                    response = readResponse(null, responseCode, tag);
                }
            }
        } catch (SocketException e) {
            // Socket and unknown-host failures are only logged and are not retried, so the result
            // is null.
            Logger.warn("ChannelSDK", "Http connect exception: " + e.getMessage());
        } catch (UnknownHostException e) {
            Logger.warn("ChannelSDK", "Http connect exception: " + e.getMessage());
        } catch (SocketTimeoutException e) {
            // Timeouts reuse the same retry budget and delay as 5xx responses.
            if (retryCount > 0) {
                try {
                    Thread.sleep(retryDelay_temp);
                } catch (InterruptedException e2) {
                    e2.printStackTrace();
                    Thread.currentThread().interrupt();
                    return response;
                }
                retryCount--;
                Logger.info("ChannelSDK", "socket time out , http post request retry");
                if (withBody) {
                    return requestWithBody(body, url, tag, retryCount, connectTimeout_temp, readTimeout_temp, retryDelay_temp);
                } else {
                    return requestGet(url, tag, retryCount, connectTimeout_temp, readTimeout_temp, retryDelay_temp);
                }
            }
        } catch (Exception e) {
            // Any other failure, such as a malformed URL, is logged and gives null.
            Logger.warn("ChannelSDK", "Exception: " + e.getMessage());
        } finally {
            if (connection != null) {
                // Each attempt disconnects its own connection, and it does so only after any
                // nested retry has returned.
                connection.disconnect();
            }
        }
        return response;
    }
    
    /**
     * Always returns a response carrying the code, even when the stream is null or reading fails.
     * On an IOException the body is never assigned. Line breaks are dropped, so "a\nb" becomes
     * "ab", and bytes are decoded with the default charset.
     */
    private static HttpResponse2 readResponse(InputStream inputStream, int code, String tag) {
        HttpResponse2 response = new HttpResponse2(tag, code);
        BufferedReader reader;
        try {
            if (inputStream != null) {
                reader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuilder builder = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }
                response.body = builder.toString();
            }
        } catch (IOException e) {
            Logger.warn("ChannelSDK", "Read server response occurred IOException," + e.toString());
        }
        return response;
    }
}
