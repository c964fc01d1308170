/*
 * STAND-IN for the game's server (a game's server is not rebuilt here). HTTP on loopback: answers
 * "?t1=<uid>&t2=0" with the state the players file holds for that uid, and "nostats" for a player it
 * doesn't know. The players file has one "uid = state" line a player ('#' starts a comment).
 * Usage: java -cp target/classes server.GameServer [port] [players file]
 * (defaults 8086 and stubs/server/players.txt, as resources/configuration.wdat expects).
 */
package server;

import com.sun.net.httpserver.HttpServer;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class GameServer {

    /** Starts the server on 127.0.0.1 at the port; the players file is read at each request. */
    public static HttpServer start(int port, String playersFile) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", exchange -> {
            Map<String, String> query = new HashMap<>();
            String q = exchange.getRequestURI().getRawQuery();
            for (String pair : q == null ? new String[0] : q.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
            String reply;
            int status = 200;
            if ("0".equals(query.get("t2")) && query.containsKey("t1")) {
                Properties players = new Properties();
                try (FileReader r = new FileReader(playersFile)) {
                    players.load(r);
                }
                reply = players.getProperty(query.get("t1").trim(), "nostats");
            } else {
                status = 400;
                reply = "unknown request";
            }
            System.out.println("[server] " + exchange.getRequestURI() + " -> " + reply);
            byte[] body = reply.getBytes(StandardCharsets.ISO_8859_1);
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        http.start();
        return http;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8086;
        String players = args.length > 1 ? args[1] : "stubs/server/players.txt";
        start(port, players);
        System.out.println("[server] game server stand-in on http://127.0.0.1:" + port + "/ with players from " + players);
    }
}
