// Stands in for the SDK's own server (accounts, third-party binds, friends' accounts, purchase verification).
package com.jaldavel.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;

/**
 * A plain in-memory server for MCZeusService on 127.0.0.1. Each request body is the Base64 of a
 * signed JSON of strings; a bad sign is refused. Answers are JSON with "code" 0 on success.
 */
public class ZeusServerStandIn {
    public static final int PARAM_ERROR = 1001;
    public static final int SIGN_ERROR = 1010;
    public static final int BOUND_ELSEWHERE = 1011;
    public static final int NOT_BOUND = 1012;
    public static final int VERIFY_REFUSED = 1013;

    private final HttpServer server;
    private final String signKey;
    /** Accounts by name, each {"account", "nickname"}. */
    private final Map<String, JsonObject> accounts = new HashMap<>();
    /** Account name by "type:third-party id". */
    private final Map<String, String> binds = new HashMap<>();
    private final Set<String> verifiedTokens = new HashSet<>();

    private ZeusServerStandIn(int port, String signKey) throws IOException {
        this.signKey = signKey;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static ZeusServerStandIn start(int port, String signKey) {
        try {
            return new ZeusServerStandIn(port, signKey);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        server.stop(0);
    }

    /** Starts on the port and key of the settings file named, by default the SDK's own. */
    public static void main(String[] args) throws IOException {
        Properties settings = new Properties();
        try (InputStream in = new FileInputStream(args.length > 0 ? args[0] : "src/main/assets/mc_config.properties")) {
            settings.load(in);
        }
        int port = URI.create(settings.getProperty("server_url")).getPort();
        start(port, settings.getProperty("mch_key"));
        System.out.println("Zeus server stand-in on http://127.0.0.1:" + port + "/");
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        JsonObject answer;
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
            JsonObject request = JsonParser.parseString(
                    new String(Base64.getDecoder().decode(body), StandardCharsets.UTF_8)).getAsJsonObject();
            answer = signed(request) ? answer(exchange.getRequestURI().getPath(), request) : fail(SIGN_ERROR, "bad sign");
        } catch (RuntimeException e) {
            answer = fail(PARAM_ERROR, "bad request: " + e);
        }
        byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /** The sign is the MD5 of the keys and values, sorted by key and without "sign", plus the key. */
    private boolean signed(JsonObject request) {
        StringBuilder text = new StringBuilder();
        for (String key : new TreeSet<>(request.keySet())) {
            if (!key.equals("sign")) {
                text.append(key).append(request.get(key).getAsString());
            }
        }
        return request.has("sign") && md5(text.toString().trim() + signKey).equals(request.get("sign").getAsString());
    }

    private JsonObject answer(String path, JsonObject request) {
        String bindKey = text(request, "type") + ":" + text(request, "user_id");
        String name = text(request, "account");
        JsonObject ok = fail(0, "success");
        switch (path) {
            case "/sdk/third_login": {
                if (text(request, "token").isEmpty() || text(request, "user_id").isEmpty()) {
                    return fail(PARAM_ERROR, "token and user_id needed");
                }
                String owner = binds.get(bindKey);
                if (owner == null) {
                    owner = "zeus" + (10001 + accounts.size());
                    JsonObject account = new JsonObject();
                    account.addProperty("account", owner);
                    account.addProperty("nickname", "");
                    accounts.put(owner, account);
                    binds.put(bindKey, owner);
                }
                ok.add("data", accounts.get(owner));
                return ok;
            }
            case "/sdk/third_bind": {
                if (!accounts.containsKey(name) || text(request, "user_id").isEmpty()) {
                    return fail(PARAM_ERROR, "unknown account or empty user_id");
                }
                String owner = binds.get(bindKey);
                if (owner != null && !owner.equals(name)) {
                    return fail(BOUND_ELSEWHERE, "bound to another account");
                }
                binds.put(bindKey, name);
                return ok;
            }
            case "/sdk/third_unbind":
                if (!name.equals(binds.get(bindKey))) {
                    return fail(NOT_BOUND, "not bound to this account");
                }
                binds.remove(bindKey);
                return ok;
            case "/sdk/update_nickname":
                if (!accounts.containsKey(name) || text(request, "nickname").isEmpty()) {
                    return fail(PARAM_ERROR, "unknown account or empty nickname");
                }
                accounts.get(name).addProperty("nickname", text(request, "nickname"));
                return ok;
            case "/sdk/union_accounts": {
                if (text(request, "union_ids").isEmpty()) {
                    return fail(PARAM_ERROR, "no union_ids");
                }
                JsonObject result = new JsonObject();
                for (String id : text(request, "union_ids").split(",")) {
                    JsonArray list = new JsonArray();
                    String owner = binds.get(text(request, "type") + ":" + id);
                    if (owner != null) {
                        list.add(accounts.get(owner));
                    }
                    result.add(id, list);
                }
                ok.add("result", result);
                return ok;
            }
            case "/sdk/google_pay_verify": {
                String token = text(JsonParser.parseString(text(request, "data")).getAsJsonObject(), "purchaseToken");
                if (text(request, "signature").isEmpty() || token.isEmpty() || !verifiedTokens.add(token)) {
                    return fail(VERIFY_REFUSED, "empty signature or token, or token verified before");
                }
                return ok;
            }
            default:
                return fail(PARAM_ERROR, "unknown path " + path);
        }
    }

    private static String text(JsonObject json, String key) {
        return json.has(key) ? json.get(key).getAsString() : "";
    }

    private static JsonObject fail(int code, String msg) {
        JsonObject json = new JsonObject();
        json.addProperty("code", code);
        json.addProperty("msg", msg);
        return json;
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
