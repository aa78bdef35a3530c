/*
 * Stand-in for the servers that the app talks to, none of which can be reached here, on this
 * machine's loopback: the YouTube Data API search (/youtube/v3/search, pages of the videos in
 * videos.tsv whose titles hold every word of the query), the images it links to (/image/NAME, a
 * solid colour made from NAME) and the app's token server (POST /token/TOKEN stores TOKEN,
 * POST /token/OLD/NEW replaces a stored OLD with NEW).
 */
package com.brivivel.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

public class StandInServer {

    private final HttpServer server;
    private final List<String[]> videos = new ArrayList<String[]>();
    /** The tokens that the token server holds. */
    public final Set<String> tokens = Collections.synchronizedSet(new HashSet<String>());

    public StandInServer(int port) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(
                StandInServer.class.getResourceAsStream("/videos.tsv"), "UTF-8"));
        for (String line; (line = reader.readLine()) != null; ) {
            videos.add(line.split("\t"));
        }
        reader.close();
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/youtube/v3/search", new HttpHandler() {
            @Override public void handle(HttpExchange exchange) throws IOException { search(exchange); }
        });
        server.createContext("/image/", new HttpHandler() {
            @Override public void handle(HttpExchange exchange) throws IOException { image(exchange); }
        });
        server.createContext("/token/", new HttpHandler() {
            @Override public void handle(HttpExchange exchange) throws IOException { token(exchange); }
        });
        server.start();
    }

    public String url(String path) {
        return "http://localhost:" + server.getAddress().getPort() + path;
    }

    public void stop() {
        server.stop(0);
    }

    private void search(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<String, String>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] parts = pair.split("=", 2);
            query.put(parts[0], parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "");
        }
        // Any non-empty key is accepted, unlike the YouTube Data API, which checks that the key is
        // valid.
        if (!query.containsKey("key") || query.get("key").isEmpty()) {
            send(exchange, 403, "application/json", "{\"error\":\"no key\"}".getBytes("UTF-8"));
            return;
        }
        String[] words = query.containsKey("q") ? query.get("q").toLowerCase().split("\\s+") : new String[0];
        List<String[]> found = new ArrayList<String[]>();
        for (String[] video : videos) {
            boolean matches = true;
            for (String word : words) {
                // A video matches only if its title contains every query word, in file order. The
                // YouTube search ranks by relevance and does not require this.
                matches &= video[1].toLowerCase().contains(word);
            }
            if (matches) {
                found.add(video);
            }
        }
        String pageToken = query.get("pageToken");
        // The page token is the decimal index of the next match, unlike YouTube's opaque tokens;
        // for example, after a first page of 10 the token is "10". Any maxResults is honoured,
        // whereas YouTube allows at most 50.
        int start = pageToken == null || pageToken.isEmpty() ? 0 : Integer.parseInt(pageToken);
        int end = Math.min(found.size(), start + Integer.parseInt(query.containsKey("maxResults") ? query.get("maxResults") : "5"));
        JSONArray items = new JSONArray();
        try {
            for (String[] video : found.subList(start, end)) {
                items.put(new JSONObject()
                        .put("id", new JSONObject().put("videoId", video[0]))
                        .put("snippet", new JSONObject().put("title", video[1]).put("thumbnails",
                                new JSONObject().put("high", new JSONObject().put("url", url("/image/" + video[0]))))));
            }
            JSONObject page = new JSONObject().put("items", items);
            if (end < found.size()) {
                page.put("nextPageToken", String.valueOf(end));
            }
            send(exchange, 200, "application/json", page.toString().getBytes("UTF-8"));
        } catch (Exception e) {
            send(exchange, 500, "text/plain", e.toString().getBytes("UTF-8"));
        }
    }

    private void image(HttpExchange exchange) throws IOException {
        BufferedImage image = new BufferedImage(16, 9, BufferedImage.TYPE_INT_RGB);
        int colour = exchange.getRequestURI().getPath().hashCode();
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 9; y++) {
                image.setRGB(x, y, colour);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        send(exchange, 200, "image/png", png.toByteArray());
    }

    private void token(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().substring("/token/".length()).split("/");
        boolean success = true;
        if (path.length == 1) {
            tokens.add(path[0]);
        } else if (tokens.remove(path[0])) {
            tokens.add(path[1]);
        } else {
            success = false;
        }
        send(exchange, 200, "application/json", ("{\"success\":" + (success ? 1 : 0) + "}").getBytes("UTF-8"));
    }

    private void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
