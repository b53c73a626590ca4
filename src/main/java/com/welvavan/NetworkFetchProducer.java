/*
 * Fetches images over HTTP for the image pipeline. startFetch queues each request on a fixed pool
 * of three threads and registers a cancellation hook. fetch opens the connection, following a
 * bounded number of redirects, and passes the response stream to the callback before
 * disconnecting. Failures reach the callback as IOExceptions with a message.
 */
package com.welvavan;

import android.net.Uri;

import com.welvavan.framework.base.utils.VisibleForTesting;
import com.welvavan.image.base.imagepipeline.image.EncodedImage;
import com.welvavan.image.pipeline.producers.BaseNetworkFetcher;
import com.welvavan.image.pipeline.producers.BaseProducerContextCallbacks;
import com.welvavan.image.pipeline.producers.Consumer;
import com.welvavan.image.pipeline.producers.FetchState;
import com.welvavan.image.pipeline.producers.NetworkFetcher;
import com.welvavan.image.pipeline.producers.ProducerContext;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.annotation.Nullable;

public class NetworkFetchProducer
        extends BaseNetworkFetcher<FetchState> {

    private static final int THREAD_POOL_SIZE = 3;
    private static final int CONNECT_TIMEOUT_MS = 10000;
    private static final int READ_TIMEOUT_MS = 10000;
    private static final int MAX_REDIRECTS = 5;

    /** A redirection code indicating that the requested resource is temporarily located elsewhere */
    public static final int HTTP_TEMPORARY_REDIRECT = 307;

    /** A redirection code indicating that the requested resource is permanently located elsewhere */
    public static final int HTTP_PERMANENT_REDIRECT = 308;

    /**
     * Shared by every fetch on this instance. It holds the last response code any pool thread
     * recorded, and getExtraMap reads it.
     */
    private int responseCode;

    private final ExecutorService executor;

    public NetworkFetchProducer() {
        this(Executors.newFixedThreadPool(THREAD_POOL_SIZE));
    }

    @VisibleForTesting
    NetworkFetchProducer(ExecutorService executorService) {
        executor = executorService;
    }

    @Override
    public FetchState createFetchState(
            Consumer<EncodedImage> consumer,
            ProducerContext producerContext) {
        return new FetchState(consumer, producerContext);
    }

    @Override
    public void startFetch(final FetchState fetchState, final NetworkFetcher.Callback callback) {
        // cancel(false) never interrupts a fetch that is already running. onCancellation is called only when
        // the task was cancelled before it started.
        final Future<?> future = executor.submit(new Runnable() {

            @Override
            public void run() {
                fetch(fetchState, callback);
            }

        });
        // The task is submitted before this hook is registered, so the Future exists when
        // cancellation is requested.
        fetchState.getContext().addCallbacks(new BaseProducerContextCallbacks() {

            @Override
            public void onCancellationRequested() {
                if (future.cancel(false)) {
                    callback.onCancellation();
                }
            }

        });
    }

    @VisibleForTesting
    void fetch(final FetchState fetchState, final NetworkFetcher.Callback callback) {
        // Only IOException is routed to onFailure; other exceptions end the pool task without
        // calling the callback.
        HttpURLConnection connection = null;

        try {
            connection = openFollowingRedirects(fetchState.getUri(), MAX_REDIRECTS);
            if (connection != null) {
                // The length is passed as -1, not read from the response. The finally block
                // disconnects as soon as onResponse returns, so the stream must be consumed inside
                // that call.
                callback.onResponse(connection.getInputStream(), -1);
            }
        } catch (IOException e) {
            callback.onFailure(e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private HttpURLConnection openFollowingRedirects(Uri uri, int maxRedirects) throws IOException {
        // The timeouts are set before getResponseCode, which is the call that sends the request,
        // so they apply to it.
        HttpURLConnection connection = openConnection(uri);
        connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
        connection.setReadTimeout(READ_TIMEOUT_MS);

        responseCode = connection.getResponseCode();
        if (!isSuccessCode(responseCode)) {
            if (isRedirectCode(responseCode)) {
                // The connection is disconnected right after its Location header is read, whether
                // or not the redirect is followed.
                String nextUriString = connection.getHeaderField("Location");
                connection.disconnect();
                Uri nextUri = (nextUriString == null) ? null : Uri.parse(nextUriString);
                String originalScheme = uri.getScheme();
                // only redirects that change the scheme are followed here
                if (maxRedirects > 0 && nextUri != null && nextUri.getScheme() != null
                        && !nextUri.getScheme().equals(originalScheme)) {
                    // Recursion depth is bounded by the shrinking count. For example, an http URL
                    // that answers 301 with an https Location is retried with 4 redirects left,
                    // while a 301 to another http URL throws instead.
                    connection = openFollowingRedirects(nextUri, maxRedirects - 1);
                } else {
                    // Once the count reaches 0, the message always reports too many redirects,
                    // even if the Location header was missing.
                    String message = maxRedirects == 0
                            ? formatMessage("URL %s follows too many redirects", uri.toString())
                            : formatMessage("URL %s returned %d without a valid redirect", uri.toString(),
                                    responseCode);
                    throw new IOException(message);
                }
            } else {
                connection.disconnect();
                throw new IOException(
                        String.format("Image URL %s returned HTTP code %d", uri.toString(), responseCode));
            }
        }
        return connection;
    }

    @VisibleForTesting
    static HttpURLConnection openConnection(Uri uri) throws IOException {
        URL url = new URL(uri.toString());
        return (HttpURLConnection) url.openConnection();
    }

    /**
     * Any 2xx code counts as success, for example 200 or 206.
     */
    private static boolean isSuccessCode(int responseCode) {
        return responseCode >= 200 && responseCode < 300;
    }

    private static boolean isRedirectCode(int responseCode) {
        // Only 300, 301, 302, 303, 307 and 308 count as redirects; 304 and others fall through to
        // the HTTP-code error.
        switch (responseCode) {
            case HttpURLConnection.HTTP_MULT_CHOICE:
            case HttpURLConnection.HTTP_MOVED_PERM:
            case HttpURLConnection.HTTP_MOVED_TEMP:
            case HttpURLConnection.HTTP_SEE_OTHER:
            case HTTP_TEMPORARY_REDIRECT:
            case HTTP_PERMANENT_REDIRECT:
                return true;

            default:
                return false;
        }
    }

    private static String formatMessage(String format, Object... args) {
        // Uses the default locale, so the %d in the redirect message follows that locale's digit
        // format.
        return String.format(Locale.getDefault(), format, args);
    }

    @Override
    @Nullable
    public Map<String, String> getExtraMap(FetchState fetchState, int byteSize) {
        // Adds id, uri, byte size and responsecode as strings. Because responseCode is the shared
        // field, it can come from a different, concurrent fetch.
        Map<String, String> extraMap = new HashMap<String, String>();
        extraMap.put("id", String.valueOf(fetchState.getId()));
        extraMap.put("uri", fetchState.getUri().toString());
        extraMap.put("bytesize", String.valueOf(byteSize));
        extraMap.put("responsecode", String.valueOf(responseCode));
        return extraMap;
    }
}
