// Stand-in for vk.com (sign-in token, API methods) and for Foxy's own backend (the server_url setting), served from a JSON data file.
package ru.syvitro.foxy.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VkServer {
    private static final int RATE = 2000;
    public final JsonObject data;
    private final File cover;
    private final HttpServer http;

    public VkServer(int port, File dataFile) throws IOException {
        try (Reader r = Files.newBufferedReader(dataFile.toPath())) {
            data = JsonParser.parseReader(r).getAsJsonObject();
        }
        cover = new File(dataFile.getParentFile(), "cover.png");
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
    }

    public void start() { http.start(); }

    public void stop() { http.stop(0); }

    public int getPort() { return http.getAddress().getPort(); }

    public static void main(String[] args) throws IOException {
        VkServer s = new VkServer(Integer.parseInt(args[0]), new File(args[1]));
        s.start();
        System.out.println("http://127.0.0.1:" + s.getPort());
    }

    private static class Fail extends RuntimeException {
        final int code;
        Fail(int code, String msg) { super(msg); this.code = code; }
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        URI u = ex.getRequestURI();
        String p = u.getPath();
        Map<String, String> q = new HashMap<>();
        if (u.getRawQuery() != null) for (String kv : u.getRawQuery().split("&")) {
            String[] a = kv.split("=", 2);
            q.put(URLDecoder.decode(a[0], "UTF-8"), a.length > 1 ? URLDecoder.decode(a[1], "UTF-8") : "");
        }
        String base = "http://" + ex.getRequestHeaders().getFirst("Host");
        int code = 200;
        JsonElement out;
        try {
            if (p.equals("/images/cover.png")) { send(ex, 200, "image/png", Files.readAllBytes(cover.toPath())); return; }
            if (p.startsWith("/audio/file/")) { send(ex, 200, "audio/wav", wav(track(p.substring(12).replace(".wav", "")))); return; }
            out = route(p, q, base);
        } catch (RuntimeException e) {
            code = e instanceof Fail ? ((Fail) e).code : 500;
            out = obj("error", String.valueOf(e.getMessage()));
        }
        // relative image paths become absolute URLs on this host
        send(ex, code, "application/json; charset=utf-8", out.toString().replace("\"/images/", "\"" + base + "/images/").getBytes(StandardCharsets.UTF_8));
    }

    private JsonElement route(String p, Map<String, String> q, String base) {
        String token = data.has("token") ? data.get("token").getAsString() : null;
        String userId = data.getAsJsonObject("user").get("id").getAsString();
        // Any client or user credentials in the query are ignored here, unlike vk.com, and the
        // token is granted whenever the data has one.
        if (p.equals("/oauth/token")) {
            if (token == null) throw new Fail(401, "access_denied");
            JsonObject o = obj("access_token", token);
            o.addProperty("user_id", userId);
            return o;
        }
        if (p.startsWith("/method/")) return vk(p.substring(8), token != null && token.equals(q.get("access_token")));
        if (p.equals("/config")) return data.get("config");
        if (token == null || !token.equals(q.get("token"))) throw new Fail(401, "invalid token");
        JsonObject lists = data.getAsJsonObject("lists");
        String id = q.get("id");
        switch (p) {
            case "/playlists":
                return data.get("playlists");
            case "/audio/list":
                return page(list(q, lists), q.get("offset"));
            case "/audio/url":
                track(id);
                lists.add("RECENT", moveFirst(lists.getAsJsonArray("RECENT"), id));
                return obj("url", base + "/audio/file/" + id + ".wav");
            case "/audio/add":
            case "/audio/delete":
                JsonElement t = track(id);
                JsonArray my = lists.getAsJsonArray(userId);
                boolean add = p.endsWith("add");
                if (add == my.contains(new JsonPrimitive(id))) throw new Fail(409, add ? "already added" : "not in list");
                if (add) lists.add(userId, moveFirst(my, id));
                else my.remove(new JsonPrimitive(id));
                return t;
            default:
                throw new Fail(404, "not found");
        }
    }

    private List<JsonElement> list(Map<String, String> q, JsonObject lists) {
        String type = q.getOrDefault("type", "MY_AUDIO");
        List<JsonElement> res = new ArrayList<>();
        JsonArray ids = null;
        if (type.equals("SEARCH")) {
            String s = q.getOrDefault("q", "").toLowerCase();
            for (JsonElement t : data.getAsJsonArray("tracks")) {
                JsonObject o = t.getAsJsonObject();
                if ((o.get("title").getAsString() + "\n" + o.get("artist").getAsString()).toLowerCase().contains(s)) res.add(o);
            }
            return res;
        } else if (type.equals("PLAYLIST_MUSIC")) {
            for (JsonElement pl : data.getAsJsonArray("playlists"))
                if (pl.getAsJsonObject().get("id").getAsString().equals(q.get("playlist_id"))) ids = pl.getAsJsonObject().getAsJsonArray("tracks");
        } else if (lists.has(type)) {
            ids = lists.getAsJsonArray(type);
        } else {
            String owner = q.get("owner_id");
            for (JsonElement f : data.getAsJsonArray("friends")) {
                JsonObject o = f.getAsJsonObject();
                if (o.get("id").getAsString().equals(owner) && o.has("can_see_audio") && o.get("can_see_audio").getAsInt() == 0)
                    throw new Fail(403, "access denied");
            }
            ids = lists.has(owner) ? lists.getAsJsonArray(owner) : new JsonArray();
        }
        if (ids == null) throw new Fail(404, "no such list");
        for (JsonElement i : ids) res.add(track(i.getAsString()));
        return res;
    }

    private JsonObject page(List<JsonElement> all, String offset) {
        int from = offset == null ? 0 : Integer.parseInt(offset), size = data.get("pageSize").getAsInt();
        JsonArray items = new JsonArray();
        for (int i = from; i < Math.min(all.size(), from + size); i++) items.add(all.get(i));
        JsonObject o = obj("hasMore", from + size < all.size() ? "1" : "0");
        o.add("items", items);
        return o;
    }

    private JsonElement vk(String method, boolean authorized) {
        JsonObject r = new JsonObject();
        String list = method.equals("friends.get") ? "friends" : method.equals("groups.get") ? "groups" : null;
        // users.get always returns the one stored user and ignores any user_ids parameter, while
        // vk.com returns the users asked for; friends.get and groups.get ignore offset and count.
        if (authorized && method.equals("users.get")) {
            JsonArray a = new JsonArray();
            a.add(data.get("user"));
            r.add("response", a);
        } else if (authorized && list != null) {
            JsonObject o = new JsonObject();
            o.addProperty("count", data.getAsJsonArray(list).size());
            o.add("items", data.get(list));
            r.add("response", o);
        } else {
            JsonObject e = obj("error_msg", authorized ? "Unknown method passed" : "User authorization failed: invalid access_token");
            e.addProperty("error_code", authorized ? 3 : 5);
            r.add("error", e);
        }
        return r;
    }

    private JsonObject track(String id) {
        for (JsonElement t : data.getAsJsonArray("tracks"))
            if (t.getAsJsonObject().get("id").getAsString().equals(id)) return t.getAsJsonObject();
        throw new Fail(404, "no such track");
    }

    private static JsonArray moveFirst(JsonArray a, String id) {
        JsonArray r = new JsonArray();
        r.add(id);
        for (JsonElement e : a) if (!e.getAsString().equals(id)) r.add(e);
        return r;
    }

    private static JsonObject obj(String k, String v) {
        JsonObject o = new JsonObject();
        o.addProperty(k, v);
        return o;
    }

    // silent 8-bit mono PCM for the track's duration
    private static byte[] wav(JsonObject track) {
        int n = RATE * track.get("duration").getAsInt();
        ByteBuffer b = ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + n).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(RATE).putInt(RATE).putShort((short) 1).putShort((short) 8).put("data".getBytes()).putInt(n);
        while (b.hasRemaining()) b.put((byte) 0x80);
        return b.array();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
