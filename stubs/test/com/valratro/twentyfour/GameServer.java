// Stands in for the game's REST server, which is not part of this project: a plain in-memory
// HTTP server on this machine, at the host, port and path of BuildConfig.API_BASE_URL, answering
// the paths of api/EndPoints that the app calls (device, gamecosts, score) from the devices it has
// registered and the game costs it holds.
package com.valratro.twentyfour;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.HashMap;
import java.util.Map;

public class GameServer {

    private static final JsonArray GAMECOSTS = JsonParser.parseString(
            "[{\"cid\":\"1\",\"cd\":\"1v1 match\",\"cst\":10},{\"cid\":\"2\",\"cd\":\"Skip a puzzle\",\"cst\":5}]").getAsJsonArray();

    private static final Map<String, JsonObject> devices = new HashMap<>();
    private static HttpServer server;

    public static synchronized void start() throws IOException {
        if (server != null) return;
        URI uri = URI.create(BuildConfig.API_BASE_URL);
        server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        server.createContext(uri.getPath(), GameServer::handle);
        server.start();
    }

    public static synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        server = null;
    }

    /**
     * Paths are "name" or "name/param"; the param is JSON, percent-encoded, with "+" kept.
     */
    private static void handle(HttpExchange ex) throws IOException {
        String[] path = ex.getRequestURI().getRawPath().substring(ex.getHttpContext().getPath().length()).split("/", 2);
        JsonElement out;
        int code = 200;
        try {
            String param = path.length > 1 ? URLDecoder.decode(path[1].replace("+", "%2B"), "UTF-8") : null;
            synchronized (devices) {
                out = answer(ex.getRequestMethod() + " " + path[0], param);
            }
            if (out == null) code = 404;
        } catch (RuntimeException e) {
            out = null;
            code = 400;
        }
        byte[] body = out == null ? new byte[0] : out.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    /**
     * Null when the server holds nothing for the request.
     */
    private static JsonElement answer(String call, String param) {
        switch (call) {
            case "GET gamecosts": return GAMECOSTS;
            case "GET device": return with("d", devices.get(deviceId(param)));
            case "PUT device": return with("d", devices.computeIfAbsent(deviceId(param), GameServer::newDevice));
            case "PATCH score": return patchScore(JsonParser.parseString(param).getAsJsonObject());
        }
        return null;
    }

    // A Device's JSON ({"did":...}) or a bare id.
    private static String deviceId(String param) {
        return param.startsWith("{") ? JsonParser.parseString(param).getAsJsonObject().get("did").getAsString() : param;
    }

    private static JsonObject with(String key, JsonElement value) {
        if (value == null) return null;
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    private static String now() {
        return Instant.now().truncatedTo(ChronoUnit.SECONDS).toString();
    }

    // Settings 1 music on, 2 sound on, 5 button size 100 %; resource 1 is gold.
    private static JsonObject newDevice(String did) {
        long dk = devices.size() + 1;
        JsonObject d = JsonParser.parseString("{\"ver\":{\"mj\":0,\"mn\":0},\"ds\":[{\"id\":1,\"v\":1},{\"id\":2,\"v\":1},"
                + "{\"id\":5,\"v\":100}],\"dr\":[{\"rid\":1,\"amt\":0}],\"pd\":[],\"sp\":[]}").getAsJsonObject();
        d.addProperty("did", did);
        d.addProperty("dk", dk);
        d.addProperty("pn", "Player" + dk);
        d.addProperty("pa", now());
        JsonObject stat = new JsonObject();
        stat.addProperty("dk", dk);
        d.add("stat", stat);
        return d;
    }

    // {"dk","lvl","scr","date"}: keeps the level's best score and answers it.
    private static JsonElement patchScore(JsonObject in) {
        for (JsonObject d : devices.values()) {
            if (d.get("dk").getAsLong() != in.get("dk").getAsLong()) continue;
            JsonObject stat = d.getAsJsonObject("stat");
            String lvl = in.get("lvl").getAsString();
            if (!stat.has("l" + lvl) || stat.get("l" + lvl).getAsInt() < in.get("scr").getAsInt()) {
                stat.add("l" + lvl, in.get("scr"));
                stat.addProperty("d" + lvl, now());
            }
            JsonObject out = new JsonObject();
            out.add("lvl", in.get("lvl"));
            out.add("scr", stat.get("l" + lvl));
            return out;
        }
        return null;
    }
}
