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
            Login login = new Login();
            server.createContext("/scan/api/sms/send", login);
            server.createContext("/sms/inbox", exchange -> {
                String query = exchange.getRequestURI().getQuery();
                String code = query == null ? null : Login.codes.get(query.replace("phone=", ""));
                send(exchange, code == null ? 404 : 200, code == null ? "" : code);
            });
            server.createContext("/scan/api/login/", login);
            server.createContext("/scan/api/member/bindPhone", login);
            server.createContext("/scan/api/member/oaid", login);
            server.createContext("/pay/pay_info.json", exchange -> send(exchange, 200,
                    new String(Files.readAllBytes(new File(dir(), "pay_info.json").toPath()), StandardCharsets.UTF_8)));
            server.createContext("/scanner/api/identify/image/idPhoto", new IdPhoto());
            server.createContext("/files/", exchange -> {
                byte[] bytes = IdPhoto.results.get(exchange.getRequestURI().getPath());
                if (bytes == null) {
                    send(exchange, 404, "{}");
                    return;
                }
                exchange.getResponseHeaders().set("Content-Type", "image/png");
                exchange.sendResponseHeaders(200, bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            });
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

    /**
     * The last sign-in code the server sent to a phone, as the phone's SMS inbox shows it (GET
     * /sms/inbox?phone=...); null when none was sent.
     */
    public static String lastSmsCode(String phone) {
        try {
            java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(
                    System.getProperty("app.server") + "/sms/inbox?phone=" + phone).openConnection();
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Sign-in: SMS codes (six random digits per phone, accepted once), sign-in by device id or by
     * phone and code, binding a phone to the signed-in user (the "token" header), and the
     * device's advertising id. Each sign-in issues a fresh token; a user is the same user on the
     * next sign-in with the same device id or phone.
     */
    static final class Login implements HttpHandler {
        static final java.util.Map<String, String> codes = new java.util.concurrent.ConcurrentHashMap<>();
        private final java.util.Map<String, JSONObject> users = new java.util.HashMap<>();
        private final java.util.Map<String, JSONObject> tokens = new java.util.HashMap<>();
        private final java.security.SecureRandom random = new java.security.SecureRandom();

        @Override
        public synchronized void handle(HttpExchange exchange) throws IOException {
            String path = exchange.getRequestURI().getPath();
            try {
                String text = body(exchange);
                JSONObject request = new JSONObject(text.isEmpty() ? "{}" : text);
                String phone = request.optString("phone");
                if (path.endsWith("/sms/send")) {
                    if (!phone.matches("1\\d{10}")) {
                        fail(exchange, "手机号格式不正确");
                        return;
                    }
                    codes.put(phone, String.format(java.util.Locale.ROOT, "%06d", random.nextInt(1000000)));
                    send(exchange, 200, new JSONObject().put("code", 200).put("message", "验证码已发送").toString());
                } else if (path.endsWith("/uuid")) {
                    String uuid = request.optString("code");
                    if (uuid.isEmpty()) {
                        fail(exchange, "设备标识为空");
                        return;
                    }
                    signIn(exchange, "uuid:" + uuid, "uuid", null);
                } else if (path.endsWith("/phone")) {
                    if (!checkCode(exchange, phone, request.optString("code"))) {
                        return;
                    }
                    signIn(exchange, "phone:" + phone, "phone", phone);
                } else if (path.endsWith("/bindPhone")) {
                    JSONObject user = tokens.get(exchange.getRequestHeaders().getFirst("token"));
                    if (user == null) {
                        send(exchange, 200, new JSONObject().put("code", 401).put("message", "请先登录").toString());
                        return;
                    }
                    if (!checkCode(exchange, phone, request.optString("code"))) {
                        return;
                    }
                    user.put("phone", phone);
                    send(exchange, 200, new JSONObject().put("code", 200).put("message", "绑定成功").put("data", user).toString());
                } else if (path.endsWith("/member/oaid")) {
                    JSONObject user = tokens.get(exchange.getRequestHeaders().getFirst("token"));
                    if (user == null || request.optString("oaid").isEmpty()) {
                        fail(exchange, "请求无效");
                        return;
                    }
                    user.put("oaid", request.optString("oaid"));
                    send(exchange, 200, new JSONObject().put("code", 200).toString());
                } else {
                    send(exchange, 404, "{\"code\":404,\"message\":\"not found\"}");
                }
            } catch (Exception e) {
                send(exchange, 400, "{\"code\":400,\"message\":\"bad request\"}");
            }
        }

        private boolean checkCode(HttpExchange exchange, String phone, String code) throws Exception {
            String sent = codes.get(phone);
            if (sent == null || !sent.equals(code)) {
                fail(exchange, "验证码错误");
                return false;
            }
            codes.remove(phone);
            return true;
        }

        private void signIn(HttpExchange exchange, String key, String type, String phone) throws Exception {
            JSONObject user = users.get(key);
            if (user == null) {
                user = new JSONObject().put("userId", String.valueOf(10000 + users.size() + 1)).put("isVip", 0)
                        .put("phone", phone == null ? "" : phone).put("nickname", "").put("openid", "");
                users.put(key, user);
            }
            String token = new java.math.BigInteger(128, random).toString(16);
            user.put("token", token).put("loginType", type);
            tokens.put(token, user);
            send(exchange, 200, new JSONObject().put("code", 200).put("message", "登录成功").put("data", user).toString());
        }

        private static void fail(HttpExchange exchange, String message) throws IOException {
            try {
                send(exchange, 200, new JSONObject().put("code", 400).put("message", message).toString());
            } catch (org.json.JSONException e) {
                throw new IOException(e);
            }
        }
    }

    /**
     * The ID-photo cut: takes the uploaded picture (multipart part "file", fields "width" and
     * "height", the "token" header of a signed-in user), crops it to the asked proportions around
     * its centre, scales it to the asked size, and makes the background (the colour of the
     * picture's corners) transparent, so the app can lay the chosen colour under it. The result is
     * served under /files/ and its address returned as {code:200,data:{fileUrl}}.
     */
    static final class IdPhoto implements HttpHandler {
        static final java.util.Map<String, byte[]> results = new java.util.concurrent.ConcurrentHashMap<>();

        @Override
        public void handle(HttpExchange exchange) throws IOException {
            try {
                String token = exchange.getRequestHeaders().getFirst("token");
                if (token == null || token.isEmpty()) {
                    send(exchange, 200, new JSONObject().put("code", 401).put("message", "请先登录").toString());
                    return;
                }
                String type = exchange.getRequestHeaders().getFirst("Content-Type");
                String boundary = type.substring(type.indexOf("boundary=") + 9);
                java.util.Map<String, byte[]> parts = multipart(exchange.getRequestBody().readAllBytes(), boundary);
                int width = Integer.parseInt(new String(parts.get("width"), StandardCharsets.UTF_8).trim());
                int height = Integer.parseInt(new String(parts.get("height"), StandardCharsets.UTF_8).trim());
                java.awt.image.BufferedImage source = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(parts.get("file")));
                if (source == null || width <= 0 || height <= 0) {
                    send(exchange, 200, new JSONObject().put("code", 400).put("message", "图片无效").toString());
                    return;
                }
                java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
                javax.imageio.ImageIO.write(cut(source, width, height), "png", png);
                String path = "/files/idphoto_" + System.nanoTime() + ".png";
                results.put(path, png.toByteArray());
                String host = "http://" + exchange.getLocalAddress().getAddress().getHostAddress() + ":" + exchange.getLocalAddress().getPort();
                send(exchange, 200, new JSONObject().put("code", 200)
                        .put("data", new JSONObject().put("fileUrl", host + path).toString()).toString());
            } catch (Exception e) {
                send(exchange, 400, "{\"code\":400,\"message\":\"bad request\"}");
            }
        }

        static java.awt.image.BufferedImage cut(java.awt.image.BufferedImage source, int width, int height) {
            int w = source.getWidth();
            int h = source.getHeight();
            int cropW = w;
            int cropH = (int) Math.round((double) w * height / width);
            if (cropH > h) {
                cropH = h;
                cropW = (int) Math.round((double) h * width / height);
            }
            int background = source.getRGB(0, 0);
            java.awt.image.BufferedImage out = new java.awt.image.BufferedImage(width, height, java.awt.image.BufferedImage.TYPE_INT_ARGB);
            java.awt.Graphics2D g = out.createGraphics();
            g.setRenderingHint(java.awt.RenderingHints.KEY_INTERPOLATION, java.awt.RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            g.drawImage(source, 0, 0, width, height, (w - cropW) / 2, (h - cropH) / 2, (w + cropW) / 2, (h + cropH) / 2, null);
            g.dispose();
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (near(out.getRGB(x, y), background)) {
                        out.setRGB(x, y, 0);
                    }
                }
            }
            return out;
        }

        private static boolean near(int a, int b) {
            int dr = ((a >> 16) & 0xFF) - ((b >> 16) & 0xFF);
            int dg = ((a >> 8) & 0xFF) - ((b >> 8) & 0xFF);
            int db = (a & 0xFF) - (b & 0xFF);
            return dr * dr + dg * dg + db * db < 40 * 40;
        }

        static java.util.Map<String, byte[]> multipart(byte[] body, String boundary) {
            java.util.Map<String, byte[]> parts = new java.util.HashMap<>();
            byte[] mark = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            String text = new String(body, StandardCharsets.ISO_8859_1);
            String sep = new String(mark, StandardCharsets.ISO_8859_1);
            for (String part : text.split(java.util.regex.Pattern.quote(sep))) {
                int headerEnd = part.indexOf("\r\n\r\n");
                int nameAt = part.indexOf("name=\"");
                if (headerEnd < 0 || nameAt < 0 || nameAt > headerEnd) {
                    continue;
                }
                String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
                String value = part.substring(headerEnd + 4);
                if (value.endsWith("\r\n")) {
                    value = value.substring(0, value.length() - 2);
                }
                parts.put(name, value.getBytes(StandardCharsets.ISO_8859_1));
            }
            return parts;
        }
    }
}
