package cos.credential;

import android.content.Context;
import android.util.Base64;

import com.obmeren.publicklib.model.PubApi;
import com.obmeren.publicklib.model.UserResultData;
import com.tencent.cos.xml.CosXmlSimpleService;

import org.json.JSONObject;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import app.logging.AppLog;
import util.FileUtils;
import util.HttpHelper;
import util.SizeFormatter;

/**
 * Cloud sync of the signed-in user's documents: every file under the document root is stored in
 * Tencent COS (under "users/<user id>/", signed with {@link CosCredentialProvider}'s temporary
 * credentials) and recorded with the app's server (PubApi.HOST_COS), which then reports what the
 * account stores in all ({@link #usedBytes}). One sync runs at a time, on its own thread.
 */
public final class CloudSyncClient {
    /** The bytes the signed-in user's documents take on the server, as last reported. */
    public static long usedBytes;

    public static final class Holder {
        public static final CloudSyncClient INSTANCE = new CloudSyncClient();
    }

    /** The COS region and bucket of the documents. */
    static final String REGION = "ap-guangzhou";
    static final String BUCKET = "scanner-docs";

    private final AtomicBoolean running = new AtomicBoolean();
    private static CosXmlSimpleService cos;

    private CloudSyncClient() {
    }

    /**
     * Starts a sync unless one runs or nobody is signed in; the file watchers' listeners hear of
     * the end (ScanFileWatcher).
     */
    public void startSync(Context context) {
        final String token = UserResultData.getToken();
        if (token.isEmpty() || !running.compareAndSet(false, true)) {
            return;
        }
        if (FileUtils.rootPath == null) {
            FileUtils.prepare(context.getApplicationContext());
        }
        final File root = new File(FileUtils.rootPath);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    setUsedBytes(sync(root, token));
                } catch (Exception e) {
                    AppLog.error("cloud sync: " + e.getMessage());
                } finally {
                    running.set(false);
                    ScanFileWatcher.dispatch();
                }
            }
        }, "cloud-sync").start();
    }

    /** Sends each file under the root (by its path below it), then asks the server to close the sync. */
    static long sync(File root, String token) throws Exception {
        List<File> files = new ArrayList<>();
        collect(root, files);
        String base = root.getAbsolutePath() + File.separator;
        for (File file : files) {
            byte[] bytes = Files.readAllBytes(file.toPath());
            JSONObject upload = new JSONObject()
                    .put("path", file.getAbsolutePath().substring(base.length()))
                    .put("modified", file.lastModified())
                    .put("content", Base64.encodeToString(bytes, Base64.NO_WRAP));
            cos().putObject(BUCKET, prefix() + upload.getString("path"), bytes);
            check(HttpHelper.execute("POST", PubApi.HOST_COS + "/scan/api/sync/upload", upload.toString(),
                    "application/json; charset=utf-8", token));
        }
        JSONObject finish = new JSONObject().put("count", files.size());
        JSONObject answer = check(HttpHelper.execute("POST", PubApi.HOST_COS + "/scan/api/sync/finish", finish.toString(),
                "application/json; charset=utf-8", token));
        return answer.getJSONObject("data").getLong("usedBytes");
    }

    private static JSONObject check(String body) throws Exception {
        JSONObject answer = new JSONObject(body);
        if (answer.optInt("code") != 200) {
            throw new IllegalStateException(answer.optString("msg", "sync refused"));
        }
        return answer;
    }

    private static void collect(File dir, List<File> into) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                collect(child, into);
            } else {
                into.add(child);
            }
        }
    }

    /** Records what the server reports the account stores, with its text for the screens. */
    public static void setUsedBytes(long bytes) {
        usedBytes = bytes;
        ScanFileWatcher.capacityText = SizeFormatter.format(bytes);
    }

    /** The cloud's list of the user's documents (DocListMoveActivity re-points moved folders in it). */
    public final DocData docData = new DocData();

    /** The documents the cloud records for the user. */
    public static final class DocData {
        public final List<com.obmeren.channel.bean.DocBean> docList = new ArrayList<>();
    }

    /** Sends the document list (each document's path) to the server, on its own thread; nothing without a token. */
    public void syncDocList(final String token) {
        if (token == null || token.isEmpty()) {
            return;
        }
        final org.json.JSONArray paths = new org.json.JSONArray();
        for (com.obmeren.channel.bean.DocBean doc : docData.docList) {
            paths.put(doc.filePath);
        }
        post("/scan/api/sync/doclist", "docList", paths, token);
    }

    /**
     * Brings back the cloud copy of a document taken out of the recycle bin: its JSON and page
     * files missing on this device come back from COS, and the server is told; on its own thread,
     * nothing without a token. The file watchers' listeners hear of the end.
     */
    public void restore(final String docId, final String token) {
        if (token == null || token.isEmpty()) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    download(docId);
                    check(HttpHelper.execute("POST", PubApi.HOST_COS + "/scan/api/sync/restore", new JSONObject().put("id", docId).toString(),
                            "application/json; charset=utf-8", token));
                } catch (Exception e) {
                    AppLog.error("cloud restore: " + e.getMessage());
                } finally {
                    ScanFileWatcher.dispatch();
                }
            }
        }, "cloud-restore").start();
    }

    /**
     * Finds the stored document with the id and writes its named files, and its JSON unless a local
     * document has the id, where they are missing. One restore at a time: another would read the
     * JSON this one is writing.
     */
    static synchronized void download(String docId) throws Exception {
        String prefix = prefix();
        String docs = prefix + "jsonData/data/";
        List<String> keys = cos().listObjects(BUCKET, prefix);
        for (String key : keys) {
            if (!key.startsWith(docs)) {
                continue;
            }
            byte[] bytes = cos().getObject(BUCKET, key);
            JSONObject doc = new JSONObject(new String(bytes, "UTF-8"));
            if (!docId.equals(doc.optString("id"))) {
                continue;
            }
            if (!hasLocalDoc(docId)) {
                restoreFile(key, bytes, FileUtils.getSavePath(key.substring(docs.length())));
            }
            List<String> names = new ArrayList<>();
            for (String field : new String[]{"img", "text"}) {
                org.json.JSONArray list = doc.optJSONArray(field);
                for (int i = 0; list != null && i < list.length(); i++) {
                    names.add(list.getString(i));
                    names.add(list.getString(i) + "_edit");
                    names.add(list.getString(i) + "_crop");
                }
            }
            if (doc.has("pdf")) {
                names.add(doc.getString("pdf"));
            }
            for (String name : names) {
                String fileKey = prefix + "jsonData/image/" + name;
                if (keys.contains(fileKey)) {
                    restoreFile(fileKey, null, FileUtils.getRestoredFilePath(name));
                }
            }
            return;
        }
    }

    /** Whether a document in the store has the id (the recycle bin puts its JSON back, perhaps under another path). */
    private static boolean hasLocalDoc(String docId) throws Exception {
        List<File> files = new ArrayList<>();
        collect(new File(FileUtils.getSavePath("")), files);
        for (File file : files) {
            if (docId.equals(new JSONObject(FileUtils.readFileText(file.getPath())).optString("id"))) {
                return true;
            }
        }
        return false;
    }

    private static void restoreFile(String key, byte[] bytes, String path) throws Exception {
        File file = new File(path);
        if (!file.exists()) {
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), bytes != null ? bytes : cos().getObject(BUCKET, key));
        }
    }

    /** The signed-in user's folder in the bucket. */
    static String prefix() {
        return "users/" + UserResultData.getUserId() + "/";
    }

    private static synchronized CosXmlSimpleService cos() {
        if (cos == null) {
            Context context = com.obmeren.publicklib.PubBaseApplication.instance;
            cos = new CosXmlSimpleService(context, REGION, new CosCredentialProvider(context));
        }
        return cos;
    }

    private static void post(final String path, final String key, final Object value, final String token) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    check(HttpHelper.execute("POST", PubApi.HOST_COS + path, new JSONObject().put(key, value).toString(),
                            "application/json; charset=utf-8", token));
                } catch (Exception e) {
                    AppLog.error("cloud " + path + ": " + e.getMessage());
                }
            }
        }, "cloud-request").start();
    }
}
