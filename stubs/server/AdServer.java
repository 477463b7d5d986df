/*
 * Stand-in for the ad server (ads.example): the display settings and the ads of ads.json beside
 * this file, one after the other, their images from icons/, and the clicks it receives.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdServer implements HttpHandler {
    private final StubServer stub;
    private final JSONObject data;
    private int next;
    private int imagesServed;

    AdServer(StubServer stub) throws IOException {
        this.stub = stub;
        data = StubServer.json("ads.json");
    }

    /** How many images it has sent. */
    public synchronized int imagesServed() {
        return imagesServed;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Object answer = null;
        try {
            if (path.endsWith("/config")) {
                answer = data.getJSONObject("settings");
            } else if (path.endsWith("/ad")) {
                answer = nextAd(exchange);
            } else if (path.endsWith("/click")) {
                stub.record("ad click bidId " + StubServer.param(exchange, "bidId"));
                answer = new JSONObject().put("status", "success");
            } else if (path.contains("/images/")) {
                synchronized (this) {
                    imagesServed++;
                }
                StubServer.sendIcon(exchange);
                return;
            }
        } catch (JSONException e) {
            answer = null;
        }
        StubServer.send(exchange, 200, "application/json",
                answer == null ? null : answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private synchronized JSONObject nextAd(HttpExchange exchange) throws JSONException {
        String lat = StubServer.param(exchange, "lat");
        if (lat != null) {
            stub.record("ad request at " + lat + "," + StubServer.param(exchange, "lng"));
        }
        return data.getJSONArray("ads").getJSONObject(next++ % data.getJSONArray("ads").length());
    }
}
