package stub.server;

import com.sun.net.httpserver.HttpServer;
import org.json.JSONObject;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;

/**
 * Stand-in for the app server's update check and its static protocol pages (part of StubServer).
 * The version reply names the version this server is configured with (system property
 * stub.version.code; without it, the version the request says is installed, so no update) and a
 * download on this server; the pages are the HTML files in stubs/server/protocol.
 */
final class AppSite {
    private AppSite() {
    }

    static void register(HttpServer server) {
        server.createContext("/scan/api/app/version", exchange -> {
            java.util.Map<String, String> query = StubServer.form(exchange.getRequestURI().getRawQuery());
            String installed = query.get("versionCode");
            if (installed == null || !installed.matches("\\d+")) {
                StubServer.send(exchange, 400, "{\"msg\":\"versionCode missing\"}");
                return;
            }
            int latest = Integer.getInteger("stub.version.code", Integer.parseInt(installed));
            String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
            java.util.Map<String, Object> reply = new java.util.LinkedHashMap<>();
            reply.put("version_code", latest);
            reply.put("version_name", System.getProperty("stub.version.name", "1.0." + latest));
            reply.put("url", host + "/files/" + query.getOrDefault("appKey", "app") + "-" + latest + ".apk");
            reply.put("msg", System.getProperty("stub.version.msg", "版本 " + latest));
            reply.put("force_upload_version", System.getProperty("stub.version.force", ""));
            reply.put("type", "apk");
            StubServer.send(exchange, 200, new JSONObject(reply).toString());
        });
        server.createContext("/protocol/", exchange -> {
            String name = exchange.getRequestURI().getPath().substring("/protocol/".length());
            File page = new File(new File(StubServer.dir(), "protocol"), name);
            if (!name.matches("[a-z_]+\\.html") || !page.isFile()) {
                StubServer.send(exchange, 404, "{}");
                return;
            }
            byte[] bytes = Files.readAllBytes(page.toPath());
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
    }
}
