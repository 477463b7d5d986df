/*
 * Stand-in, on this machine, for the two servers that the app talks to: its own list service
 * (PopularService) and the ad server (AdServer). One JDK HTTP server on a free loopback port
 * serves both; the app reaches it through the JVM's http.proxyHost / http.proxyPort.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class StubServer {
    private final HttpServer server;
    private final List<String> recorded = new ArrayList<>();
    public final PopularService service;
    public final AdServer ads;

    private StubServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        service = new PopularService(this);
        ads = new AdServer(this);
        server.createContext("/mobileappserver/", service);
        server.createContext("/adserver/", ads);
    }

    public static StubServer start() throws IOException {
        StubServer stub = new StubServer();
        stub.server.start();
        return stub;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** What the servers recorded, one line each, in order. */
    public synchronized List<String> recorded() {
        return new ArrayList<>(recorded);
    }

    synchronized void record(String line) {
        recorded.add(line);
        System.out.println("[stub] " + line);
    }

    static String param(HttpExchange exchange, String name) {
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith(name + "=")) {
                    return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
                }
            }
        }
        return null;
    }

    static byte[] resource(String name) throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream(name)) {
            if (in == null) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }
    }

    static JSONObject json(String name) throws IOException {
        try {
            return new JSONObject(new String(resource(name), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        if (body == null) {
            status = 404;
            body = new byte[0];
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Serves a PNG of icons/ by the last segment of the request's path. */
    static void sendIcon(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        send(exchange, 200, "image/png", name.matches("[\\w.]+") ? resource("icons/" + name) : null);
    }
}
