/*
 * Starts the test backend, which returns the port it listens on, and sends plain HttpURLConnection
 * requests to ordinary host names. The http.proxyHost and http.proxyPort properties route every
 * such request to that port. One test pages a list in two requests, passing the first reply's
 * start offset into the second. It then checks the shape of an error reply.
 */
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The backend stand-in answers the app's host names through the JVM's proxy setting. */
public class BackendTest {
    @After
    public void clearProxy() {
        // The proxy properties are JVM-wide, so they are cleared after each test. Later tests in
        // the same JVM are then not routed through this backend.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /**
     * The connection uses whatever proxy properties are set at the moment it opens. The whole body
     * is read as UTF-8 and parsed as one JSON object; a body that is not an object makes
     * getAsJsonObject throw.
     */
    private static JsonObject get(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    @Test
    public void pagedListAndErrorReplyThroughTheProxy() throws Exception {
        // start comes first because it supplies the port the proxy setting needs.
        int port = Backend.start();
        Backend.reset();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));

        JsonObject first = get("http://server.mc.service.example/js/news/ANDROID/1.0?start=0&count=3");
        assertEquals(1, first.get("status").getAsInt());
        assertEquals(3, first.getAsJsonArray("mapList").size());
        assertEquals(1, first.get("more").getAsInt());
        // The second page starts at the offset the first reply returned. With count 3 it gets one
        // row and more 0, so this list holds 3 + 1 = 4 rows.
        JsonObject second = get("http://server.mc.service.example/js/news/ANDROID/1.0?start=" + first.get("start").getAsInt() + "&count=3");
        assertEquals(1, second.getAsJsonArray("mapList").size());
        assertEquals(0, second.get("more").getAsInt());

        // This request carries no session key, and the reply is an error: status 0, code
        // Backend.LOGIN and a non-empty message.
        JsonObject error = get("http://floor.service.example/comment/create/ANDROID/2.0?post_id=103&text=hi");
        assertEquals(0, error.get("status").getAsInt());
        assertEquals(Backend.LOGIN, error.get("code").getAsInt());
        assertFalse(error.get("msg").getAsString().isEmpty());
    }
}
