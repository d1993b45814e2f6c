/*
 * Runs one JDK HttpServer on the loopback address, at a port the system picks, and answers the
 * app's own endpoints plus Baidu-style OCR and translation paths. The handlers keep all their
 * state in memory, so each start begins empty. The sign-in handler and the /sms/inbox context
 * share the static code map, and the ID-photo handler and the /files/ context share the static
 * result map, so a code or picture can be read only after the request that made it. lastSmsCode
 * finds the server through the app.server property, which must hold the address start() returned.
 */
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
            server.createContext("/scan/api/sync/doclist", accounts);
            server.createContext("/scan/api/sync/restore", accounts);
            server.createContext("/scan/api/cos/token", new CosToken());
            // Every path under /rest/2.0/ocr/v1/ reaches the same handler, so general_basic,
            // accurate_basic and handwriting give the same result here, unlike Baidu, where these
            // are separate recognition services.
            server.createContext("/rest/2.0/ocr/v1/", new Ocr());
            server.createContext("/api/trans/vip/translate", new Translate());
            server.createContext("/scan/api/upload/crop", new CropUpload());
            server.createContext("/scan/open/memberSuggest/add", new Suggestions());
            Login login = new Login();
            server.createContext("/scan/api/sms/send", login);
            server.createContext("/sms/inbox", exchange -> {
                String code = Login.codes.get(form(exchange.getRequestURI().getRawQuery()).getOrDefault("phone", ""));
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
            Conversions.register(server);
            AppSite.register(server);
            server.start();
            url = "http://127.0.0.1:" + server.getAddress().getPort();
        }
        return url;
    }

    static File dir() {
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
        /** Each user's document list (paths below the document root) and the document ids brought back from the recycle bin. */
        private final java.util.Map<String, org.json.JSONArray> docLists = new java.util.HashMap<>();
        private final java.util.Map<String, java.util.Set<String>> restored = new java.util.HashMap<>();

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
                } else if (path.endsWith("/sync/doclist")) {
                    org.json.JSONArray docList = request.getJSONArray("docList");
                    docLists.put(token, docList);
                    data.put("count", docList.length());
                } else if (path.endsWith("/sync/restore")) {
                    String id = request.getString("id");
                    java.util.Set<String> ids = restored.computeIfAbsent(token, k -> new java.util.LinkedHashSet<>());
                    data.put("id", id).put("restored", ids.add(id)).put("count", ids.size());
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
     * Temporary COS credentials for the signed-in user ("token" header), valid for 30 minutes from
     * now, in COS's reply form ("status", times in epoch seconds); without a token, status 401.
     */
    static final class CosToken implements HttpHandler {
        @Override
        public void handle(HttpExchange exchange) throws IOException {
            String token = exchange.getRequestHeaders().getFirst("token");
            try {
                if (token == null || token.isEmpty()) {
                    send(exchange, 200, new JSONObject().put("status", 401).put("msg", "not signed in").toString());
                    return;
                }
                long now = System.currentTimeMillis() / 1000;
                String id = Integer.toHexString(token.hashCode());
                JSONObject credentials = new JSONObject().put("tmpSecretId", "AKID" + id)
                        .put("tmpSecretKey", "key-" + id + "-" + now).put("sessionToken", "session-" + id + "-" + now);
                send(exchange, 200, new JSONObject().put("status", 200).put("data", new JSONObject()
                        .put("credentials", credentials).put("startTime", now).put("expiredTime", now + 1800)).toString());
            } catch (Exception e) {
                send(exchange, 400, "{\"status\":400}");
            }
        }
    }

    /** The fields of a form body (application/x-www-form-urlencoded) or query. */
    static java.util.Map<String, String> form(String text) {
        java.util.Map<String, String> fields = new java.util.HashMap<>();
        for (String pair : text == null ? new String[0] : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(java.net.URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        java.net.URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    /**
     * Stand-in for Baidu's OCR API (/rest/2.0/ocr/v1/general_basic, accurate_basic, handwriting):
     * the posted form field "image" (base64) is recognised for real by Debian's tesseract
     * (language_type as its language data, see tesseractLanguage) and answered as
     * {"code":200,"words_result":[{"words":line}],"words_result_num":n}. Errors come back as
     * {"code":...,"message":...}, among them a missing tesseract.
     */
    static final class Ocr implements HttpHandler {
        /** Baidu's language_type as tesseract's language data; both Chinese and English for CHN_ENG, auto_detect and any other. */
        static String tesseractLanguage(String type) {
            switch (type) {
                case "ENG": return "eng";
                case "JAP": return "jpn";
                case "KOR": return "kor";
                case "FRE": return "fra";
                case "GER": return "deu";
                case "SPA": return "spa";
                case "RUS": return "rus";
                default: return "chi_sim+eng";
            }
        }

        @Override
        public void handle(HttpExchange exchange) throws IOException {
            try {
                answer(exchange);
            } catch (org.json.JSONException e) {
                send(exchange, 400, "{\"code\":400,\"message\":\"bad request\"}");
            }
        }

        void answer(HttpExchange exchange) throws IOException, org.json.JSONException {
            java.util.Map<String, String> fields = form(body(exchange));
            // language_type is read from the query string here, whereas Baidu's OCR takes it as a
            // form field of the body; the access_token that Baidu requires in the query is never
            // read or checked.
            String language = form(exchange.getRequestURI().getRawQuery()).getOrDefault("language_type", "CHN_ENG");
            byte[] image;
            try {
                image = java.util.Base64.getMimeDecoder().decode(fields.getOrDefault("image", ""));
            } catch (IllegalArgumentException e) {
                image = new byte[0];
            }
            if (image.length == 0) {
                // Errors here carry code and message at HTTP 200, unlike Baidu's OCR, which
                // reports them as error_code and error_msg.
                send(exchange, 200, new JSONObject().put("code", 400).put("message", "图片为空或不是base64").toString());
                return;
            }
            File file = File.createTempFile("ocr", ".img");
            try {
                Files.write(file.toPath(), image);
                Process process;
                try {
                    process = new ProcessBuilder("tesseract", file.getPath(), "stdout", "-l", tesseractLanguage(language)).start();
                } catch (IOException e) {
                    send(exchange, 200, new JSONObject().put("code", 500)
                            .put("message", "OCR server: tesseract is not installed (Debian packages tesseract-ocr, tesseract-ocr-chi-sim, tesseract-ocr-eng)").toString());
                    return;
                }
                String text = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
                String error = new String(process.getErrorStream().readAllBytes(), StandardCharsets.UTF_8);
                if (process.waitFor() != 0) {
                    send(exchange, 200, new JSONObject().put("code", 500).put("message", "OCR server: " + error.trim()).toString());
                    return;
                }
                org.json.JSONArray lines = new org.json.JSONArray();
                for (String line : text.split("\n")) {
                    // tesseract spaces out Chinese characters; the spaces between them are dropped.
                    line = line.trim().replaceAll("(?<=[\\u4e00-\\u9fff])\\s+(?=[\\u4e00-\\u9fff])", "");
                    if (!line.isEmpty()) {
                        lines.put(new JSONObject().put("words", line));
                    }
                }
                // The success reply has a code field and no log_id, whereas Baidu's OCR reply
                // carries log_id and has no code field.
                send(exchange, 200, new JSONObject().put("code", 200).put("words_result", lines)
                        .put("words_result_num", lines.length()).toString());
            } catch (InterruptedException e) {
                send(exchange, 200, new JSONObject().put("code", 500).put("message", "OCR server interrupted").toString());
            } finally {
                file.delete();
            }
        }
    }

    /**
     * A plain stand-in for Baidu's translation API (/api/trans/vip/translate); no served package
     * translates. It checks the sign (md5 of appid + q + salt + the key below) and translates each
     * line of q word by word with the small word list below, English to Chinese or Chinese to
     * English (by "to"); words it does not know stay as they are. Answer: {"from","to",
     * "trans_result":[{"src","dst"}]}, errors as Baidu's {"error_code","error_msg"}.
     */
    static final class Translate implements HttpHandler {
        static final String APP_ID = "YOUR_BAIDU_TRANSLATE_APP_ID";
        static final String SECRET = "YOUR_BAIDU_TRANSLATE_SECRET";
        static final String[][] WORDS = {
                {"hello", "你好"}, {"world", "世界"}, {"text", "文本"}, {"picture", "图片"}, {"image", "图像"},
                {"document", "文档"}, {"scanner", "扫描仪"}, {"scan", "扫描"}, {"page", "页"}, {"line", "行"},
                {"first", "第一"}, {"second", "第二"}, {"this", "这"}, {"is", "是"}, {"a", "一个"},
                {"the", "这个"}, {"and", "和"}, {"of", "的"}, {"good", "好"}, {"morning", "早上"},
                {"book", "书"}, {"read", "阅读"}, {"we", "我们"}, {"you", "你"}, {"i", "我"},
                {"test", "测试"}, {"printed", "打印的"}, {"translate", "翻译"}, {"language", "语言"}, {"phone", "手机"},
        };

        @Override
        public void handle(HttpExchange exchange) throws IOException {
            try {
                answer(exchange);
            } catch (org.json.JSONException e) {
                // A malformed request gets HTTP 400 with code and message, unlike Baidu's
                // translation API, which reports errors as error_code and error_msg.
                send(exchange, 400, "{\"code\":400,\"message\":\"bad request\"}");
            }
        }

        void answer(HttpExchange exchange) throws IOException, org.json.JSONException {
            java.util.Map<String, String> fields = form(body(exchange));
            String q = fields.getOrDefault("q", "");
            String to = fields.getOrDefault("to", "zh");
            // A wrong appid also gets 54001 here, whereas Baidu reports an unknown appid as 52003.
            // A missing salt is hashed as the text null rather than refused as a missing parameter
            // with 54000.
            if (!APP_ID.equals(fields.get("appid")) || !md5(APP_ID + q + fields.get("salt") + SECRET).equals(fields.get("sign"))) {
                send(exchange, 200, new JSONObject().put("error_code", "54001").put("error_msg", "Invalid Sign").toString());
                return;
            }
            org.json.JSONArray result = new org.json.JSONArray();
            for (String line : q.split("\n")) {
                if (!line.trim().isEmpty()) {
                    // Any target other than zh yields English, unlike Baidu, which translates into
                    // the language named by to.
                    result.put(new JSONObject().put("src", line).put("dst", "zh".equals(to) ? toChinese(line) : toEnglish(line)));
                }
            }
            // from is echoed as sent, or auto when absent, whereas Baidu answers with the source
            // language it detected.
            send(exchange, 200, new JSONObject().put("from", fields.getOrDefault("from", "auto")).put("to", to)
                    .put("trans_result", result).toString());
        }

        static String toChinese(String line) {
            StringBuilder out = new StringBuilder();
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("[A-Za-z']+|[^A-Za-z']+").matcher(line);
            while (m.find()) {
                String part = m.group();
                String word = null;
                for (String[] pair : WORDS) {
                    if (pair[0].equalsIgnoreCase(part)) {
                        word = pair[1];
                    }
                }
                out.append(word != null ? word : part.trim().isEmpty() ? "" : part);
            }
            return out.toString();
        }

        static String toEnglish(String line) {
            StringBuilder out = new StringBuilder();
            int i = 0;
            while (i < line.length()) {
                String[] best = null;
                for (String[] pair : WORDS) {
                    if (line.startsWith(pair[1], i) && (best == null || pair[1].length() > best[1].length())) {
                        best = pair;
                    }
                }
                String part = best != null ? best[0] : String.valueOf(line.charAt(i));
                if (best != null && out.length() > 0 && out.charAt(out.length() - 1) != ' ') {
                    out.append(' ');
                }
                out.append(part);
                if (best != null) {
                    out.append(' ');
                }
                i += best != null ? best[1].length() : 1;
            }
            return out.toString().trim().replaceAll(" +", " ");
        }

        static String md5(String text) {
            try {
                StringBuilder hex = new StringBuilder();
                for (byte b : java.security.MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                    hex.append(String.format("%02x", b & 0xFF));
                }
                return hex.toString();
            } catch (java.security.NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * The crop corners of a page (multipart: the picture as "file", the corners as "points",
     * "x,y;x,y;x,y;x,y"): answers the corners read and the picture's size in bytes; code 400 when
     * either is missing or the corners are not four points.
     */
    static final class CropUpload implements HttpHandler {
        @Override
        public void handle(HttpExchange exchange) throws IOException {
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            byte[] raw;
            try (InputStream in = exchange.getRequestBody()) {
                raw = in.readAllBytes();
            }
            int boundaryAt = type == null ? -1 : type.indexOf("boundary=");
            if (boundaryAt < 0) {
                send(exchange, 400, "{\"code\":400,\"msg\":\"multipart expected\"}");
                return;
            }
            String body = new String(raw, StandardCharsets.ISO_8859_1);
            String points = null;
            int fileSize = -1;
            for (String part : body.split("--" + type.substring(boundaryAt + 9))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) {
                    continue;
                }
                String head = part.substring(0, split);
                String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
                if (head.contains("name=\"points\"")) {
                    points = content;
                } else if (head.contains("name=\"file\"")) {
                    fileSize = content.length();
                }
            }
            try {
                org.json.JSONArray corners = new org.json.JSONArray();
                for (String point : points == null ? new String[0] : points.split(";")) {
                    String[] xy = point.split(",");
                    corners.put(new org.json.JSONArray().put(Integer.parseInt(xy[0].trim())).put(Integer.parseInt(xy[1].trim())));
                }
                if (corners.length() != 4 || fileSize <= 0) {
                    send(exchange, 400, "{\"code\":400,\"msg\":\"file and four points expected\"}");
                    return;
                }
                send(exchange, 200, new JSONObject().put("code", 200)
                        .put("data", new JSONObject().put("points", corners).put("size", fileSize)).toString());
            } catch (Exception e) {
                send(exchange, 400, "{\"code\":400,\"msg\":\"bad points\"}");
            }
        }
    }

    /** Users' feedback (FeedbackActivity): kept when it has text (code 200), else code 400. */
    static final class Suggestions implements HttpHandler {
        /** Each feedback received, with its number of pictures and their bytes; a GET lists them. */
        final org.json.JSONArray feedback = new org.json.JSONArray();

        @Override
        public synchronized void handle(HttpExchange exchange) throws IOException {
            try {
                if ("GET".equals(exchange.getRequestMethod())) {
                    send(exchange, 200, new JSONObject().put("code", 200).put("data", feedback).toString());
                    return;
                }
                JSONObject request = new JSONObject(body(exchange));
                String content = request.optString("content").trim();
                if (content.isEmpty()) {
                    send(exchange, 200, "{\"code\":400,\"msg\":\"empty\"}");
                    return;
                }
                org.json.JSONArray pics = request.optJSONArray("pics");
                long bytes = 0;
                for (int i = 0; pics != null && i < pics.length(); i++) {
                    bytes += java.util.Base64.getDecoder().decode(pics.getString(i)).length;
                }
                feedback.put(new JSONObject().put("content", content).put("pics", pics == null ? 0 : pics.length()).put("bytes", bytes));
                send(exchange, 200, "{\"code\":200,\"msg\":\"ok\"}");
            } catch (Exception e) {
                send(exchange, 400, "{\"code\":400,\"msg\":\"bad request\"}");
            }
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
