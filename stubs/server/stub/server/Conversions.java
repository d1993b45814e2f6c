package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xslf.usermodel.XMLSlideShow;
import org.apache.poi.xslf.usermodel.XSLFPictureData;
import org.apache.poi.xslf.usermodel.XSLFShape;
import org.apache.poi.xslf.usermodel.XSLFSlide;
import org.apache.poi.xslf.usermodel.XSLFTextShape;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.apache.poi.xwpf.usermodel.BreakType;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * The app server's conversions (util.ApiUrls), computed from what is sent. Pictures and PDF
 * pages are read by Debian's tesseract-ocr (the command "tesseract"); PDFs are read and written
 * with PDFBox, DOCX/XLSX/PPTX with Apache POI. Uploads are multipart with the part "file"; the
 * answers are {"code":200,"data":{...}} with the results' addresses (fileUrl, pdfUrl, wordUrl)
 * under /scanner/files/.
 * <ul>
 * <li>PDF and office conversions (.../pdf/2/word, pdf2excel, pdf2ppt, word2pdf, excel2pdf,
 * ppt2pdf) answer a fileNo at once and convert in the background; getConvertStatus?fileNo= (and
 * ti/getConvertStatus) answer status "converting", "finished" (with the addresses) or "failed".</li>
 * <li>Pictures: text/excel and text/excel-ti answer an XLSX of the table read (a row per line, a
 * cell per gap between words); image/quickCalc checks the sums written as "a op b = c" (items,
 * and the picture with each sum boxed green when right, red when wrong); image/watermarkRemove-ti
 * whitens the light marks and image/paperRemoval the coloured (handwritten) ink.</li>
 * <li>image/imageTrans (fields from, to): no served package translates, so this is a plain
 * stand-in: the "translation" of each line read is the line tagged with the target language,
 * "[to] line", drawn over the line in the picture.</li>
 * </ul>
 */
final class Conversions {
    static {
        // POI logs through log4j-api; without log4j-core it would print an error on first use.
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
    }

    private static final String API = "/scanner/api/identify";
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "conversions");
        thread.setDaemon(true);
        return thread;
    });
    /** fileNo to the conversion's answer data (status and, when finished, addresses). */
    private static final Map<String, JSONObject> JOBS = new ConcurrentHashMap<>();
    private static File files;

    static void register(HttpServer server) throws IOException {
        files = Files.createTempDirectory("stub-files").toFile();
        files.deleteOnExit();
        server.createContext("/scanner/files/", exchange -> {
            File file = new File(files, new File(exchange.getRequestURI().getPath()).getName());
            if (!file.isFile()) {
                StubServer.send(exchange, 404, "{\"code\":404,\"msg\":\"no such file\"}");
                return;
            }
            byte[] bytes = Files.readAllBytes(file.toPath());
            exchange.sendResponseHeaders(200, bytes.length);
            try (java.io.OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        String converter = API + "/pdf/converter/";
        upload(server, converter + "ti/uploadAndConverter/pdf/2/word", "word");
        for (String kind : new String[]{"pdf2excel", "pdf2ppt", "word2pdf", "excel2pdf", "ppt2pdf"}) {
            upload(server, converter + kind + "/upload", kind);
        }
        server.createContext(converter + "getConvertStatus", Conversions::status);
        server.createContext(converter + "ti/getConvertStatus", Conversions::status);
        picture(server, API + "/text/excel", Conversions::tableOf);
        picture(server, API + "/text/excel-ti", Conversions::tableOf);
        picture(server, API + "/image/quickCalc", Conversions::checkSums);
        picture(server, API + "/image/watermarkRemove-ti", (parts, base) -> cleaned(parts, base, false));
        picture(server, API + "/image/paperRemoval", (parts, base) -> cleaned(parts, base, true));
        picture(server, API + "/image/imageTrans", Conversions::translate);
    }

    interface PictureWork {
        JSONObject answer(Map<String, byte[]> parts, String base) throws Exception;
    }

    /** An endpoint taking a picture (part "file") and answering at once. */
    private static void picture(HttpServer server, String path, PictureWork work) {
        server.createContext(path, exchange -> {
            try {
                Map<String, byte[]> parts = multipart(exchange);
                if (!parts.containsKey("file") || ImageIO.read(new ByteArrayInputStream(parts.get("file"))) == null) {
                    StubServer.send(exchange, 200, "{\"code\":400,\"message\":\"no picture\"}");
                    return;
                }
                JSONObject data = work.answer(parts, base(exchange));
                StubServer.send(exchange, 200, new JSONObject().put("code", 200).put("data", data).toString());
            } catch (Exception e) {
                StubServer.send(exchange, 200, "{\"code\":500,\"message\":" + JSONObject.quote(String.valueOf(e.getMessage())) + "}");
            }
        });
    }

    /** An upload for a background conversion: answers its fileNo at once. */
    private static void upload(HttpServer server, String path, String kind) {
        server.createContext(path, exchange -> {
            try {
                byte[] file = multipart(exchange).get("file");
                if (file == null || file.length == 0) {
                    StubServer.send(exchange, 200, "{\"code\":400,\"msg\":\"no file\"}");
                    return;
                }
                String fileNo = UUID.randomUUID().toString().replace("-", "");
                JOBS.put(fileNo, new JSONObject().put("status", "converting").put("type", kind));
                String base = base(exchange);
                WORKER.execute(() -> {
                    JSONObject done = new JSONObject();
                    try {
                        done = convert(kind, file, base).put("status", "finished").put("type", kind);
                    } catch (Exception e) {
                        try {
                            done.put("status", "failed").put("type", kind).put("msg", String.valueOf(e.getMessage()));
                        } catch (org.json.JSONException ignored) {
                            // Plain strings: not thrown.
                        }
                    }
                    JOBS.put(fileNo, done);
                });
                StubServer.send(exchange, 200, new JSONObject().put("code", 200)
                        .put("data", new JSONObject().put("fileNo", fileNo)).toString());
            } catch (Exception e) {
                StubServer.send(exchange, 400, "{\"code\":400,\"msg\":\"bad request\"}");
            }
        });
    }

    private static void status(HttpExchange exchange) throws IOException {
        StubServer.body(exchange);
        JSONObject job = JOBS.get(query(exchange, "fileNo"));
        StubServer.send(exchange, 200, job == null ? "{\"code\":404,\"msg\":\"no such fileNo\"}"
                : "{\"code\":200,\"data\":" + job + "}");
    }

    private static JSONObject convert(String kind, byte[] file, String base) throws Exception {
        JSONObject data = new JSONObject();
        switch (kind) {
            case "word": {
                List<List<Line>> pages = new ArrayList<>();
                for (BufferedImage page : pdfPages(file)) {
                    pages.add(ocr(page));
                }
                data.put("wordUrl", save(docx(pages), "docx", base));
                data.put("pdfUrl", save(textPdf(texts(pages)), "pdf", base));
                data.put("fileUrl", data.getString("wordUrl"));
                break;
            }
            case "pdf2excel": {
                List<Line> lines = new ArrayList<>();
                for (BufferedImage page : pdfPages(file)) {
                    lines.addAll(ocr(page));
                }
                data.put("fileUrl", save(xlsx(lines), "xlsx", base));
                break;
            }
            case "pdf2ppt":
                data.put("fileUrl", save(pptx(pdfPages(file)), "pptx", base));
                break;
            case "word2pdf":
                data.put("fileUrl", save(textPdf(wordText(file)), "pdf", base));
                break;
            case "excel2pdf":
                data.put("fileUrl", save(textPdf(excelText(file)), "pdf", base));
                break;
            default:
                data.put("fileUrl", save(textPdf(slideText(file)), "pdf", base));
        }
        return data;
    }

    // --- Reading pictures ---

    /** One line of text read in a picture, with its words' boxes. */
    static final class Line {
        final List<String> words = new ArrayList<>();
        final List<int[]> boxes = new ArrayList<>();
        int left = Integer.MAX_VALUE, top = Integer.MAX_VALUE, right, bottom;

        String text() {
            return String.join(" ", words);
        }

        /** The words grouped into cells: a gap wider than the line's height starts a new cell. */
        List<String> cells() {
            List<String> cells = new ArrayList<>();
            StringBuilder cell = new StringBuilder();
            for (int i = 0; i < words.size(); i++) {
                if (i > 0 && boxes.get(i)[0] - boxes.get(i - 1)[2] > bottom - top) {
                    cells.add(cell.toString());
                    cell.setLength(0);
                }
                cell.append(cell.length() == 0 ? "" : " ").append(words.get(i));
            }
            cells.add(cell.toString());
            return cells;
        }
    }

    private static String languages;

    /** The lines tesseract reads in the picture, top to bottom (English, and Chinese when installed). */
    static List<Line> ocr(BufferedImage image) throws IOException, InterruptedException {
        if (languages == null) {
            Process list = new ProcessBuilder("tesseract", "--list-langs").redirectErrorStream(true).start();
            String langs = new String(list.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            list.waitFor();
            languages = langs.contains("chi_sim") ? "eng+chi_sim" : "eng";
        }
        return ocr(image, languages);
    }

    /** The lines tesseract reads in the picture with these languages ("eng", "eng+chi_sim"). */
    static List<Line> ocr(BufferedImage image, String languages) throws IOException, InterruptedException {
        File png = File.createTempFile("ocr", ".png");
        try {
            ImageIO.write(image, "png", png);
            Process process = new ProcessBuilder("tesseract", png.getPath(), "stdout", "-l", languages, "--psm", "6", "tsv")
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start();
            String tsv = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (process.waitFor() != 0) {
                throw new IOException("tesseract failed");
            }
            Map<String, Line> lines = new java.util.LinkedHashMap<>();
            for (String row : tsv.split("\n")) {
                String[] f = row.split("\t", -1);
                if (f.length < 12 || !"5".equals(f[0]) || f[11].trim().isEmpty()) {
                    continue;
                }
                Line line = lines.computeIfAbsent(f[2] + "." + f[3] + "." + f[4], k -> new Line());
                int left = Integer.parseInt(f[6]), top = Integer.parseInt(f[7]);
                int right = left + Integer.parseInt(f[8]), bottom = top + Integer.parseInt(f[9]);
                line.words.add(f[11].trim());
                line.boxes.add(new int[]{left, top, right, bottom});
                line.left = Math.min(line.left, left);
                line.top = Math.min(line.top, top);
                line.right = Math.max(line.right, right);
                line.bottom = Math.max(line.bottom, bottom);
            }
            return new ArrayList<>(lines.values());
        } finally {
            png.delete();
        }
    }

    static List<BufferedImage> pdfPages(byte[] pdf) throws IOException {
        List<BufferedImage> pages = new ArrayList<>();
        try (PDDocument document = PDDocument.load(pdf)) {
            PDFRenderer renderer = new PDFRenderer(document);
            for (int i = 0; i < document.getNumberOfPages(); i++) {
                pages.add(renderer.renderImageWithDPI(i, 150));
            }
        }
        return pages;
    }

    private static List<String> texts(List<List<Line>> pages) {
        List<String> texts = new ArrayList<>();
        for (List<Line> page : pages) {
            StringBuilder text = new StringBuilder();
            for (Line line : page) {
                text.append(line.text()).append('\n');
            }
            texts.add(text.toString());
        }
        return texts;
    }

    // --- Writing documents ---

    static byte[] docx(List<List<Line>> pages) throws IOException {
        try (XWPFDocument document = new XWPFDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            for (int p = 0; p < pages.size(); p++) {
                for (Line line : pages.get(p)) {
                    document.createParagraph().createRun().setText(line.text());
                }
                if (p < pages.size() - 1) {
                    document.createParagraph().createRun().addBreak(BreakType.PAGE);
                }
            }
            document.write(out);
            return out.toByteArray();
        }
    }

    static byte[] xlsx(List<Line> lines) throws IOException {
        try (XSSFWorkbook workbook = new XSSFWorkbook(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            Sheet sheet = workbook.createSheet("Sheet1");
            for (int r = 0; r < lines.size(); r++) {
                Row row = sheet.createRow(r);
                List<String> cells = lines.get(r).cells();
                for (int c = 0; c < cells.size(); c++) {
                    Cell cell = row.createCell(c);
                    try {
                        cell.setCellValue(Double.parseDouble(cells.get(c)));
                    } catch (NumberFormatException e) {
                        cell.setCellValue(cells.get(c));
                    }
                }
            }
            workbook.write(out);
            return out.toByteArray();
        }
    }

    static byte[] pptx(List<BufferedImage> pages) throws IOException {
        try (XMLSlideShow show = new XMLSlideShow(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            if (!pages.isEmpty()) {
                show.setPageSize(new java.awt.Dimension(pages.get(0).getWidth() / 2, pages.get(0).getHeight() / 2));
            }
            for (BufferedImage page : pages) {
                XSLFPictureData picture = show.addPicture(png(page), XSLFPictureData.PictureType.PNG);
                show.createSlide().createPicture(picture).setAnchor(new java.awt.Rectangle(0, 0,
                        show.getPageSize().width, show.getPageSize().height));
            }
            show.write(out);
            return out.toByteArray();
        }
    }

    /** A PDF of text, a page per text (A4, 12 pt lines); characters the font lacks are written as "?". */
    static byte[] textPdf(List<String> pageTexts) throws IOException {
        try (PDDocument document = new PDDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            PDFont font = PDType1Font.HELVETICA;
            for (String text : pageTexts) {
                PDPage page = new PDPage(PDRectangle.A4);
                document.addPage(page);
                try (PDPageContentStream content = new PDPageContentStream(document, page)) {
                    content.beginText();
                    content.setFont(font, 12);
                    content.setLeading(16);
                    content.newLineAtOffset(50, PDRectangle.A4.getHeight() - 60);
                    for (String line : text.split("\n")) {
                        StringBuilder shown = new StringBuilder();
                        for (char c : line.toCharArray()) {
                            try {
                                font.encode(String.valueOf(c));
                                shown.append(c);
                            } catch (IllegalArgumentException e) {
                                shown.append('?');
                            }
                        }
                        content.showText(shown.toString());
                        content.newLine();
                    }
                    content.endText();
                }
            }
            document.save(out);
            return out.toByteArray();
        }
    }

    static List<String> wordText(byte[] docx) throws IOException {
        StringBuilder text = new StringBuilder();
        try (XWPFDocument document = new XWPFDocument(new ByteArrayInputStream(docx))) {
            for (XWPFParagraph paragraph : document.getParagraphs()) {
                text.append(paragraph.getText()).append('\n');
            }
        }
        return Arrays.asList(text.toString());
    }

    static List<String> excelText(byte[] xlsx) throws IOException {
        StringBuilder text = new StringBuilder();
        try (XSSFWorkbook workbook = new XSSFWorkbook(new ByteArrayInputStream(xlsx))) {
            org.apache.poi.ss.usermodel.DataFormatter format = new org.apache.poi.ss.usermodel.DataFormatter();
            for (Row row : workbook.getSheetAt(0)) {
                List<String> cells = new ArrayList<>();
                for (Cell cell : row) {
                    cells.add(format.formatCellValue(cell));
                }
                text.append(String.join("    ", cells)).append('\n');
            }
        }
        return Arrays.asList(text.toString());
    }

    static List<String> slideText(byte[] pptx) throws IOException {
        List<String> pages = new ArrayList<>();
        try (XMLSlideShow show = new XMLSlideShow(new ByteArrayInputStream(pptx))) {
            for (XSLFSlide slide : show.getSlides()) {
                StringBuilder text = new StringBuilder();
                for (XSLFShape shape : slide.getShapes()) {
                    if (shape instanceof XSLFTextShape) {
                        text.append(((XSLFTextShape) shape).getText()).append('\n');
                    }
                }
                pages.add(text.toString());
            }
        }
        return pages;
    }

    // --- Pictures answered at once ---

    private static JSONObject tableOf(Map<String, byte[]> parts, String base) throws Exception {
        return new JSONObject().put("fileUrl", save(xlsx(ocr(picture(parts))), "xlsx", base));
    }

    private static final Pattern SUM = Pattern.compile("(\\d+(?:\\.\\d+)?)\\s*([+\\-xX×*÷/])\\s*(\\d+(?:\\.\\d+)?)\\s*=\\s*(\\d+(?:\\.\\d+)?)?");

    private static JSONObject checkSums(Map<String, byte[]> parts, String base) throws Exception {
        BufferedImage image = picture(parts);
        JSONArray items = new JSONArray();
        Graphics2D g = image.createGraphics();
        g.setStroke(new BasicStroke(3));
        for (Line line : ocr(image, "eng")) {
            Matcher m = SUM.matcher(line.text());
            if (!m.find()) {
                continue;
            }
            double a = Double.parseDouble(m.group(1)), b = Double.parseDouble(m.group(3));
            String op = m.group(2);
            double answer = op.equals("+") ? a + b : op.equals("-") ? a - b : op.matches("[÷/]") ? a / b : a * b;
            boolean right = m.group(4) != null && Math.abs(Double.parseDouble(m.group(4)) - answer) < 1e-9;
            String shown = answer == Math.rint(answer) ? String.valueOf((long) answer) : String.valueOf(answer);
            items.put(new JSONObject().put("text", m.group()).put("answer", shown).put("right", right));
            g.setColor(right ? Color.GREEN : Color.RED);
            g.drawRect(line.left - 4, line.top - 4, line.right - line.left + 8, line.bottom - line.top + 8);
        }
        g.dispose();
        return new JSONObject().put("items", items).put("fileUrl", save(png(image), "png", base));
    }

    /** Whitens the light marks of a watermark, or (handwriting) the coloured ink, keeping dark print. */
    private static JSONObject cleaned(Map<String, byte[]> parts, String base, boolean handwriting) throws Exception {
        BufferedImage image = picture(parts);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                int rgb = image.getRGB(x, y);
                int r = rgb >> 16 & 0xff, g = rgb >> 8 & 0xff, b = rgb & 0xff;
                int max = Math.max(r, Math.max(g, b)), min = Math.min(r, Math.min(g, b));
                boolean remove = handwriting ? max - min > 60 : (r * 299 + g * 587 + b * 114) / 1000 > 150;
                if (remove) {
                    image.setRGB(x, y, 0xffffffff);
                }
            }
        }
        return new JSONObject().put("fileUrl", save(png(image), "png", base));
    }

    private static JSONObject translate(Map<String, byte[]> parts, String base) throws Exception {
        BufferedImage image = picture(parts);
        String to = parts.containsKey("to") ? new String(parts.get("to"), StandardCharsets.UTF_8) : "zh";
        StringBuilder text = new StringBuilder();
        StringBuilder translated = new StringBuilder();
        Graphics2D g = image.createGraphics();
        for (Line line : ocr(image)) {
            String shown = "[" + to + "] " + line.text();
            text.append(line.text()).append('\n');
            translated.append(shown).append('\n');
            g.setColor(Color.WHITE);
            g.fillRect(line.left, line.top, line.right - line.left, line.bottom - line.top);
            g.setColor(Color.BLACK);
            g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, Math.max(8, line.bottom - line.top)));
            g.drawString(shown, line.left, line.bottom);
        }
        g.dispose();
        return new JSONObject().put("text", text.toString().trim()).put("transText", translated.toString().trim())
                .put("fileUrl", save(png(image), "png", base));
    }

    // --- Plumbing ---

    private static BufferedImage picture(Map<String, byte[]> parts) throws IOException {
        BufferedImage read = ImageIO.read(new ByteArrayInputStream(parts.get("file")));
        BufferedImage image = new BufferedImage(read.getWidth(), read.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.drawImage(read, 0, 0, null);
        g.dispose();
        return image;
    }

    private static byte[] png(BufferedImage image) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** Keeps a result under /scanner/files/ and returns its address. */
    private static String save(byte[] bytes, String extension, String base) throws IOException {
        String name = UUID.randomUUID().toString().replace("-", "") + "." + extension;
        Files.write(new File(files, name).toPath(), bytes);
        return base + "/scanner/files/" + name;
    }

    private static String base(HttpExchange exchange) {
        return "http://" + exchange.getRequestHeaders().getFirst("Host");
    }

    private static String query(HttpExchange exchange, String key) {
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(key)) {
                return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return "";
    }

    /** The parts of a multipart/form-data body, by name. */
    static Map<String, byte[]> multipart(HttpExchange exchange) throws IOException {
        Map<String, byte[]> parts = new HashMap<>();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            body = in.readAllBytes();
        }
        if (type == null || !type.contains("boundary=")) {
            return parts;
        }
        byte[] boundary = ("--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, boundary, 0);
        while (at >= 0) {
            int start = at + boundary.length;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = headersEnd < 0 ? -1 : indexOf(body, boundary, headersEnd + 4);
            if (next < 0) {
                break;
            }
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(new String(body, start, headersEnd - start, StandardCharsets.UTF_8));
            if (name.find()) {
                parts.put(name.group(1), Arrays.copyOfRange(body, headersEnd + 4, next - 2));
            }
            at = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
