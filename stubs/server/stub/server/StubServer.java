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
}
