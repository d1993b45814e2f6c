package util;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.me.maccount.PaySEventUtils;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.CameraActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageClipBlackActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageTransPreviewActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.SignActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.ToolBean;

/** Opens the tools of the tools tab, and reports each use. */
public class ToolLauncher {
    /** The request code of the camera permissions asked for a tool (answered on EventBus by the host). */
    public static final int REQUEST_CAMERA = 2;

    /** Told when a tool waits for permissions and when it opened. */
    public interface ToolCallback {
        void onPermissionRequested(ToolBean tool);

        void onOpened(ToolBean tool);
    }

    /**
     * Opens a tool: the screen it names (a class of the activity package, with the tool's app_type
     * and title), else the camera in the tool's mode (the tool id is the camera's document type,
     * e.g. 1 text, 2 scan, 4 table, 6 stitched pages, which also sets "pintu"; see
     * {@link #screenAfterCrop} for where the pages go).
     * Without the permissions (a screen: storage; the camera: camera and storage) it asks for them
     * first and opens nothing.
     */
    public static void openTool(ToolBean tool, Activity host, ToolCallback callback) {
        PaySEventUtils.onEvent("tool_" + tool.id);
        boolean screen = tool.screen != null && !tool.screen.isEmpty();
        String[] permissions = screen ? new String[]{PermissionHolder.storagePermission}
                : new String[]{Manifest.permission.CAMERA, PermissionHolder.storagePermission};
        if (!EasyPermissions.hasPermissions(host, permissions)) {
            callback.onPermissionRequested(tool);
            EasyPermissions.requestPermissions(host, tool.title, REQUEST_CAMERA, permissions);
            return;
        }
        if (screen) {
            RecentTools.add(host, tool);
            callback.onOpened(tool);
            try {
                host.startActivity(new Intent(host, Class.forName(CameraActivity.class.getPackage().getName() + "." + tool.screen))
                        .putExtra("app_type", tool.appType).putExtra("title", tool.title));
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            return;
        }
        try {
            JSONObject format = new JSONObject();
            format.put("id", 0);
            format.put("type", tool.id);
            format.put("more", 0);
            format.put("title", tool.title);
            if (tool.id == 6) {
                format.put("pintu", 1);
            }
            MainActivity.getSharedData(host).put("camera_format", format);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        RecentTools.add(host, tool);
        callback.onOpened(tool);
        host.startActivity(new Intent(host, CameraActivity.class));
    }

    /**
     * Where the crop step goes for the document "open_list_path" names, by its type (the tool that
     * made it): photo translation (21) to its preview, handwriting removal (5), watermark removal
     * (12) and homework check (13) to the page's conversion, a signature (30) to the page's
     * signing; the others to the page list.
     */
    public static Class<?> screenAfterCrop(android.content.Context context) {
        Object path = MainActivity.getSharedData(context).get("open_list_path");
        int type = 0;
        try {
            type = path == null ? 0 : new JSONObject(FileUtils.readFileText((String) path)).optInt("type");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        switch (type) {
            case 21:
                return ImageTransPreviewActivity.class;
            case 5:
            case 12:
            case 13:
                return ImageClipBlackActivity.class;
            case 30:
                return SignActivity.class;
            default:
                return ImageListActivity.class;
        }
    }

    /**
     * Opens the camera for a home shortcut and reports it under key: type is the camera's document
     * type (1 text, 4 table), appType the tool it stands for, title the name the camera shows.
     */
    public static void openCameraShortcut(Activity host, String title, int type, int appType, String key) {
        PaySEventUtils.onEvent(key);
        try {
            JSONObject format = new JSONObject();
            format.put("id", 0);
            format.put("type", type);
            format.put("more", 0);
            format.put("title", title);
            format.put("app_type", appType);
            MainActivity.getSharedData(host).put("camera_format", format);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        host.startActivity(new Intent(host, CameraActivity.class));
    }
}
