/*
 * Stand-in for the app's own list service (service.example): popload.do answers with the lists
 * of each tab whose version differs from the one the app sent, popclick.do records a click, and
 * the item icons are served from icons/. The catalogue is catalogue.json beside this file.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PopularService implements HttpHandler {
    private static final String[] TABS = { "net", "phone", "app" };
    private final StubServer stub;
    private final JSONObject catalogue;

    PopularService(StubServer stub) throws IOException {
        this.stub = stub;
        catalogue = StubServer.json("catalogue.json");
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.contains("/icons/")) {
            StubServer.sendIcon(exchange);
            return;
        }
        JSONObject answer = null;
        try {
            String json = StubServer.param(exchange, "json");
            if (json != null && path.endsWith("/popload.do")) {
                answer = load(new JSONObject(json));
            } else if (json != null && path.endsWith("/popclick.do")) {
                answer = click(new JSONObject(json));
            }
        } catch (JSONException e) {
            answer = null;
        }
        StubServer.send(exchange, answer == null ? 400 : 200, "application/json",
                String.valueOf(answer).getBytes(StandardCharsets.UTF_8));
    }

    private JSONObject load(JSONObject request) throws JSONException {
        JSONArray history = request.optJSONArray("updateData");
        for (int i = 0; history != null && i < history.length(); i++) {
            JSONObject click = history.getJSONObject(i);
            stub.record("service history item " + click.opt("itemId") + " at " + click.optString("clickDate")
                    + " " + click.optString("clickTime"));
        }
        JSONObject sent = request.optJSONObject("version");
        JSONObject versions = new JSONObject();
        JSONObject types = new JSONObject();
        JSONObject data = new JSONObject();
        for (String tab : TABS) {
            JSONObject list = catalogue.getJSONObject(tab);
            String version = list.getString("version");
            versions.put(tab, version);
            if (sent == null || !version.equals(sent.optString(tab))) {
                types.put(tab, list.getJSONArray("categories"));
                data.put(tab, list.getJSONArray("items"));
            }
        }
        stub.record("service load, lists sent: " + data.length());
        return new JSONObject().put("appVersion", catalogue.getString("appVersion"))
                .put("version", versions).put("type", types).put("data", data);
    }

    private JSONObject click(JSONObject request) throws JSONException {
        int itemId = request.optInt("itemId", -1);
        boolean known = false;
        for (String tab : TABS) {
            JSONArray items = catalogue.getJSONObject(tab).getJSONArray("items");
            for (int i = 0; i < items.length(); i++) {
                known |= items.getJSONObject(i).getInt("itemId") == itemId;
            }
        }
        stub.record("service click item " + itemId);
        return new JSONObject().put("status", known ? "success" : "unknown item");
    }
}
