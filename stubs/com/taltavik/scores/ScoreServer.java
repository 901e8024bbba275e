/*
 * Stand-in for the game's own global high-score server (GlobalHighScoresView posts
 * "UUID=..&fname=..&score=.." to its URL). A small HTTP server on the loopback address that keeps the
 * best submitted score per UUID in memory and answers every POST with the 30 best as "name|score|"
 * pairs (empty pairs when fewer), then "rank|" of the submitter. Any other request (the game's other
 * servers: error reports, ad config) gets 404. The game reaches it through the JVM's proxy setting
 * (http.proxyHost = loopback, http.proxyPort = this server's port), its URLs stay as written.
 */
package com.taltavik.scores;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScoreServer implements HttpHandler {
    static final class Entry {
        String name;
        long score;
    }

    /**
     * Only read and changed inside the synchronized submit(), so concurrent posts cannot corrupt
     * the map.
     */
    private final Map<String, Entry> entries = new HashMap<String, Entry>();

    /** Starts the server on the loopback address (port 0 = any free port) and returns its port. */
    public int start(int port) throws IOException {
        // A backlog of 0 leaves the queue length of pending connections to the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this);
        server.start();
        return server.getAddress().getPort();
    }

    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] answer = null;
        // Matched by suffix, so any directory before /scores/ is accepted.
        if ("POST".equals(exchange.getRequestMethod()) && path.endsWith("/scores/JungleRun.php")) {
            answer = submit(parse(readAll(exchange.getRequestBody()))).getBytes("UTF-8");
        }
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        if (answer == null) {
            // A length of -1 sends the status with no body.
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.sendResponseHeaders(200, answer.length);
            OutputStream out = exchange.getResponseBody();
            out.write(answer);
            out.close();
        }
        exchange.close();
    }

    /** Keeps the submitted score (the best one per UUID) and answers the table and the submitter's rank. */
    synchronized String submit(Map<String, String> form) {
        // A post without UUID gets a null key, which HashMap allows, so all such posts share one
        // entry.
        String uuid = form.get("UUID");
        Entry mine = entries.get(uuid);
        // A missing or non-numeric score changes nothing, but the table is still answered.
        try {
            long score = Long.parseLong(form.get("score"));
            if (mine == null) {
                mine = new Entry();
                // Starting at MIN_VALUE lets the first score always win the max below.
                mine.score = Long.MIN_VALUE;
                entries.put(uuid, mine);
            }
            // The name follows the latest post, even when its score is lower than the kept best.
            mine.name = form.get("fname");
            mine.score = Math.max(mine.score, score);
        } catch (NumberFormatException notAScore) {
        }
        List<Entry> table = new ArrayList<Entry>(entries.values());
        // Highest first; the order of tied scores is not defined.
        Collections.sort(table, (a, b) -> Long.compare(b.score, a.score));
        StringBuilder sb = new StringBuilder();
        // Always 30 pairs. With two entries, the answer is "Ann|900|Bob|500|", then 28 "||", then
        // "2|" for Bob.
        for (int i = 0; i < 30; i++) {
            if (i < table.size())
                sb.append(table.get(i).name).append('|').append(table.get(i).score).append('|');
            else
                sb.append("||");
        }
        // Rank is 1-based and may exceed 30. It is "NA" only for an unknown UUID whose post
        // carried no usable score.
        sb.append(mine == null ? "NA" : String.valueOf(table.indexOf(mine) + 1)).append('|');
        return sb.toString();
    }

    static Map<String, String> parse(String body) {
        Map<String, String> form = new HashMap<String, String>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            // Skips pairs without '=' and pairs with an empty key.
            if (eq <= 0)
                continue;
            String value = pair.substring(eq + 1);
            try {
                // Turns '+' into a space. A malformed %-escape keeps the raw value.
                value = URLDecoder.decode(value, "UTF-8");
            } catch (Exception notEncoded) {
            }
            // On a repeated key the last value wins.
            form.put(pair.substring(0, eq), value);
        }
        return form;
    }

    static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; )
            bytes.write(buf, 0, n);
        return bytes.toString("UTF-8");
    }
}
