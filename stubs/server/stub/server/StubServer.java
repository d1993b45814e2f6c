package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in for the app's own server (PubApi.HOST and HOST_COS), on 127.0.0.1 at a free port. The
 * start and the tests run it and point the app at it with the system property app.server. Each
 * answer is computed from the request; the remote config is the file stubs/server/config.json.
 */
public final class StubServer {
    private static String url;

    /** Starts the server once and returns its address, e.g. http://127.0.0.1:40123. */
    public static synchronized String start() throws IOException {
        if (url == null) {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/scan/api/config", exchange -> send(exchange, 200,
                    new String(Files.readAllBytes(new File(dir(), "config.json").toPath()), StandardCharsets.UTF_8)));
            server.createContext("/scan/api/ad/check", new AdCheck());
            Accounts accounts = new Accounts();
            server.createContext("/scan/api/member/info", accounts);
            server.createContext("/scan/api/member/cancel", accounts);
            server.createContext("/scan/api/sync/upload", accounts);
            server.createContext("/scan/api/sync/finish", accounts);
            server.createContext("/scan/api/message/list", accounts);
            Conversions.register(server);
            server.createContext("/scan/open/memberSuggest/add", new Suggestions());
            server.start();
            url = "http://127.0.0.1:" + server.getAddress().getPort();
        }
        return url;
    }

    private static File dir() {
        return new File(System.getProperty("stub.dir", "stubs/server"));
    }

    /**
     * Whether an install came from an ad: the app sends its OAID and raw store channel; installs
     * through an ad-delivery channel (a name ending in "_tf") count as from an ad.
     */
    static final class AdCheck implements HttpHandler {
        @Override
        public void handle(HttpExchange exchange) throws IOException {
            try {
                JSONObject request = new JSONObject(body(exchange));
                if (request.optString("oaid").isEmpty()) {
                    send(exchange, 200, new JSONObject().put("code", 400).put("msg", "oaid missing").toString());
                    return;
                }
                int adFlag = request.optString("channel").endsWith("_tf") ? 1 : 0;
                send(exchange, 200, new JSONObject().put("code", 200)
                        .put("data", new JSONObject().put("adFlag", adFlag)).toString());
            } catch (Exception e) {
                send(exchange, 400, "{\"code\":400,\"msg\":\"bad request\"}");
            }
        }
    }

    /**
     * The signed-in users' side of the server, keyed by the "token" header: the cloud copies of
     * their documents (path and size of each synced file), the storage they use, and their
     * messages (one per finished sync). A request without a token gets code 401.
     */
    static final class Accounts implements HttpHandler {
        private final java.util.Map<String, java.util.Map<String, Long>> files = new java.util.HashMap<>();
        private final java.util.Map<String, org.json.JSONArray> messages = new java.util.HashMap<>();

        @Override
        public synchronized void handle(HttpExchange exchange) throws IOException {
            String token = exchange.getRequestHeaders().getFirst("token");
            String path = exchange.getRequestURI().getPath();
            try {
                String text = body(exchange);
                JSONObject request = new JSONObject(text.isEmpty() ? "{}" : text);
                if (token == null || token.isEmpty()) {
                    if (path.endsWith("/message/list")) {
                        send(exchange, 200, new JSONObject().put("code", 200).put("data", new org.json.JSONArray()).toString());
                    } else {
                        send(exchange, 200, new JSONObject().put("code", 401).put("msg", "not signed in").toString());
                    }
                    return;
                }
                java.util.Map<String, Long> stored = files.computeIfAbsent(token, k -> new java.util.TreeMap<>());
                JSONObject data = new JSONObject();
                if (path.endsWith("/sync/upload")) {
                    String name = request.getString("path");
                    long size = java.util.Base64.getDecoder().decode(request.getString("content")).length;
                    stored.put(name, size);
                    data.put("path", name).put("size", size);
                } else if (path.endsWith("/sync/finish")) {
                    data.put("usedBytes", used(stored)).put("files", stored.size());
                    messages.computeIfAbsent(token, k -> new org.json.JSONArray()).put(new JSONObject()
                            .put("id", messages.get(token).length() + 1).put("type", 1).put("title", "云同步完成")
                            .put("message", "本次同步 " + request.optInt("count") + " 个文件，云端共 " + stored.size()
                                    + " 个文件，" + used(stored) + " 字节")
                            .put("createTime", System.currentTimeMillis()));
                } else if (path.endsWith("/member/info")) {
                    data.put("usedBytes", used(stored));
                } else if (path.endsWith("/member/cancel")) {
                    files.remove(token);
                    messages.remove(token);
                } else if (path.endsWith("/message/list")) {
                    send(exchange, 200, new JSONObject().put("code", 200)
                            .put("data", messages.getOrDefault(token, new org.json.JSONArray())).toString());
                    return;
                }
                send(exchange, 200, new JSONObject().put("code", 200).put("data", data).toString());
            } catch (Exception e) {
                send(exchange, 400, "{\"code\":400,\"msg\":\"bad request\"}");
            }
        }

        private static long used(java.util.Map<String, Long> stored) {
            long total = 0;
            for (long size : stored.values()) {
                total += size;
            }
            return total;
        }
    }

    static String body(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            in.transferTo(bytes);
            return bytes.toString(StandardCharsets.UTF_8);
        }
    }

    static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Users' feedback (FeedbackActivity): kept when it has text (code 200), else code 400. */
    static final class Suggestions implements HttpHandler {
        final java.util.List<String> received = new java.util.ArrayList<>();

        @Override
        public synchronized void handle(HttpExchange exchange) throws IOException {
            try {
                String content = new JSONObject(body(exchange)).optString("content").trim();
                if (content.isEmpty()) {
                    send(exchange, 200, "{\"code\":400,\"msg\":\"empty\"}");
                    return;
                }
                received.add(content);
                send(exchange, 200, "{\"code\":200,\"msg\":\"ok\"}");
            } catch (Exception e) {
                send(exchange, 400, "{\"code\":400,\"msg\":\"bad request\"}");
            }
        }
    }
}
