/*
 * Starts a local HTTP server that echoes each request's query string as its body. It then makes
 * four requests through one connection, including one with no query and one that is not an
 * address. A single update call must hand each finished reply to the callback exactly once, under
 * the id MakeConnection returned.
 */
package Objects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

import BaseClasses.CONFIGURATION;
import BaseClasses.OBJECT;
import com.sun.net.httpserver.HttpServer;
import oblario.webdriver.WT;
import org.junit.Test;

/** Requests answered through update, each once, on a local server. */
public class URLConnectionTest {

    @Test
    public void everyFinishedRequestIsHandedOnOnceUnderItsOwnId() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            byte[] body = query == null ? new byte[0] : query.getBytes();
            // With no query, the length is -1, which tells HttpServer to send no response body.
            exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        OBJECT.pWt = new WT();
        Map<Integer, String> received = new HashMap<>();
        URLConnection connection = new URLConnection();
        // put returns the earlier value if an id is delivered twice, so a repeat delivery fails
        // the test.
        URLConnection.URLInterface out = (id, data) -> assertEquals(null, received.put(id, data));
        Map<Integer, String> expected = new HashMap<>();
        expected.put(connection.MakeConnection(url + "?one", out), "one");
        expected.put(connection.MakeConnection(url + "?two", out), "two");
        expected.put(connection.MakeConnection(url, out), "");
        // A string that is not an address still gets an id, and an empty string is expected as its
        // data.
        expected.put(connection.MakeConnection("no address", out), "");
        // Waits up to 5 s while percent bars show, then 200 ms more, before the single update that
        // delivers the replies.
        for (int i = 0; i < 250 && CONFIGURATION.percentBarsVisiable > 0; i++) {
            Thread.sleep(20);
        }
        Thread.sleep(200);
        connection.update(0.02f);
        server.stop(0);
        assertEquals(expected, received);
        assertTrue("kept for later requests", connection.update(0.02f));
    }
}
